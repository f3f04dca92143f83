/*
 * Response carrying the payment order string that the server has already signed.
 */
package com.garteno.jjtravel.model.net.bean.payment.alipayclient;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 服务器签好名的支付宝订单信息，原样交给支付宝SDK
 */
@XStreamAlias("data")
public class AlipayClientContainer extends BaseContainer {

	private static final long serialVersionUID = -6619473925007412958L;

	private String payInfo;

	public String getPayInfo() {
		return payInfo;
	}
}
