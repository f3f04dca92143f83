/*
 * Price code of an order, holding only the code string.
 */
package com.garteno.jjtravel.model.net.bean.hotel.order.detail;

/**
 * 订单的价格码
 */
public class RoomRate {

	private String code;

	public String getCode() {
		return code;
	}
}
