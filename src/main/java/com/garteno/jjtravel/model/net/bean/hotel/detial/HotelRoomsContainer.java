/*
 * Wraps a "data" element whose "hotel" child maps onto a HotelBean. The field starts as an empty
 * HotelBean, so a container built with new has a non-null value to return.
 */
package com.garteno.jjtravel.model.net.bean.hotel.detial;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("data")
public class HotelRoomsContainer extends BaseContainer {

	@XStreamAlias("hotel")
	private HotelBean hotelBean = new HotelBean();

	public HotelBean getHotelBean() {
		return hotelBean;
	}

	public void setHotelBean(HotelBean hotelBean) {
		this.hotelBean = hotelBean;
	}

}
