/*
 * Query form for room prices; all four values are strings filled through setters only.
 */
package com.garteno.jjtravel.model.net.bean.hotel.detial;

import com.garteno.jjtravel.model.net.bean.BaseForm;

/**
 * 酒店房型价格查询表单
 */
public class HotelRoomForm extends BaseForm {

	private String hotelId;
	/**
	 * Date values are passed through as given, with no format check in this class.
	 */
	private String dateCheckIn;
	private String dateCheckOut;
	private String roomCount;

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public void setDateCheckIn(String dateCheckIn) {
		this.dateCheckIn = dateCheckIn;
	}

	public void setDateCheckOut(String dateCheckOut) {
		this.dateCheckOut = dateCheckOut;
	}

	public void setRoomCount(String roomCount) {
		this.roomCount = roomCount;
	}
}
