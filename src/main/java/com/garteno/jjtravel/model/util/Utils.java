/*
 * Groups app-wide helpers: string preferences, stream and string conversion, keyboard and dialer
 * actions, saving a view snapshot to the gallery, system calendar events tied to orders, and
 * version and validity-date checks. The calendar flow stores each created event id under its order
 * number, so a later delCalendarEvent call can find the event. Preference writes use commit, so
 * they finish on the calling thread before returning.
 */
package com.garteno.jjtravel.model.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.hotel.order.OrderCalendarEventBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 常用工具：偏好设置、日历、拨号、截图保存、版本等
 */
public class Utils {

	/**
	 * Preference file mapping order numbers to the ids of the calendar events created for them.
	 */
	private static final String CALENDAR_EVENTS_SHARE = "order_calendar_events";

	/**
	 * Preference file mapping hotel ids to image addresses.
	 */
	private static final String HOTEL_IMAGE_SHARE = "hotel_image";

	// ------------------------------------------------------------------ 流

	public static String inputStreamTOString(InputStream in, String encoding) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		// Reads to the end of the stream in 4 KB chunks and decodes only once at the end, so a
		// multibyte character split across chunks stays intact; the stream is left open for the
		// caller to close.
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return new String(out.toByteArray(), encoding);
	}

	public static InputStream stringTOInputstream(String str) {
		return new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8));
	}

	// ------------------------------------------------------------------ 偏好设置

	public static String querySharePreference(Context context, String shareName, String key) {
		// Returns an empty string, never null, when the key was never stored.
		return context.getSharedPreferences(shareName, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void addSharePreference(Context context, String shareName, String key, String value) {
		// commit writes to disk synchronously and returns only after the write, so it blocks the
		// calling thread for that time.
		context.getSharedPreferences(shareName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void delSharePreference(Context context, String shareName, String key) {
		context.getSharedPreferences(shareName, Context.MODE_PRIVATE).edit().remove(key).commit();
	}

	/**
	 * 保存酒店图片地址（按酒店 id），订单页据此显示酒店图片
	 */
	public static void saveHotelImageUrl(Context context, String hotelId, String imageUrl) {
		addSharePreference(context, HOTEL_IMAGE_SHARE, hotelId, imageUrl);
	}

	/**
	 * 本版本第一次运行：引导页保存的版本号（app_install_share/app_version）与当前版本不同
	 */
	public static boolean isFirstRunThisVersion(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("app_install_share", Context.MODE_PRIVATE);
		// A missing stored version reads as null, which never equals the client version, so a
		// fresh install also counts as a first run.
		return !Constant.CLIENT_VERSION.equals(preferences.getString("app_version", null));
	}

	// ------------------------------------------------------------------ 界面

	public static void hideInput(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 打开拨号界面
	 */
	public static void callCustomer(Context context, String phone) {
		// ACTION_DIAL only fills the number into the dialer and needs no call permission; the user
		// still has to press call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/**
	 * 把布局画成图片
	 */
	public static Bitmap getBitmapFromView(LinearLayout view) {
		// The view must already be laid out, because Bitmap.createBitmap throws
		// IllegalArgumentException when its width or height is 0.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 把图片保存到系统相册
	 */
	@SuppressWarnings("deprecation")
	public static void saveBitmapToPhone(Context context, Bitmap bitmap) {
		// insertImage returns null when the media store rejects the image; the current time in
		// milliseconds makes the title of each save different.
		String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
				"order_" + System.currentTimeMillis(), context.getString(R.string.app_name));
		Toast.makeText(context, url != null ? "已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
	}

	// ------------------------------------------------------------------ 日历

	/**
	 * 把订单加入系统日历，事件 id 按订单号保存在 order_calendar_events 中
	 */
	public static void addCalendarEvent(Context context, OrderCalendarEventBean bean) {
		long eventId = -1;
		try {
			// A calendar id on the bean wins; otherwise the first calendar the provider lists is
			// used, and with no calendar at all no event is written.
			String calendarId = StringUtils.isValid(bean.getCALENDAR_ID()) ? bean.getCALENDAR_ID()
					: queryCalendarId(context);
			if (calendarId != null) {
				ContentValues event = new ContentValues();
				event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
				event.put(CalendarContract.Events.TITLE, bean.getTITLE());
				event.put(CalendarContract.Events.DESCRIPTION, bean.getDESCRIPTION());
				event.put(CalendarContract.Events.EVENT_LOCATION, bean.getEVENT_LOCATION());
				event.put(CalendarContract.Events.DTSTART, bean.getDTSTART());
				event.put(CalendarContract.Events.DTEND, bean.getDTEND());
				event.put(CalendarContract.Events.HAS_ALARM, bean.getHAS_ALARM());
				// Falls back to the device's default time zone id, because the calendar provider
				// requires EVENT_TIMEZONE when an event is inserted.
				event.put(CalendarContract.Events.EVENT_TIMEZONE, StringUtils.isValid(bean.getEVENT_TIMEZONE())
						? bean.getEVENT_TIMEZONE() : TimeZone.getDefault().getID());
				Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
				if (uri != null) {
					eventId = ContentUris.parseId(uri);
					// Only HAS_ALARM equal to 1 adds a reminder: an alert 60 minutes before the
					// start.
					if (bean.getHAS_ALARM() == 1) {
						ContentValues reminder = new ContentValues();
						reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
						reminder.put(CalendarContract.Reminders.MINUTES, 60);
						reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
						context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A non-negative id means the event row exists. It is saved only when the order number is
		// valid, because otherwise there is no key to look the event up by later.
		if (eventId >= 0) {
			if (StringUtils.isValid(bean.getOrderNo())) {
				addSharePreference(context, CALENDAR_EVENTS_SHARE, bean.getOrderNo(), String.valueOf(eventId));
			}
			Toast.makeText(context, context.getString(R.string.toast_add_calandar_success), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "添加到日历失败", Toast.LENGTH_SHORT).show();
		}
	}

	public static void delCalendarEvent(Context context, long eventId) {
		// eventId is the value addCalendarEvent stored under the order number in
		// order_calendar_events.
		context.getContentResolver().delete(
				ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
	}

	private static String queryCalendarId(Context context) {
		Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
				new String[] { CalendarContract.Calendars._ID }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first calendar row is read; the result is null when the provider lists no
			// calendars.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	// ------------------------------------------------------------------ 版本与有效期

	public static String getAppVersionName(Context context) {
		try {
			// Returns an empty string when the package info cannot be read.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 服务器上的版本 version 比当前安装的版本新时为 true（按 "." 分段逐段比较数字）
	 */
	public static boolean checkVersion(String version, Context context) {
		String[] latest = version.trim().split("\\.");
		String[] current = getAppVersionName(context).split("\\.");
		// Missing segments count as 0, and the first segment that differs decides. Server "2.1"
		// against installed "2.0.5" gives 1 > 0 and returns true, and "1.10" beats "1.9" because
		// 10 > 9 as numbers. A non-numeric segment makes Integer.parseInt throw
		// NumberFormatException, which is not caught here.
		for (int i = 0; i < Math.max(latest.length, current.length); i++) {
			int l = i < latest.length ? Integer.parseInt(latest[i]) : 0;
			int c = i < current.length ? Integer.parseInt(current[i]) : 0;
			if (l != c) {
				return l > c;
			}
		}
		// Every segment was equal after padding with zeros, as with "1.2" against "1.2.0", so the
		// installed version counts as current.
		return false;
	}

	/**
	 * 当前时间在 enableDate 至 disableDate（yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd，只有日期时含当天）之间
	 */
	public static boolean isValidObj(String enableDate, String disableDate) {
		Date enable = parseDate(enableDate, false);
		Date disable = parseDate(disableDate, true);
		Date now = new Date();
		// Both ends are inclusive, and a missing or unparsable bound makes the whole check false.
		return enable != null && disable != null && !now.before(enable) && !now.after(disable);
	}

	/**
	 * 只有日期（yyyy-MM-dd）的截止时间算到当天结束
	 */
	public static Date parseDate(String date, boolean endOfDay) {
		if (StringUtils.isInvalid(date)) {
			return null;
		}
		try {
			// The full pattern is tried first; a date-only string fails it and drops to the day
			// pattern below. Both patterns parse in the device's default time zone.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date.trim());
		} catch (ParseException e) {
			try {
				Date day = new SimpleDateFormat("yyyy-MM-dd").parse(date.trim());
				// Adds one day minus one millisecond, which moves a bare day to its last
				// millisecond so that the day still counts as valid when used as the end bound.
				return endOfDay ? new Date(day.getTime() + 24 * 60 * 60 * 1000L - 1) : day;
			} catch (ParseException e1) {
				return null;
			}
		}
	}

	/**
	 * 启动页图片在本地的文件名：取地址最后一段
	 */
	public static String getLoadingPictureFileName(String url) {
		// With no slash, lastIndexOf returns -1 and the whole string comes back; otherwise only
		// the text after the last slash is kept, such as "c.jpg" from "a/b/c.jpg".
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
