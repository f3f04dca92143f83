/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.garteno.jjtravel.model.net.bean.member.menu;

public class MenuForm {
}
