/*
 * XStream reads a <data> element into this container and binds its <businessBeans> child to a list
 * of Business items. The list stays null until it is parsed or set.
 */
package com.garteno.jjtravel.model.net.bean.global;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("data")
public class BusinessContainer extends BaseContainer {
	
	@XStreamAlias("businessBeans")
	private List<Business> businessBeans;

	/**
	 * @return the businessBeans
	 */
	public List<Business> getBusinessBeans() {
		return businessBeans;
	}

	/**
	 * @param businessBeans the businessBeans to set
	 */
	public void setBusinessBeans(List<Business> businessBeans) {
		this.businessBeans = businessBeans;
	}
	
	

}
