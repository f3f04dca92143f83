/*
 * Response base that the other containers extend: it holds the server's status code and message,
 * and isResultOK treats the call as successful only when the code equals the exact string "0".
 */
package com.garteno.jjtravel.model.net.bean;

import java.io.Serializable;

/**
 * 各返回数据容器的基类：code为"0"表示成功，message为服务器的提示信息
 */
public class BaseContainer implements Serializable {

	private static final long serialVersionUID = -3027461390117235401L;

	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * A null code, or one with extra spaces such as " 0", gives false.
	 */
	public boolean isResultOK() {
		return "0".equals(code);
	}
}
