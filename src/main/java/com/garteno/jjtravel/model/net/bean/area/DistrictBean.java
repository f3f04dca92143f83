/*
 * Leaf of the province, city and district tree, holding only a district code and a district name.
 */
package com.garteno.jjtravel.model.net.bean.area;

/**
 * 区县（省市区三级中的区）
 */
public class DistrictBean {

	private String districtcode;
	private String districtname;

	public String getDistrictcode() {
		return districtcode;
	}

	public void setDistrictcode(String districtcode) {
		this.districtcode = districtcode;
	}

	public String getDistrictname() {
		return districtname;
	}

	public void setDistrictname(String districtname) {
		this.districtname = districtname;
	}
}
