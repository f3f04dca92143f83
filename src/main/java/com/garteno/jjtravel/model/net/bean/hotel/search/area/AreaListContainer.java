/*
 * Maps a data element that holds an areaList child and a total attribute, nesting AreaList so the
 * area entries sit one level below the root.
 */
package com.garteno.jjtravel.model.net.bean.hotel.search.area;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("data")
public class AreaListContainer extends BaseContainer {
	@XStreamAlias("areaList")
	private AreaList areaLists = new AreaList();
	/**
	 * Read from an attribute on data, not from a child element.
	 */
	@XStreamAsAttribute
	private int total;
	
	public AreaList getAreaLists() {
		return areaLists;
	}
	public void setAreaLists(AreaList areaLists) {
		this.areaLists = areaLists;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
}
