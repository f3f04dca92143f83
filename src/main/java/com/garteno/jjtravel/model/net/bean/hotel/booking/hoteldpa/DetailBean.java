/*
 * Price for one night of a stay, with the date and the price both kept as strings.
 */
package com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa;

import java.io.Serializable;

/**
 * 每晚房价：date为日期（yyyy-MM-dd），roomPrice为当晚房价
 */
public class DetailBean implements Serializable {

	private static final long serialVersionUID = 4421950383365418231L;

	private String date;
	private String roomPrice;

	public String getDate() {
		return date;
	}

	public String getRoomPrice() {
		return roomPrice;
	}
}
