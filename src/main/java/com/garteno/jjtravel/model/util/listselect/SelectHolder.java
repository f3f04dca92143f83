/*
 * Groups selection entries by group name in a LinkedHashMap, exposed live, so callers add groups
 * directly and iteration follows insertion order.
 */
package com.garteno.jjtravel.model.util.listselect;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 分组的选择列表：组名 → 选项，按加入顺序排列
 */
public class SelectHolder {

	private final Map<String, List<SelectData>> dataMap = new LinkedHashMap<String, List<SelectData>>();

	public Map<String, List<SelectData>> getDataMap() {
		return dataMap;
	}
}
