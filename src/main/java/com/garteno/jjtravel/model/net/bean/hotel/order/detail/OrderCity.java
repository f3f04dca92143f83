/*
 * City of the hotel on an order, holding only its name.
 */
package com.garteno.jjtravel.model.net.bean.hotel.order.detail;

/**
 * 订单酒店所在的城市
 */
public class OrderCity {

	private String name;

	public String getName() {
		return name;
	}
}
