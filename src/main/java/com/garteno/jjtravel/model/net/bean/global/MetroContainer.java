/*
 * XStream reads a <data> element into this container, and the accessors expose its list of
 * MetroBean entries.
 */
package com.garteno.jjtravel.model.net.bean.global;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("data")
public class MetroContainer extends BaseContainer {
	
	/**
	 * The XML element name comes from this alias, not from the field or accessor names. Changing
	 * the alias changes which child element fills the list.
	 */
	@XStreamAlias("businessBeans")
	private List<MetroBean> businessBeans;

	/**
	 * @return the businessBeans
	 */
	public List<MetroBean> getMetroBeans() {
		return businessBeans;
	}

	/**
	 * @param businessBeans the businessBeans to set
	 */
	public void setMetroBeans(List<MetroBean> businessBeans) {
		this.businessBeans = businessBeans;
	}

}
