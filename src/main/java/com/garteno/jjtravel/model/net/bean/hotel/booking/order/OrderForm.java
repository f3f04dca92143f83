/*
 * Builds a hotel booking order request, with every value held as a String, and fills most of it in
 * one call from the booking state gathered earlier and from the logged-in member. initData copies
 * the dates, night count, room count and adult count from the hotel query form, and the hotel id
 * and brand from the hotel detail. It also takes the channel name and device IMEI from app-wide
 * static fields. The plan id, rate code and total price come from the first entry of either the
 * score plan list or the regular plan list, chosen by the plans bean's score flag. Guest name,
 * contact details, coupons, order type and flag are left for the caller to set through the
 * setters.
 */
package com.garteno.jjtravel.model.net.bean.hotel.booking.order;

import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.hotel.booking.BookBeans;
import com.garteno.jjtravel.model.net.bean.member.login.LoginContainer;

/**
 * Counts, dates and the price are all Strings, and nothing in this class parses or checks them.
 */
public class OrderForm {
	private String bookingModule; // 预定来源
	private String guestName;
	private String numRoomNights;// 间夜数
	private String extendAgent; // 渠道号
	private String dateCheckIn;// 入住日期
	private String contactPersonMobile;// 联系人手机
	private String hotelId; // 酒店id
	private String rateCode;
	private String planId; // 取第一个房间方案
	private String numAdult; // 成人数
	private String dateCheckOut; // 离店日期
	private String roomCount;
	private String contactPersonName;// 联系人
	private String orderType;
	private String couponCodes; // 酒店优惠券
	private String contactPersonEmail; // 联系人邮箱
	private String hotel_brand;
	private String cardType; // 证件类型
	private String IMEI; // 手机设备号
	/**
	 * initData sets this from the first plan's score price or room price. It is not worked out
	 * from nights or room count.
	 */
	private String totalPrice; // 住宿的总的价格
	private String flag;

	
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getGuestName() {
		return guestName;
	}

	public void setGuestName(String guestName) {
		this.guestName = guestName;
	}

	public String getContactPersonMobile() {
		return contactPersonMobile;
	}

	public void setContactPersonMobile(String contactPersonMobile) {
		this.contactPersonMobile = contactPersonMobile;
	}

	public String getContactPersonName() {
		return contactPersonName;
	}

	public void setContactPersonName(String contactPersonName) {
		this.contactPersonName = contactPersonName;
	}

	public String getNumRoomNights() {
		return numRoomNights;
	}

	public void setNumRoomNights(String numRoomNights) {
		this.numRoomNights = numRoomNights;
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

	public String getRoomCount() {
		return roomCount;
	}

	public void setRoomCount(String roomCount) {
		this.roomCount = roomCount;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getBookingModule() {

		return bookingModule;
	}

	public void setBookingModule(String bookingModule) {
		this.bookingModule = bookingModule;
	}

	public String getCouponCodes() {
		return couponCodes;
	}

	public void setCouponCodes(String couponCodes) {
		this.couponCodes = couponCodes;
	}

	public String getContactPersonEmail() {
		return contactPersonEmail;
	}

	public void setContactPersonEmail(String contactPersonEmail) {
		this.contactPersonEmail = contactPersonEmail;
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

	public String getExtendAgent() {
		return extendAgent;
	}

	public void setExtendAgent(String extendAgent) {
		this.extendAgent = extendAgent;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	

	
	/**
	 * Precondition: bookBeans must hold a query form, a hotel detail and a plans bean, and the
	 * chosen plan list must have at least one entry. Nothing is caught here, so a null part or an
	 * empty list stops the method partway, and fields set before that point keep their new values.
	 * Fields this method does not touch keep whatever earlier setter calls gave them.
	 */
	public void initData(BookBeans bookBeans, LoginContainer loginContainer) {
		setBookingModule(bookBeans.getHotelQueryForm().getOrigin());
		setNumRoomNights(bookBeans.getHotelQueryForm().getNight());
		// Both values are read from static fields at call time, so the form keeps the values held
		// when initData runs.
		setExtendAgent(AppApplication.channelName);
		setIMEI(Constant.IMEI);
		setDateCheckIn(bookBeans.getHotelQueryForm().getDateCheckIn());
		setDateCheckOut(bookBeans.getHotelQueryForm().getDateCheckOut());
		setHotel_brand(bookBeans.getHotelDetial().getBrand());
		setHotelId(bookBeans.getHotelDetial().getHotelId());
		// The two branches use different getters on different plan types: getId, getScorerateCode
		// and getScoreprice for score plans, and getPlanId, getRateCode and getRoomPrice for
		// regular plans. Only index 0 is ever read.
		if (bookBeans.getPlansBean().isScore()) {
			setPlanId(bookBeans.getPlansBean().getScoreRoomPlans().get(0).getId());
			setRateCode(bookBeans.getPlansBean().getScoreRoomPlans().get(0).getScorerateCode());
			setTotalPrice(bookBeans.getPlansBean().getScoreRoomPlans().get(0).getScoreprice());
		} else {
			setPlanId(bookBeans.getPlansBean().getRoomPlans().get(0).getPlanId());
			setRateCode(bookBeans.getPlansBean().getRoomPlans().get(0).getRateCode());
			setTotalPrice(bookBeans.getPlansBean().getRoomPlans().get(0).getRoomPrice());
		}
		setRoomCount(bookBeans.getHotelQueryForm().getRoomCount());
		setNumAdult(bookBeans.getHotelQueryForm().getNumAdult());
		// The card type is the only value taken from the login container.
		setCardType(loginContainer.getCardType());
	}
}
