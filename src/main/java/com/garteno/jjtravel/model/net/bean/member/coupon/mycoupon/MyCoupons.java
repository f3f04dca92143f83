/*
 * Maps the coupons XML element into a total attribute string and the list of MyCoupon items. The
 * coupons list field has package access, so MyCouponContainer reads it directly to check it for
 * null.
 */
package com.garteno.jjtravel.model.net.bean.member.coupon.mycoupon;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("coupons")
public class MyCoupons implements Serializable {

	private static final long serialVersionUID = -308335743277916687L;

	@XStreamAlias("total")
	@XStreamAsAttribute
	private String total;
	
	/**
	 * Implicit collection: the coupon elements appear directly under coupons, without a wrapper
	 * element.
	 */
	@XStreamImplicit(itemFieldName="coupon")
	List<MyCoupon> coupons;

	public List<MyCoupon> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<MyCoupon> coupons) {
		this.coupons = coupons;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
	

}
