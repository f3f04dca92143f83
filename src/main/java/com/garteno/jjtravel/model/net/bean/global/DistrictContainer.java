/*
 * Carries a list of DistrictBean entries next to what BaseContainer holds. There is no XStream
 * alias here, so the field binds under its own name, areaBeanList, and starts null.
 */
package com.garteno.jjtravel.model.net.bean.global;

import com.garteno.jjtravel.model.net.bean.BaseContainer;

import java.util.List;

public class DistrictContainer extends BaseContainer {
	List<DistrictBean> areaBeanList;

	/**
	 * @return the areaBeanList
	 */
	public List<DistrictBean> getAreaBeanList() {
		return areaBeanList;
	}

	/**
	 * @param areaBeanList
	 *            the areaBeanList to set
	 */
	public void setAreaBeanList(List<DistrictBean> areaBeanList) {
		this.areaBeanList = areaBeanList;
	}

}
