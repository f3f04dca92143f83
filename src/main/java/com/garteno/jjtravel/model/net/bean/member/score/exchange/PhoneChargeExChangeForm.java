/*
 * Request form for exchanging points for phone credit. It holds the credit amount and the mobile
 * number as strings on top of BaseForm.
 */
package com.garteno.jjtravel.model.net.bean.member.score.exchange;

import com.garteno.jjtravel.model.net.bean.BaseForm;

public class PhoneChargeExChangeForm extends BaseForm{

	private String callsAmount;
	private String mobile;

	public String getCallsAmount() {
		return callsAmount;
	}

	public void setCallsAmount(String callsAmount) {
		this.callsAmount = callsAmount;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
