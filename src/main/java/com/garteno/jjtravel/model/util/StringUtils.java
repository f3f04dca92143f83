/*
 * Null-safe string checks plus one text fix-up. isValid is the strictest check, rejecting null,
 * blank text and the literal word "null", while isBlank and isEmpty accept that word.
 */
package com.garteno.jjtravel.model.util;

/**
 * 字符串判断
 */
public class StringUtils {

	/**
	 * 非 null、去掉空白后非空，且不是 "null"
	 */
	public static boolean isValid(String str) {
		return str != null && str.trim().length() > 0 && !"null".equals(str.trim());
	}

	public static boolean isInvalid(String str) {
		return !isValid(str);
	}

	/**
	 * null 或只有空白
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * null 或长度为 0
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 把文本中的 "\n" 字样换成换行
	 */
	public static String replaceN(String str) {
		// Replaces the two-character sequence of a backslash followed by n, as it arrives in raw
		// text, with a real newline character.
		return str == null ? null : str.replace("\\n", "\n");
	}
}
