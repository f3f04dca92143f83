package com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa;

/**
 * 价格校验返回的价格计划信息（客户端不读取其内容）
 */
public class RateBean {
}
