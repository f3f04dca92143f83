/*
 * Root data element of the city list response, holding one CitiesListBean under a cities child;
 * toString prints the nested beans, so a whole response can be logged as one string.
 */
package com.garteno.jjtravel.model.net.bean.hotel.search.citylist;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("data")
public class CitiesListContainerDto extends BaseContainer implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@XStreamAlias("cities")
	public CitiesListBean citiesListBean;

	public CitiesListBean getCitiesListBean() {
		return citiesListBean;
	}

	public void setCitiesListBean(CitiesListBean citiesListBean) {
		this.citiesListBean = citiesListBean;
	}

	@Override
	public String toString() {
		return "CitiesListContainerDto [citiesListBean=" + citiesListBean + "]";
	}

}
