/*
 * Maps the "dayPriceDetails" element for XStream: each repeated "detail" child element becomes one
 * DetailBean in the list, with no wrapping element around the items.
 */
package com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("dayPriceDetails")
public class DayPriceDetails {

	@XStreamImplicit(itemFieldName = "detail")
	private ArrayList<DetailBean> detailBean;

	public ArrayList<DetailBean> getDetailBean() {
		return detailBean;
	}

	public void setDetailBean(ArrayList<DetailBean> bean) {
		this.detailBean = bean;
	}
}
