/*
 * Maps a district element that pairs a city name with one of its district names.
 */
package com.garteno.jjtravel.model.net.bean.global;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 城市的行政区
 */
@XStreamAlias("district")
public class DistrictBean {

	private String cityName;
	private String areaName;

	public String getCityName() {
		return cityName;
	}

	public String getAreaName() {
		return areaName;
	}
}
