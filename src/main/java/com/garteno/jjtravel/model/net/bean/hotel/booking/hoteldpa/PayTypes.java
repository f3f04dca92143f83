/*
 * Maps the "payTypes" element for XStream, with each repeated "payType" child read straight into
 * the list, and offers a lookup of the first option that PayType.isOnlinePay accepts.
 */
package com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("payTypes")
public class PayTypes {
	@XStreamImplicit(itemFieldName = "payType")
	private ArrayList<PayType> PayTypeList;

	public ArrayList<PayType> getPayTypeList() {
		return PayTypeList;
	}

	public void setPayTypeList(ArrayList<PayType> payTypeList) {
		PayTypeList = payTypeList;
	}

	/**
	 * Scans the list in order and returns the first match, or null when none matches; the list
	 * must already be set.
	 */
	public PayType getFistOnlinePay() {
		for (PayType type : PayTypeList) {
			if (type.isOnlinePay()) {
				return type;
			}
		}
		return null;
	}
}
