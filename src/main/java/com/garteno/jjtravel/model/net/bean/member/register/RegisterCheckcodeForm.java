/*
 * Form holding a phone number and the SMS code entered for it, used to check the code during
 * sign-up.
 */
package com.garteno.jjtravel.model.net.bean.member.register;

import com.garteno.jjtravel.model.net.bean.BaseForm;

/**
 * 注册：校验短信验证码
 */
public class RegisterCheckcodeForm extends BaseForm {

	private String telephone;
	private String registercode;

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getRegistercode() {
		return registercode;
	}

	public void setRegistercode(String registercode) {
		this.registercode = registercode;
	}
}
