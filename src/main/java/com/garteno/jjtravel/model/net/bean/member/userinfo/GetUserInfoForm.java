/*
 * Request form holding one string flag, which is "false" until set.
 */
package com.garteno.jjtravel.model.net.bean.member.userinfo;

public class GetUserInfoForm {

	private String flag = "false";

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
