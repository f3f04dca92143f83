/*
 * Status strings sent in the order response, compared with equals against
 * HotelOrderQueryList.getStatus. HotelOrderListContainer keeps CONFIRM, UNPAY, PAY_SUCCESS and
 * PAY_FAILURE as effective.
 */
package com.garteno.jjtravel.model.net.bean.hotel.order;

/**
 * 1：[已确认：CONFIRM]
 * [已取消：CANCEL]
 * [待支付：UNPAY]
 * [支付成功：PAY_SUCCESS]
 * [支付失败：PAY_FAILURE]
 * [已退款：REFUND_ALREADY]
 */
public class OrderState {
	public static final String CONFIRM="CONFIRM";
	public static final String CANCEL="CANCEL";
	public static final String UNPAY="UNPAY";
	public static final String PAY_SUCCESS="PAY_SUCCESS";
	public static final String PAY_FAILURE="PAY_FAILURE";
	public static final String REFUND_SUCCESS="REFUND_SUCCESS";
	public static final String REFUND_ALREADY="REFUND_ALREADY";
	public static final String FAIL="FAIL";
}
