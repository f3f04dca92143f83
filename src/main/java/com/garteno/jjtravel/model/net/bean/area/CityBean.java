/*
 * City level of the province, city and district tree: a code, a name and the districts that belong
 * to the city.
 */
package com.garteno.jjtravel.model.net.bean.area;

import java.util.List;

/**
 * 城市（省市区三级中的市）及其区县
 */
public class CityBean {

	private String citycode;
	private String cityname;
	/**
	 * Null until the setter is called, so callers check it before they iterate.
	 */
	private List<DistrictBean> district;

	public String getCitycode() {
		return citycode;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public List<DistrictBean> getDistrict() {
		return district;
	}

	public void setDistrict(List<DistrictBean> district) {
		this.district = district;
	}
}
