/*
 * Sign-up response that adds the new member's userId to the base code and message.
 */
package com.garteno.jjtravel.model.net.bean.member.register;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 注册的返回数据：新会员的userId
 */
@XStreamAlias("data")
public class RegisterContainer extends BaseContainer {

	private static final long serialVersionUID = -1409216833573508846L;

	private String userId;

	public String getUserId() {
		return userId;
	}
}
