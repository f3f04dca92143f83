/*
 * Wraps the city list under a cities element and is serializable, so the whole list can be stored
 * or passed as one object.
 */
package com.garteno.jjtravel.model.net.bean.hotel.search.citylist;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("cities")
public class CitiesListBean implements Serializable{

	private static final long serialVersionUID = 2L;
	/**
	 * Each city is a repeated city element directly inside cities, with no extra list wrapper.
	 */
	@XStreamImplicit(itemFieldName = "city")
	public List<CityBean> CityBeanList;
	public List<CityBean> getCityBeanList() {
		return CityBeanList;
	}
	public void setCityBeanList(List<CityBean> cityBeanList) {
		CityBeanList = cityBeanList;
	}
	@Override
	public String toString() {
		return "CitiesListBean [CityBeanList=" + CityBeanList + "]";
	}
	
}
