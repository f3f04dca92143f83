/*
 * Returns a descending copy of an integer list and leaves the input list untouched; a null element
 * makes the sort throw NullPointerException.
 */
package com.garteno.jjtravel.model.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 排序
 */
public class SortUtil {

	/**
	 * 返回按从大到小排好的新列表
	 */
	public static List<Integer> sortIntegerDesc(List<Integer> list) {
		List<Integer> sorted = new ArrayList<Integer>(list);
		Collections.sort(sorted, Collections.<Integer>reverseOrder());
		return sorted;
	}
}
