/*
 * Hotel inside a room-price response: hotel code, source system, and the rooms element that holds
 * the list of room types.
 */
package com.garteno.jjtravel.model.net.bean.hotel.detial;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 房型价格返回的酒店：酒店编码、来源系统和房型列表
 */
public class HotelBean implements Serializable {

	private static final long serialVersionUID = 5127016443180252839L;

	private String hotelCode;
	private String hotelOrigin;// 来源系统（下单时的origin、bookingModule）
	/**
	 * Maps the rooms child element to the HotelRoomsBean wrapper rather than straight to a list.
	 */
	@XStreamAlias("rooms")
	private HotelRoomsBean rooms;

	public String getHotelCode() {
		return hotelCode;
	}

	public String getHotelOrigin() {
		return hotelOrigin;
	}

	public HotelRoomsBean getRooms() {
		return rooms;
	}
}
