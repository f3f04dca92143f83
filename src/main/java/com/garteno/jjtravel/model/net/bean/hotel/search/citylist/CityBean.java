/*
 * Describes a city by name, pinyin name and string latitude and longitude, and can be filled from
 * a CoordinateBean; equality by name lets CityBeanHolder find repeats.
 */
package com.garteno.jjtravel.model.net.bean.hotel.search.citylist;

import com.garteno.jjtravel.model.net.bean.map.CoordinateBean;
import com.garteno.jjtravel.model.util.StringUtils;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("city")
public class CityBean implements Serializable {

	private static final long serialVersionUID = 3L;
	private String latitude;
	private String longitude;
	private String name;
	private String namePinyin;
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNamePinyin() {
		return namePinyin;
	}
	public void setNamePinyin(String namePinyin) {
		this.namePinyin = namePinyin;
	}
	
	@Override
	public String toString() {
		return "CityBean [latitude=" + latitude + ", longitude=" + longitude + ", name=" + name
				+ ", namePinyin=" + namePinyin + "]";
	}
	
	/**
	 * Overwrites this bean from the coordinate and returns this same instance; concatenating with
	 * an empty string turns the numbers into text.
	 */
	public CityBean getNowCity(CoordinateBean coordinateBean){
		this.setLatitude(coordinateBean.getLatitude() + "");
		this.setLongitude(coordinateBean.getLongitude() + "");
		this.setName(coordinateBean.getCity());
		return this;
	}
	/**
	 * Uses a fixed current-location label only when name is null.
	 */
	public String formatCityName() {
		return name == null ? "当前位置" : name;
	}
	
	public void setCoordinateBean(CoordinateBean coordinateBean){
		
		// Unlike getNowCity, a null coordinate leaves the bean unchanged.
		if (coordinateBean != null) {
			this.setLatitude(coordinateBean.getLatitude() + "");
			this.setLongitude(coordinateBean.getLongitude() + "");
			this.setName(coordinateBean.getCity());
		}
		
	}
	
	/**
	 * True when any one of name, latitude or longitude is blank.
	 */
	public boolean isBlank(){
		return StringUtils.isBlank(this.getName()) || StringUtils.isBlank(this.getLatitude()) ||  StringUtils.isBlank(this.getLongitude());
	}
	
	@Override
	public boolean equals(Object obj) {
		
		boolean flag = false;
		if (obj != null && obj instanceof CityBean) {
			try {
				// Matches on name alone; if the other name is null, the exception is caught and
				// the result stays false.
				flag = ((CityBean)obj).getName().equals(this.getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
}
