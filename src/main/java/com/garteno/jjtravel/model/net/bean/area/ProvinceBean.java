/*
 * Top of the province, city and district tree: a province's code and name plus its cities, each of
 * which carries its own districts.
 */
package com.garteno.jjtravel.model.net.bean.area;

import java.util.List;

/**
 * 省份（省市区三级中的省）及其城市
 */
public class ProvinceBean {

	private String provincecode;
	private String provincename;
	/**
	 * Null until set; every CityBean in it holds a further list of DistrictBean.
	 */
	private List<CityBean> citybean;

	public String getProvincecode() {
		return provincecode;
	}

	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}

	public String getProvincename() {
		return provincename;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

	public List<CityBean> getCitybean() {
		return citybean;
	}

	public void setCitybean(List<CityBean> citybean) {
		this.citybean = citybean;
	}
}
