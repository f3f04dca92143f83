/*
 * Carries the holiday schedule for the hotel search calendar as a list of HolidayDetail entries;
 * the list stays null until the setter fills it.
 */
package com.garteno.jjtravel.model.net.bean.hotel.search.calendar;

import com.garteno.jjtravel.model.net.bean.BaseContainer;

import java.util.List;

/**
 * 月历(  我的酒店-查询酒店 - 放假安排)
 */
public class HolidayListContainer extends BaseContainer {
	private List<HolidayDetail> holidayDetailList;

	public List<HolidayDetail> getHolidayDetailList() {
		return holidayDetailList;
	}

	public void setHolidayDetailList(List<HolidayDetail> holidayDetailList) {
		this.holidayDetailList = holidayDetailList;
	}

}
