/*
 * Builds the first request form for a room price query. The constructor seeds the dates,
 * coordinates, nights, origin and hotel identity from a BookBeans. Later calls then fill in the
 * chosen plan through setPlansDetial, or overwrite the hotel fields through setHotelInfo and
 * setRoomInfo. initData passes this form and a PriceDPABean to BeanCopy.copy. The form has no
 * defaults other than one adult and one room, so planId, rateCode, roomName and memberLevel stay
 * null until a setter or initData fills them.
 */
package com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa;

import com.garteno.jjtravel.model.net.bean.hotel.booking.BookBeans;
import com.garteno.jjtravel.model.net.bean.hotel.detial.HotelBean;
import com.garteno.jjtravel.model.net.bean.hotel.detial.RoomPlan;
import com.garteno.jjtravel.model.net.bean.hotel.detial.ScorePlanBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.util.BeanCopy;
import com.garteno.jjtravel.model.util.VerifyUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店房间DPA接口form报文属性（最初始请求form）
 */
@SuppressWarnings("serial")
public class PriceTimeDpaForm implements Serializable {
	private static final long serialVersionUID = 559302177l;

	/** 酒店id */
	private String hotelId;
	/** 入住日期 */
	private String dateCheckIn;
	/** 离店日期 */
	private String dateCheckOut;
	private String planId;
	private String rateCode;

	/**
	 * the number of guests for a hotel room
	 */
	private String numAdult = "1";

	/** number of booking room */
	private String roomCount = "1";
	/** 酒店来源 */
	private String origin;
	/** 酒店编号 */
	private String hotelCode;
	/** 酒店纬度 */
	private String hotel_lat;
	/** 酒店经度 */
	private String hotel_lng;
	/** 酒店城市 */
	private String hotel_city;
	/** 酒店品牌 */
	private String hotel_brand;
	private String cardType;
	private String nights;
	/** 酒店名称 */
	private String hotelName;
	/** 房间名 */
	private String roomName;
	/** 会员等级 */
	private String memberLevel;

	/**
	 * No exception is caught here, so the query form and hotel detail inside bookBeans must both
	 * be non-null.
	 */
	public PriceTimeDpaForm(BookBeans bookBeans) {
		setDateCheckIn(bookBeans.getHotelQueryForm().getDateCheckIn());
		setDateCheckOut(bookBeans.getHotelQueryForm().getDateCheckOut());
		setHotel_lat(bookBeans.getHotelQueryForm().getLatitude());
		setHotel_lng(bookBeans.getHotelQueryForm().getLongitude());
		setHotel_brand(bookBeans.getHotelDetial().getBrand());
		setHotel_city(bookBeans.getHotelDetial().getCity());
		setHotelCode(bookBeans.getHotelDetial().getCode());
		setHotelId(bookBeans.getHotelDetial().getHotelId());
		setHotelName(bookBeans.getHotelDetial().getName());
		setNights(bookBeans.getHotelQueryForm().getNight());
		// Replaces the hotelCode set from getCode a few calls earlier, so the value from
		// getHotelCode is the one kept, even when it is null.
		setHotelCode(bookBeans.getHotelDetial().getHotelCode());
		setOrigin( bookBeans.getHotelQueryForm().getOrigin());
	}

	/** 从 PriceDPABean 复制属性 */
	public void initData(PriceDPABean bean) {
		try {
			// A failure is printed and not rethrown, so the caller cannot tell whether the copy
			// succeeded.
			BeanCopy.copy(this, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites origin and hotelCode from the constructor. A null hotelBean is caught and printed
	 * and changes nothing.
	 */
	public void setRoomInfo(HotelBean hotelBean) {
		try {
			origin = hotelBean.getHotelOrigin();
			hotelCode = hotelBean.getHotelCode();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites the hotel fields from the constructor. The coordinates come from HotelInfoBean
	 * here, not from the query form's latitude and longitude.
	 */
	public void setHotelInfo(HotelInfoBean hotelInfoBean) {
		try {
			hotel_brand = hotelInfoBean.getBrand();
			hotel_city = hotelInfoBean.getCity();
			hotelId = hotelInfoBean.getHotelId();
			hotel_lat = hotelInfoBean.getLat();
			hotel_lng = hotelInfoBean.getLng();
			hotelName = hotelInfoBean.getName();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getDateCheckIn() {
		return dateCheckIn;
	}

	public void setDateCheckIn(String dateCheckIn) {
		this.dateCheckIn = dateCheckIn;
	}

	public String getDateCheckOut() {
		return dateCheckOut;
	}

	public void setDateCheckOut(String dateCheckOut) {
		this.dateCheckOut = dateCheckOut;
	}

	public String getHotel_lat() {
		return hotel_lat;
	}

	public void setHotel_lat(String hotel_lat) {
		this.hotel_lat = hotel_lat;
	}

	public String getHotel_lng() {
		return hotel_lng;
	}

	public void setHotel_lng(String hotel_lng) {
		this.hotel_lng = hotel_lng;
	}

	public String getHotelCode() {
		return hotelCode;
	}

	public void setHotelCode(String hotelCode) {
		this.hotelCode = hotelCode;
	}
	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public String getHotel_city() {
		return hotel_city;
	}

	public void setHotel_city(String hotel_city) {
		this.hotel_city = hotel_city;
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getNumAdult() {
		return numAdult;
	}

	public void setNumAdult(String numAdult) {
		this.numAdult = numAdult;
	}

	public String getHotel_brand() {
		return hotel_brand;
	}

	public void setHotel_brand(String hotel_brand) {
		this.hotel_brand = hotel_brand;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getRateCode() {
		return rateCode;
	}

	public void setRateCode(String rateCode) {
		this.rateCode = rateCode;
	}

	public String getRoomCount() {
		return roomCount;
	}

	public void setRoomCount(String roomCount) {
		this.roomCount = roomCount;
	}


	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getNights() {
		return nights;
	}

	public void setNights(String nights) {
		this.nights = nights;
	}

	public String getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(String memberLevel) {
		this.memberLevel = memberLevel;
	}

	/**
	 * rateCode is null after construction, so this result depends on setPlansDetial, setRateCode
	 * or initData having filled it.
	 */
	public boolean verifyRateCode() {
		return VerifyUtil.verifyNotBlank(rateCode);
	}
	
	/**
	 * There is no try/catch here, unlike the other bean-copying setters, so a null roomPlan throws
	 * to the caller.
	 */
	public void setPlansDetial(RoomPlan roomPlan) {
		planId = roomPlan.getPlanId();
		rateCode= roomPlan.getRateCode();
		roomName=roomPlan.getRoomName();
	}
	
	/**
	 * Uses only the first score plan. An empty list throws IndexOutOfBoundsException and a null
	 * list throws NullPointerException. The room name comes from getScorename, whereas
	 * PriceDPABean reads getRoomName from the score plan.
	 */
	public void setPlansDetial(List<ScorePlanBean> data) {
		planId = data.get(0).getId();
		rateCode= data.get(0).getScorerateCode();
		roomName=data.get(0).getScorename();
	}
}
