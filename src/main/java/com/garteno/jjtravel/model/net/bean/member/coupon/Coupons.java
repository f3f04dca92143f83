/*
 * Coupons usable for a booking: a count attribute and the list of coupon kinds.
 */
package com.garteno.jjtravel.model.net.bean.member.coupon;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

/**
 * 本次预订可用的优惠券：total为数量，每个coupon子节点为一种优惠券
 */
public class Coupons implements Serializable {

	private static final long serialVersionUID = -2390527331486625470L;

	/**
	 * Read from the total attribute and kept as a string; it is not compared with the size of
	 * coupons.
	 */
	@XStreamAsAttribute
	private String total;

	/**
	 * Each repeated coupon element maps to one Coupon, with no wrapping list element.
	 */
	@XStreamImplicit(itemFieldName = "coupon")
	private List<Coupon> coupons;

	public String getTotal() {
		return total;
	}

	public List<Coupon> getCoupons() {
		return coupons;
	}
}
