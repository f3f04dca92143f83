/*
 * Records custom analytics events through MobclickAgent, with or without a label, and opens the
 * system share chooser with plain text.
 */
package com.garteno.jjtravel.model.util;

import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟事件统计与分享
 */
public class UmengUtil {

	public static void umeng(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	public static void umeng(Context context, String eventId, String label) {
		MobclickAgent.onEvent(context, eventId, label);
	}

	/**
	 * 通过系统分享面板分享文字和链接
	 *
	 * @param imageUrl 分享图片地址，文字分享不带图片
	 */
	public static void umengShare(Context context, String title, String content, String url, String imageUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The shared text is the content, a space, then the url, and the chooser uses the title as
		// its heading; no FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity.
		intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		context.startActivity(Intent.createChooser(intent, title));
	}
}
