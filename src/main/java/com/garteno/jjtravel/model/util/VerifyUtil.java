/*
 * Input checks built on precompiled regular expressions and simple length and blank tests. Phone
 * and email are trimmed before matching but the password is not, and null input makes the three
 * pattern checks throw NullPointerException.
 */
package com.garteno.jjtravel.model.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class VerifyUtil {

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	private static final Pattern PASSWORD = Pattern.compile("^\\S{6,12}$");

	/**
	 * Requires at least one dot after the @, so an address with a bare host name is rejected.
	 */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean verifyNotBlank(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 非空且长度在 min 到 max 之间；min 或 max 为 0 表示该端不限
	 */
	public static boolean verifyLength(String str, int min, int max) {
		if (!verifyNotBlank(str)) {
			return false;
		}
		int length = str.length();
		// The length counts surrounding spaces even though blankness is checked after trimming: "
		// ab" has length 4 and passes min 3.
		return (min <= 0 || length >= min) && (max <= 0 || length <= max);
	}

	/** 11 位手机号 */
	public static boolean verifyPhoneNumber(String phone) {
		return PHONE.matcher(phone.trim()).matches();
	}

	/** 6-12 位字符密码 */
	public static boolean verifyPassword(String password) {
		return PASSWORD.matcher(password).matches();
	}

	public static boolean verifyEmail(String email) {
		return EMAIL.matcher(email.trim()).matches();
	}
}
