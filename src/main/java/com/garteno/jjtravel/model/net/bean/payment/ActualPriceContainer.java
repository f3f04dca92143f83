/*
 * Response giving the amount of an order that still has to be paid online.
 */
package com.garteno.jjtravel.model.net.bean.payment;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 订单当前需在线支付的金额
 */
@XStreamAlias("data")
public class ActualPriceContainer extends BaseContainer {

	private static final long serialVersionUID = 7014630298915547730L;

	private String paymentAmount;

	public String getPaymentAmount() {
		return paymentAmount;
	}
}
