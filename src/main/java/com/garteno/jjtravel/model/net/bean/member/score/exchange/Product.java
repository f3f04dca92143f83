/*
 * One phone credit option parsed from a product element: the credit amount and the points it
 * costs, both kept as strings.
 */
package com.garteno.jjtravel.model.net.bean.member.score.exchange;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("product")
public class Product {

	/**
	 * 充值话费
	 */
	private String callsAmount;

	/**
	 * 所需积分
	 */
	private String integralAmount;

	/**
	 * Quotes both fields, for example Product{callsAmount='10', integralAmount='1000'}.
	 */
	@Override
	public String toString() {
		return "Product{" +
				"callsAmount='" + callsAmount + '\'' +
				", integralAmount='" + integralAmount + '\'' +
				'}';
	}

	public String getCallsAmount() {
		return callsAmount;
	}

	public void setCallsAmount(String callsAmount) {
		this.callsAmount = callsAmount;
	}

	public String getIntegralAmount() {
		return integralAmount;
	}

	public void setIntegralAmount(String integralAmount) {
		this.integralAmount = integralAmount;
	}
}
