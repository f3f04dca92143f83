/*
 * Response to order submission that adds the new order number and its status string to the base
 * code and message.
 */
package com.garteno.jjtravel.model.net.bean.hotel.booking.order;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 提交订单的返回数据：订单号和订单状态
 */
@XStreamAlias("data")
public class OrderContainer extends BaseContainer {

	private static final long serialVersionUID = 1953262107843355921L;

	private String orderNo;
	private String orderStatus;

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}
}
