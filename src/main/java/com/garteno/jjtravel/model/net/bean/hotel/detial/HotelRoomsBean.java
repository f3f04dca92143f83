/*
 * Wrapper for the rooms element, so HotelBean can map it as a single child.
 */
package com.garteno.jjtravel.model.net.bean.hotel.detial;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

/**
 * rooms节点：每个room子节点为一个房型
 */
public class HotelRoomsBean implements Serializable {

	private static final long serialVersionUID = -3985436152790474419L;

	/**
	 * Implicit collection: each repeated room element directly under rooms becomes one HotelRoom,
	 * with no extra list element in between.
	 */
	@XStreamImplicit(itemFieldName = "room")
	private List<HotelRoom> hotelRooms;

	public List<HotelRoom> getHotelRooms() {
		return hotelRooms;
	}
}
