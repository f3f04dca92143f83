/*
 * Holds a mutable list of AreaBean entries, which XStream reads and writes as repeated area
 * elements with no wrapping element around them.
 */
package com.garteno.jjtravel.model.net.bean.hotel.search.area;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

public class AreaList {
	@XStreamImplicit(itemFieldName = "area")
	private List<AreaBean> AreaBeans = new ArrayList<AreaBean>();

	public List<AreaBean> getAreaBeans() {
		return AreaBeans;
	}

	public void setAreaBeans(List<AreaBean> areaBeans) {
		AreaBeans = areaBeans;
	}

	
	
}
