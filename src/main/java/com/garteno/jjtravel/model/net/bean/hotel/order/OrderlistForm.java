/*
 * Request form for the personal-center hotel order list, carrying an entry-date range as
 * yyyy-MM-dd strings. getInstence builds the usual range, from three months back up to today. The
 * public no-argument constructor leaves both dates null for the setters to fill.
 */
package com.garteno.jjtravel.model.net.bean.hotel.order;

import com.garteno.jjtravel.model.net.bean.BaseForm;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 个人中心酒店订单请求
 */
public class OrderlistForm extends BaseForm {
	private String entryDateFrom;
	private String entryDateTo;
	
	public String getStartDate() {
		return entryDateFrom;
	}
	public void setStartDate(String entryDateFrom) {
		this.entryDateFrom = entryDateFrom;
	}
	public String getEndDate() {
		return entryDateTo;
	}
	public void setEndDate(String entryDateTo) {
		this.entryDateTo = entryDateTo;
	}
		
	
	/**
	 * Kept private so that a filled range comes only through getInstence.
	 */
	private OrderlistForm(String entryDateFrom, String entryDateTo) {
		super();
		this.entryDateFrom = entryDateFrom;
		this.entryDateTo = entryDateTo;
	}
	
	
	public static OrderlistForm getInstence(){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		Calendar calendar=Calendar.getInstance(TimeZone.getDefault(),Locale.getDefault());
		// The end date is formatted before the calendar is moved back, so it stays today.
		String endDate=sdf.format(calendar.getTime());
		// Calendar.add clamps the day to the target month's length; for example, the 31st moving
		// into a 30-day month becomes the 30th.
		calendar.add(Calendar.MONTH, -3);
		String startDate=sdf.format(calendar.getTime());
		return new OrderlistForm(startDate, endDate);
		
	}
	public OrderlistForm() {
		super();
	}
	
	
	
}
