/*
 * Room type on an order, holding only its name.
 */
package com.garteno.jjtravel.model.net.bean.hotel.order.detail;

/**
 * 订单中的房型
 */
public class OrderRoomInfo {

	private String name;

	public String getName() {
		return name;
	}
}
