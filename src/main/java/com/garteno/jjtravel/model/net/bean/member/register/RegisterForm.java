/*
 * Sign-up form holding phone number, password and SMS code.
 */
package com.garteno.jjtravel.model.net.bean.member.register;

import com.garteno.jjtravel.model.net.bean.BaseForm;
import com.garteno.jjtravel.model.util.MD5;

/**
 * 注册会员表单，密码以md5发送
 */
public class RegisterForm extends BaseForm {

	private String telephone;
	private String password;// 密码（md5）
	private String registercode;// 短信验证码

	public RegisterForm(String telephone, String password, String registercode) {
		this.telephone = telephone;
		// Hashed at construction, so the field holds the digest and never the plain password.
		this.password = new MD5().getMD5ofStr(password);
		this.registercode = registercode;
	}
}
