/*
 * Form that sends the phone number to which the password-reset code goes.
 */
package com.garteno.jjtravel.model.net.bean.member.forgetpassword;

import com.garteno.jjtravel.model.net.bean.BaseForm;

/**
 * 忘记密码：发送验证码的表单
 */
public class ForgetpasswordForm extends BaseForm {

	private String telephone;

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
