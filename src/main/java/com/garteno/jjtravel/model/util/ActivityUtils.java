/*
 * Decides whether the kuaidi activity applies, reading shared state held on the AppApplication
 * instance. isShowKuaidiEntry checks the user's keys in the application's extraParams together
 * with the activity's on/off state. isNeedWrite reports only that state. Both return false if
 * anything throws.
 */
package com.garteno.jjtravel.model.util;

import android.content.Context;

import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.model.net.bean.member.login.LoginContainer;

public class ActivityUtils {
	/**
	 * 保存到log中的key值
	 */
	public static final String FLAG_KUAIDI_OK = "kuaidi_ok";// 用于保存快递活动可用的标档

	public static final String FLAG_KUAIDI_USED = "kuaidi_used";// 用于保存快递活动已用的标档

	/**
	 * 判断是否显示快递活动的入口
	 * 
	 * @param con
	 * @param loginCon
	 * @return
	 * @see 用于只有用户在活动期间并且未使用过活动券才显示入口
	 */
	public static boolean isShowKuaidiEntry(Context con,
			LoginContainer loginCon) {
		// True only when extraParams holds the user's kuaidi key, lacks the user's used key, and
		// the activity is on. A null context or login container throws inside the try and gives
		// false.
		AppApplication mApp = null;
		boolean isActivityOn = false;
		try {
			mApp = (AppApplication) con.getApplicationContext();
			isActivityOn = mApp.activitysState.isActivityOn();// 活动是否开启的标档
			if (mApp.extraParams.containsKey(loginCon.getKuaidiKey())
					&& !mApp.extraParams.containsKey(loginCon
							.getKuaidiKeyUsed()) && mApp.activitysState.isActivityOn()) {// 登录的用户中存在，优惠券并且没有已使用的标档
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 
	 * @param con
	 * @return
	 * @see 判断是否写入日志
	 */
	public static boolean isNeedWrite(Context con) {
		// Returns the activity flag, or false when the context cast or the state lookup throws.
		AppApplication mApp = null;
		boolean isActivityOn = false;
		try {
			mApp = (AppApplication) con.getApplicationContext();
			isActivityOn = mApp.activitysState.isActivityOn();// 活动是否开启的标档
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isActivityOn;
	}
}
