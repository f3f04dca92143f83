/*
 * Wraps a "data" element whose "hotel" child XStream maps onto a single HotelDetial. The field has
 * no initializer, so a container built with new holds null until it is set.
 */
package com.garteno.jjtravel.model.net.bean.hotel.detial;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("data")
public class HotelDetialContainer extends BaseContainer {

	@XStreamAlias("hotel")
	private HotelDetial hotelDetial;

	public HotelDetial getHotelDetial() {
		return hotelDetial;
	}

	public void setHotelDetial(HotelDetial hotelDetial) {
		this.hotelDetial = hotelDetial;
	}


}
