/*
 * Promotion item that adds an id and a cover image to the shared event fields, and checks its
 * validity window.
 */
package com.garteno.jjtravel.model.net.bean.promotion;

import com.garteno.jjtravel.model.net.bean.events.EventObject;
import com.garteno.jjtravel.model.util.Utils;

/**
 * 活动：content为活动页面地址，cover为封面图，action为启动页图片地址
 */
public class NewPromotionBean extends EventObject {

	private static final long serialVersionUID = -1874269113505836477L;

	private String id;
	private String cover;

	public String getId() {
		return id;
	}

	public String getCover() {
		return cover;
	}

	/**
	 * 当前时间在活动有效期内
	 */
	public boolean isValidPromotion() {
		// Passes the raw enable and disable strings to Utils.isValidObj, which decides the result.
		return Utils.isValidObj(getEnableDate(), getDisableDate());
	}
}
