/*
 * Hotel on an order: id taken from the element's id attribute, plus the hotel name and city.
 */
package com.garteno.jjtravel.model.net.bean.hotel.order.detail;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * 订单中的酒店：id、名称和所在城市
 */
public class OrderHotelInfo {

	@XStreamAlias("id")
	@XStreamAsAttribute
	private String hotelId;
	private String name;
	private OrderCity orderCity;

	public String getHotelId() {
		return hotelId;
	}

	public String getName() {
		return name;
	}

	public OrderCity getOrderCity() {
		return orderCity;
	}
}
