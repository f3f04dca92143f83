package com.garteno.jjtravel.model.net.bean.global;

/**
 * version_control.json的actionValue：各基础数据表的版本号，"key=value"以"&"分隔；
 * 没有给出的表版本为"0"（商圈、地标、地铁为"0"时关闭该功能）
 */
public class ActionValueBean {

	private String area = "0";
	private String business = "0";
	private String landmark = "0";
	private String metro = "0";
	private String city = "0";

	/**
	 * Splits the string on "&", then splits each pair at the first "=" only. For example
	 * "city=3&area=2" sets city to "3" and area to "2", while business, landmark and metro stay
	 * "0".
	 */
	public ActionValueBean(String actionValue) {
		for (String pair : actionValue.split("&")) {
			String[] keyValue = pair.split("=", 2);
			// Keys and values are trimmed, so " metro = 1 " still sets metro to "1".
			String key = keyValue[0].trim();
			String value = keyValue[1].trim();
			// Keys that are not recognised are ignored. If a key appears twice, the later value
			// wins.
			if ("area".equals(key)) {
				area = value;
			} else if ("business".equals(key)) {
				business = value;
			} else if ("landmark".equals(key)) {
				landmark = value;
			} else if ("metro".equals(key)) {
				metro = value;
			} else if ("city".equals(key)) {
				city = value;
			}
		}
	}

	public String getArea() {
		return area;
	}

	public String getBusiness() {
		return business;
	}

	public String getLandmark() {
		return landmark;
	}

	public String getMetro() {
		return metro;
	}

	public String getCity() {
		return city;
	}
}
