/*
 * Response to exchanging a code for coupons; it adds the coupons element to the base code and
 * message.
 */
package com.garteno.jjtravel.model.net.bean.member.coupon.exchange;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 券码兑换优惠券的返回数据
 */
@XStreamAlias("data")
public class CodeExchangeCouponContainer extends BaseContainer {

	private static final long serialVersionUID = 2887345812297103615L;

	@XStreamAlias("coupons")
	private ExchangeCoupons coupons;

	public ExchangeCoupons getCoupons() {
		return coupons;
	}
}
