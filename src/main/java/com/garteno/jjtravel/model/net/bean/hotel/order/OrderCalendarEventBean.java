/*
 * Carries the fields of a calendar event for a booked hotel stay. The three-argument constructor
 * fills it from the pay result and the booking. The title is the hotel name, or the app name when
 * that is missing. The description is built from the room name and room count, and the location
 * from the hotel address. Start and end are epoch milliseconds spanning 12:00 to 13:00 on the
 * check-in day. Calendar id and timezone are left for callers to set through their setters.
 */
package com.garteno.jjtravel.model.net.bean.hotel.order;

import android.content.Context;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.hotel.booking.BookBeans;
import com.garteno.jjtravel.model.net.bean.hotel.booking.order.OrderPayBean;
import com.garteno.jjtravel.model.util.StringUtils;

import java.text.ParseException;
import java.util.Calendar;

public class OrderCalendarEventBean {

	private String orderNo;

	private String TITLE;
	private String CALENDAR_ID;
	private String DESCRIPTION;
	private String EVENT_LOCATION;
	
	/**
	 * The three-argument constructor always overwrites both values; only the no-argument
	 * constructor keeps them.
	 */
	private long DTSTART = 17L;
	private long DTEND = 18L;
	
	private int HAS_ALARM = 1;

	/** [时区] */
	private String EVENT_TIMEZONE;

	public OrderCalendarEventBean() {

	}

	/**
	 * Requires order, book and book.getHotelDetial() to be non-null; fields whose source values
	 * are invalid stay null, except title.
	 */
	public OrderCalendarEventBean(Context context, OrderPayBean order, BookBeans book) {
		if (StringUtils.isValid(order.getOrderNo())) {
			this.setOrderNo(order.getOrderNo());
		}

		if (StringUtils.isValid(order.getHotelName())) {
			this.setTITLE(order.getHotelName());
		} else {
			this.setTITLE(context.getString(R.string.app_name));
		}

		// Example: a room name followed by four spaces, then the formatted room-count string; the
		// result is empty when neither is valid.
		String description = "";
		if (StringUtils.isValid(order.getRoomName())) {
			description = description + order.getRoomName()+ "    ";
		}
		if (StringUtils.isValid(order.getRoomCount())) {
			description = description
					+ String.format(
							context.getString(R.string.bookingsuccess_room_count),
							order.getRoomCount());
		}

		this.setDESCRIPTION(description);

		if (StringUtils.isValid(book.getHotelDetial().getAddress())) {
			this.setEVENT_LOCATION(book.getHotelDetial().getAddress());
		}
		
		// Starts at the current time, so a missing or unparsable check-in date leaves the event on
		// today.
		Calendar calendar = Calendar.getInstance();
		
		String date = "";
		if (StringUtils.isValid(order.getDateCheckIn())) {
			date = order.getDateCheckIn();
			try {
				calendar.setTime(Constant.DATE_FORMAT.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} 

		// 事件时间为入住当天 12:00 至 13:00
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		// Only hour and minute are set; every other field keeps the value taken from now or from
		// the parsed date.
		calendar.set(Calendar.MINUTE, 0);
		long dtStart = calendar.getTime().getTime();
		// Only the hour changes, so the end is exactly one hour after the start on the same day.
		calendar.set(Calendar.HOUR_OF_DAY, 13);
		long dtEnd = calendar.getTime().getTime();
		this.setDTSTART(dtStart);
		this.setDTEND(dtEnd);
		
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getTITLE() {
		return TITLE;
	}

	public void setTITLE(String title) {
		this.TITLE = title;
	}

	public String getCALENDAR_ID() {
		return CALENDAR_ID;
	}

	public void setCALENDAR_ID(String calendar_ID) {
		this.CALENDAR_ID = calendar_ID;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public void setDESCRIPTION(String description) {
		this.DESCRIPTION = description;
	}

	public String getEVENT_LOCATION() {
		return EVENT_LOCATION;
	}

	public void setEVENT_LOCATION(String eventLocation) {
		this.EVENT_LOCATION = eventLocation;
	}

	public long getDTSTART() {
		return DTSTART;
	}

	public void setDTSTART(long dtstart) {
		this.DTSTART = dtstart;
	}

	public long getDTEND() {
		return DTEND;
	}

	public void setDTEND(long dtend) {
		this.DTEND = dtend;
	}

	public int getHAS_ALARM() {
		return HAS_ALARM;
	}

	public void setHAS_ALARM(int hAS_ALARM) {
		HAS_ALARM = hAS_ALARM;
	}

	public String getEVENT_TIMEZONE() {
		return EVENT_TIMEZONE;
	}

	public void setEVENT_TIMEZONE(String tIMEZONE) {
		EVENT_TIMEZONE = tIMEZONE;
	}

}
