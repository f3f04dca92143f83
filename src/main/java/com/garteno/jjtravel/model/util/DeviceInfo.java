/*
 * Collects device, OS, network, locale and app-version facts as plain strings, mostly straight
 * from Build constants and from system services looked up through the given Context. The device id
 * falls back from the telephony id to ANDROID_ID and finally to a fixed "unknown", checking each
 * stage with StringUtils. The version name is delegated to Utils.getAppVersionName.
 */
package com.garteno.jjtravel.model.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 设备、系统、网络与应用版本信息
 */
public class DeviceInfo {

	/**
	 * IMEI；没有权限或取不到时用 ANDROID_ID
	 */
	@SuppressWarnings({"deprecation", "MissingPermission"})
	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any failure here, such as a SecurityException when the phone-state permission is
			// missing, is only logged, leaving deviceId null so the ANDROID_ID fallback runs.
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			LogUtils.w("DeviceInfo", "no device id: " + e.getMessage());
		}
		// isInvalid treats blank text and the literal string "null" as missing too, not just null.
		if (StringUtils.isInvalid(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return StringUtils.isValid(deviceId) ? deviceId : "unknown";
	}

	/** 手机品牌 + 型号 */
	public static String getBrand() {
		return Build.BRAND + " " + Build.MODEL;
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static String getOSVersion() {
		return "Android " + Build.VERSION.RELEASE;
	}

	public int getVersionSDK() {
		return Build.VERSION.SDK_INT;
	}

	public static String getVersionName(Context context) {
		return Utils.getAppVersionName(context);
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public static String getLanguge(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// Joins language and country codes, for example "zh" and "CN" into "zh-CN"; a locale
		// without a country yields a trailing hyphen such as "en-".
		return locale.getLanguage() + "-" + locale.getCountry();
	}

	/**
	 * WIFI、MOBILE 或 NONE
	 */
	@SuppressWarnings("deprecation")
	public static String getNetStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			// Any connected network whose type is not Wi-Fi is reported as MOBILE.
			return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
		}
		return "NONE";
	}

	/** 运营商名 */
	public static String getSimOperators(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimOperatorName();
	}

	/**
	 * 应用进程不在前台时为 true
	 */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		// Also false when the process list is null or has no entry for this package, so an unknown
		// state counts as foreground.
		return false;
	}
}
