/*
 * Shared base for server-pushed items: type, title, content, link, action, and a validity window
 * given as two date strings.
 */
package com.garteno.jjtravel.model.net.bean.events;

import java.io.Serializable;

/**
 * 服务器下发的活动对象（eventObj、updateObj、promotionObj共用的字段）：
 * contentType为类型，enableDate至disableDate为有效期
 */
public class EventObject implements Serializable {

	private static final long serialVersionUID = -2149833064380923716L;

	/**
	 * Fields have getters only, so deserialization fills them.
	 */
	private String contentType;
	private String title;
	private String content;
	private String link;
	private String action;
	/**
	 * Kept as raw text; subclasses such as NewPromotionBean parse the window when they check
	 * validity.
	 */
	private String enableDate;
	private String disableDate;

	public String getContentType() {
		return contentType;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getLink() {
		return link;
	}

	public String getAction() {
		return action;
	}

	public String getEnableDate() {
		return enableDate;
	}

	public String getDisableDate() {
		return disableDate;
	}
}
