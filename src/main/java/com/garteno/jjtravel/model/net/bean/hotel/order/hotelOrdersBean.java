/*
 * Holds the orders from the hotelOrders element, and XStream collects each repeated hotelOrder
 * child straight into the list with no wrapper element between them.
 */
package com.garteno.jjtravel.model.net.bean.hotel.order;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("hotelOrders")
public class hotelOrdersBean {

	@XStreamImplicit(itemFieldName = "hotelOrder")
	private ArrayList<HotelOrderQueryList> hotleOrderList = new ArrayList<HotelOrderQueryList>();

	public ArrayList<HotelOrderQueryList> getHotleOrderList() {
		return hotleOrderList;
	}

	/**
	 * Accepts null, which is why HotelOrderListContainer checks the list for null before reading
	 * it.
	 */
	public void setHotleOrderList(ArrayList<HotelOrderQueryList> hotleOrderList) {
		this.hotleOrderList = hotleOrderList;
	}
}
