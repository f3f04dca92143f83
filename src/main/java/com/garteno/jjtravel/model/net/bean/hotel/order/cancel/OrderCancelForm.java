/*
 * Form for cancelling an order, holding only the order id, which is set through its setter.
 */
package com.garteno.jjtravel.model.net.bean.hotel.order.cancel;

import com.garteno.jjtravel.model.net.bean.BaseForm;

/**
 * 取消订单表单
 */
public class OrderCancelForm extends BaseForm {

	private String orderId;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
