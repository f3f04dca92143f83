/*
 * Sorts a list in place by a named property, read through its public getter on every comparison.
 * Values are compared as decimal numbers when both parse as BigDecimal and as strings otherwise,
 * and the sign is flipped for descending order.
 */
package com.garteno.jjtravel.model.util;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按字段（getter）对列表排序；两边都是数字时按数值比较，否则按字符串比较
 */
public class ListSortUtil<T> {

	/**
	 * @param field 字段名，如 "amount"、"endDate"
	 * @param order "asc" 或 "desc"
	 */
	public void sort(List<T> list, final String field, String order) {
		// Any order other than "desc", in any letter case, sorts ascending; null does too.
		final boolean desc = "desc".equalsIgnoreCase(order);
		Collections.sort(list, new Comparator<T>() {
			@Override
			public int compare(T a, T b) {
				int ret = compareValues(valueOf(a, field), valueOf(b, field));
				return desc ? -ret : ret;
			}
		});
	}

	private static String valueOf(Object obj, String field) {
		try {
			Method getter = obj.getClass().getMethod(
					"get" + field.substring(0, 1).toUpperCase() + field.substring(1));
			// A missing getter, an empty field name or a getter that returns null all end up as
			// this IllegalArgumentException.
			return getter.invoke(obj).toString();
		} catch (Exception e) {
			throw new IllegalArgumentException("no getter for " + field, e);
		}
	}

	private static int compareValues(String a, String b) {
		try {
			// Numeric comparison makes "10" sort after "9" and treats "2.50" and "2.5" as equal;
			// "10" against "abc" falls back to string order.
			return new BigDecimal(a.trim()).compareTo(new BigDecimal(b.trim()));
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}
}
