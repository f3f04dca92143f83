/*
 * Form that carries one coupon code to be exchanged, set through its setter.
 */
package com.garteno.jjtravel.model.net.bean.member.coupon.exchange;

import com.garteno.jjtravel.model.net.bean.BaseForm;

/**
 * 券码兑换优惠券表单
 */
public class CodeExchangeCouponForm extends BaseForm {

	private String couponCode;

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}
}
