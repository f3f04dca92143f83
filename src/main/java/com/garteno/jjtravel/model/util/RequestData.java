/*
 * Wraps one server call: it builds a RequestSevice for the holiday-list URL with
 * HolidayListContainer as the response type and returns whatever httpClient() gives back, blocking
 * the calling thread until then.
 */
package com.garteno.jjtravel.model.util;

import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.BaseForm;
import com.garteno.jjtravel.model.net.bean.hotel.search.calendar.HolidayListContainer;
import com.garteno.jjtravel.model.util.net.RequestSevice;

/**
 * 同步请求（在后台线程调用）
 */
public class RequestData {

	/**
	 * 节假日列表
	 */
	public static BaseContainer getHolidayList(BaseForm form) {
		return new RequestSevice(form, Constant.URL_HOLIDAY_LIST, "0", HolidayListContainer.class).httpClient();
	}
}
