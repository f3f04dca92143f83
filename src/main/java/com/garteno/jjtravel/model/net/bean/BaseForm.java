package com.garteno.jjtravel.model.net.bean;

/**
 * 各Form类的基类
 */
public class BaseForm {
}
