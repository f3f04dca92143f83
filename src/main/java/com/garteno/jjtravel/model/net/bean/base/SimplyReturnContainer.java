/*
 * Response container mapped from a data element that adds a status string and a single return
 * value to the base code and message.
 */
package com.garteno.jjtravel.model.net.bean.base;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 简单返回数据：status为"true"表示成功，returnData为返回值（积分支付时为剩余积分）
 */
@XStreamAlias("data")
public class SimplyReturnContainer extends BaseContainer {

	private static final long serialVersionUID = 2710396634815562038L;

	/**
	 * There are no setters, so status and returnData are filled only by deserialization.
	 */
	private String status;
	private String returnData;

	public String getStatus() {
		return status;
	}

	public String getReturnData() {
		return returnData;
	}
}
