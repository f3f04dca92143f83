/*
 * Pairs a city name with its list of MetroLine entries, and both stay null until set.
 * MetroCityBean and MetroContainer hold lists of these.
 */
package com.garteno.jjtravel.model.net.bean.global;

import java.util.List;

public class MetroBean {
	private String city;
	private List<MetroLine> metroBeans;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public List<MetroLine> getMetroBeans() {
		return metroBeans;
	}

	public void setMetroBeans(List<MetroLine> metroBeans) {
		this.metroBeans = metroBeans;
	}

}
