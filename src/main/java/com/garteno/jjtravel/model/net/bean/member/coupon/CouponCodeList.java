/*
 * Coupon numbers a member holds for one coupon kind.
 */
package com.garteno.jjtravel.model.net.bean.member.coupon;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

/**
 * 会员持有的某种优惠券的券号，每个couponCode子节点为一个券号
 */
public class CouponCodeList implements Serializable {

	private static final long serialVersionUID = 6637785160418300745L;

	/**
	 * Implicit collection: each repeated couponCode element becomes one string, with no wrapping
	 * list element.
	 */
	@XStreamImplicit(itemFieldName = "couponCode")
	private List<String> couponCodes;

	public List<String> getCouponCodes() {
		return couponCodes;
	}
}
