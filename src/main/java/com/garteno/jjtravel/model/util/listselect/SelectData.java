/*
 * One entry of a selection list: a title with an optional list of sub-values. getValues returns
 * the live list, so callers fill it directly and isHasChild reflects whatever they added.
 */
package com.garteno.jjtravel.model.util.listselect;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表中的一项：标题，及其子项（如地铁线路下的站点）
 */
public class SelectData {

	private String title;

	private List<String> values = new ArrayList<String>();

	public SelectData() {
	}

	public SelectData(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getValues() {
		return values;
	}

	/**
	 * 有子项时为 true
	 */
	public boolean isHasChild() {
		return !values.isEmpty();
	}
}
