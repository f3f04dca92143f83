/*
 * Maps a business element: one city name and its list of business area or landmark names.
 */
package com.garteno.jjtravel.model.net.bean.global;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * 一个城市的商圈（或地标）名称
 */
@XStreamAlias("business")
public class Business {

	private String city;
	private List<String> businessList;

	public String getCity() {
		return city;
	}

	public List<String> getBusinessList() {
		return businessList;
	}
}
