/*
 * Form that requests signed payment order info; it copies the order number, amount and hotel name
 * from an OrderPayBean when it is built.
 */
package com.garteno.jjtravel.model.net.bean.payment.alipayclient;

import com.garteno.jjtravel.model.net.bean.BaseForm;
import com.garteno.jjtravel.model.net.bean.hotel.booking.order.OrderPayBean;

/**
 * 请求支付宝订单信息的表单
 */
public class AlipayClientForm extends BaseForm {

	private String orderNo;
	private String paymentAmount;// 支付金额（元）
	private String hotelName;// 商品名称
	private String fullName;// 付款会员姓名
	private String partnerId;

	public AlipayClientForm(OrderPayBean orderPayBean, String fullName, String partnerId) {
		// The values are copied once, so later changes to orderPayBean do not reach the form.
		this.orderNo = orderPayBean.getOrderNo();
		this.paymentAmount = orderPayBean.getPaymentAmount();
		this.hotelName = orderPayBean.getHotelName();
		this.fullName = fullName;
		this.partnerId = partnerId;
	}
}
