/*
 * Contact person on an order: name and mobile number.
 */
package com.garteno.jjtravel.model.net.bean.hotel.order.detail;

/**
 * 订单联系人
 */
public class ContactPerson {

	private String name;
	private String mobile;

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}
}
