/*
 * Two unrelated helpers: one reformats a card expiry month string, and one decodes a large
 * drawable resource at a reduced sample size and 16-bit colour to save memory.
 */
package com.garteno.jjtravel.model.util.imageutils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 图片工具
 */
public class ImageUtils {

	/**
	 * 会员卡有效期 "MM-yy" 转为 "yyyy-MM"，不能解析时返回 ""
	 */
	public static String formatValidate(String text) {
		if (text == null) {
			return "";
		}
		try {
			return new SimpleDateFormat("yyyy-MM", Locale.CHINA)
					.format(new SimpleDateFormat("MM-yy", Locale.CHINA).parse(text.trim()));
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * 读取大图：按屏幕宽度缩小采样，用 RGB_565 解码
	 */
	public static BitmapDrawable getBitmapDrawable(Context context, int resId) {
		Resources res = context.getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode only fills in outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		int screenWidth = res.getDisplayMetrics().widthPixels;
		int sampleSize = 1;
		// Doubles the sample while half the current width still covers the screen, so the decoded
		// width never drops below the screen width: 4000 px on a 1080 px screen stops at 2 and
		// gives 2000 px. The screenWidth check keeps a zero width from looping forever.
		while (screenWidth > 0 && options.outWidth / (sampleSize * 2) >= screenWidth) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		// RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return new BitmapDrawable(res, BitmapFactory.decodeResource(res, resId, options));
	}
}
