/*
 * Feedback form holding free text, an email address and a phone number, each set through a setter.
 */
package com.garteno.jjtravel.model.net.bean.setting;

import com.garteno.jjtravel.model.net.bean.BaseForm;

/**
 * 意见反馈表单
 */
public class FeedBackForm extends BaseForm {

	private String content;
	private String email;
	private String phone;

	public void setContent(String content) {
		this.content = content;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
