/*
 * Wraps a list of MetroBean city entries, which stays null until set and carries no XStream
 * annotations.
 */
package com.garteno.jjtravel.model.net.bean.global;

import java.util.List;

public class MetroCityBean {
	List<MetroBean> metroCitys;

	public List<MetroBean> getMetroCitys() {
		return metroCitys;
	}

	public void setMetroCitys(List<MetroBean> metroCitys) {
		this.metroCitys = metroCitys;
	}

}
