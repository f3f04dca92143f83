/*
 * Refund breakdown for cancelling an order: cancellation charge, order total, amount paid and
 * amount refunded. All of them are strings from a data element.
 */
package com.garteno.jjtravel.model.net.bean.hotel.order.cancel;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 取消订单的退款说明：违约金、订单总额、已付金额和退款金额
 */
@XStreamAlias("data")
public class CancelOrderDescBean extends BaseContainer {

	private static final long serialVersionUID = -8250331740512460923L;

	/**
	 * Amounts are not parsed or checked against each other here.
	 */
	private String totalCancelCharge;
	private String totalAmount;
	private String paymentAmount;
	private String refundAmount;

	public String getTotalCancelCharge() {
		return totalCancelCharge;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public String getRefundAmount() {
		return refundAmount;
	}
}
