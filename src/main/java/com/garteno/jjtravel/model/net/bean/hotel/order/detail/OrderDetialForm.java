/*
 * Order detail query form; the order number is fixed at construction.
 */
package com.garteno.jjtravel.model.net.bean.hotel.order.detail;

import com.garteno.jjtravel.model.net.bean.BaseForm;

/**
 * 订单详情查询表单
 */
public class OrderDetialForm extends BaseForm {

	private String orderNo;

	public OrderDetialForm(String orderNo) {
		this.orderNo = orderNo;
	}
}
