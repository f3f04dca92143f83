/*
 * Maps a holiday element that gives a date string and the holiday's name.
 */
package com.garteno.jjtravel.model.net.bean.hotel.search.calendar;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 节假日：日期（yyyy-MM-dd）和名称
 */
@XStreamAlias("holiday")
public class HolidayDetail {

	private String day;
	private String dayName;

	public String getDay() {
		return day;
	}

	public String getDayName() {
		return dayName;
	}
}
