/*
 * Response container, mapped from a data element, that adds one flag telling whether the activity
 * is switched on.
 */
package com.garteno.jjtravel.model.net.bean.activity;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 活动状态数据容器
 */
@XStreamAlias("data")
public class ActivitysStateContainer extends BaseContainer {

	private static final long serialVersionUID = 4178923501762934051L;

	/**
	 * Stays false when the response leaves the element out.
	 */
	private boolean activityOn;// 活动是否开启

	public boolean isActivityOn() {
		return activityOn;
	}
}
