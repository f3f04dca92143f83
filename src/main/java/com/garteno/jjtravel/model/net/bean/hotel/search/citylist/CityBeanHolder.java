/*
 * Keeps a short, serializable list of recently chosen cities, using CityBean's name-based equals
 * to spot repeats.
 */
package com.garteno.jjtravel.model.net.bean.hotel.search.citylist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CityBeanHolder implements Serializable{

	private static final long serialVersionUID = 4851909959L;
	
	private List<CityBean> cityBeanList;

	public List<CityBean> getCityBeanList() {
		if (cityBeanList == null) {
			cityBeanList = new ArrayList<CityBean>();
		}
		return cityBeanList;
	}

	public void setCityBeanList(List<CityBean> cityBeanList) {
		this.cityBeanList = cityBeanList;
	}
	
	// Keeps at most 4 recent cities, moving a re-added city to the end
	public void addCityBean(CityBean cityBean){
					
		if (cityBeanList != null) {
			// Removing first means re-adding B to [A,B,C,D] gives [A,C,D,B], with no duplicate.
			this.cityBeanList.remove(cityBean);
			if (this.cityBeanList.size() < 4) {
				this.cityBeanList.add(cityBean);
			} else {
				// The list still holds four after the removal, so the oldest at index 0 is
				// dropped: [A,B,C,D] plus E gives [B,C,D,E].
				this.cityBeanList.remove(0);
				this.cityBeanList.add(cityBean);
			}
		} else {
			this.cityBeanList = new ArrayList<CityBean>();
			this.cityBeanList.add(cityBean);
		}
	}

	@Override
	public String toString() {
		return "CityBeanHolder [cityBeanList=" + cityBeanList + "]";
	}
	
	public boolean isNotBlank(){
		return this.getCityBeanList() != null && this.getCityBeanList().size()>0;
	}
}
