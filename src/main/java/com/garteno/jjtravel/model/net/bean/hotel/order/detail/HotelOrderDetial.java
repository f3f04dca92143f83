/*
 * Models one hotel order as XStream maps it from a hotelOrder XML element, with nested hotel,
 * room, rate, guest and contact-person elements and mostly string-valued fields. Besides plain
 * accessors, it decides from the status and check-in date whether the order is still open. It also
 * builds a HotelInfoBean and a HotelQueryForm from its own fields, so a finished order can feed
 * the hotel list and search types. Both builders read the nested hotel element and its city, so
 * those must have been parsed before either is called.
 */
package com.garteno.jjtravel.model.net.bean.hotel.order.detail;

import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelQueryForm;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.Date;

@XStreamAlias("hotelOrder")
public class HotelOrderDetial {
	/**
	 * Nested hotel element; getHotelInfoBean and getHotelQueryForm read the hotel id, name and
	 * city from here.
	 */
	@XStreamAlias("hotel")
	private OrderHotelInfo orderHotelInfo;// 信息

	/**
	 * 订单id
	 */
	private String orderId;
	/**
	 * 订单号
	 */
	private String orderNo;
	/**
	 * 公布价格
	 */
	private String price;
	private String paymentAmount;
	/**
	 * 优惠券抵消掉的金额
	 */
	private String couponAmount;
	private String prepaidAmount;
	/**
	 * 入住日期
	 */
	private String checkIn;
	/**
	 * 离店日期
	 */
	private String checkOut;
	/**
	 * 房间数
	 */
	private String rooms;
	/**
	 * 住客
	 */
	@XStreamAlias("guest")
	private GuestBean guestBean;
	/**
	 * 联系人
	 */
	@XStreamAlias("contactPerson")
	private ContactPerson contactPerson;

	/**
	 * 状态
	 */
	private String status;

	/**
	 * 管理状态
	 */
	private String managementStatus;// 酒店管理状态
	/**
	 * 取消政策
	 */
	private String cancelPolicyDesc;// 取消政策
	/**
	 * 保证政策
	 */
	private String guaranteePolicyDesc;// 保证政策

	/**
	 * 酒店地址
	 */
	private String addressAll;
	/**
	 * 酒店纬度
	 */
	private String latitude;
	/**
	 * 经度
	 */
	private String longitude;

	private String paymentMode;

	private String scoreSerialNumber;

	/**
	 * 支付金额
	 */
	private String paymentScoreAmount;
	/**
	 * Set from the order data; HotelOrderDetialContainer.toBookBeans rebuilds a points plan when
	 * true and an ordinary room plan when false.
	 */
	private boolean isScore;
	/**
	 * 积分金额
	 */
	private String scoreAmount;
	/**
	 * 编码
	 */
	private String hotelCode;
	/**
	 * Passed through unchanged into the HotelQueryForm built by getHotelQueryForm.
	 */
	private String origin;
	/**
	 * 计划id
	 */
	private String planId;
	/**
	 * 酒店品牌，用于重新预定
	 */
	private String brand;
	/**
	 * 订单实体编号
	 */
	private String orderDisplayNo;
	/**
	 * 创建时间
	 */
	private String entryDateTime;

	/**
	 * Nested room element; toBookBeans takes the room name from it.
	 */
	@XStreamAlias("room")
	private OrderRoomInfo orderRoomInfo;
	
	/**
	 * Nested rate element; toBookBeans takes the rate code from it for both plan kinds.
	 */
	@XStreamAlias("rate")
	private RoomRate roomRate;
	
	public String getOrderDisplayNo() {
		return orderDisplayNo;
	}

	public void setOrderDisplayNo(String orderDisplayNo) {
		this.orderDisplayNo = orderDisplayNo;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getEntryDateTime() {
		return entryDateTime;
	}

	public void setEntryDateTime(String entryDateTime) {
		this.entryDateTime = entryDateTime;
	}

	public OrderHotelInfo getOrderHotelInfo() {
		return orderHotelInfo;
	}

	public void setOrderHotelInfo(OrderHotelInfo orderHotelInfo) {
		this.orderHotelInfo = orderHotelInfo;
	}

	public OrderRoomInfo getOrderRoomInfo() {
		return orderRoomInfo;
	}

	public void setOrderRoomInfo(OrderRoomInfo orderRoomInfo) {
		this.orderRoomInfo = orderRoomInfo;
	}

	public RoomRate getRoomRate() {
		return roomRate;
	}
	public void setRoomRate(RoomRate roomRate) {
		this.roomRate = roomRate;
	}
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public String getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(String couponAmount) {
		this.couponAmount = couponAmount;
	}

	public String getPrepaidAmount() {
		return prepaidAmount;
	}

	public void setPrepaidAmount(String prepaidAmount) {
		this.prepaidAmount = prepaidAmount;
	}

	public String getCheckIn() {
		return checkIn;
	}

	public void setCheckIn(String checkIn) {
		this.checkIn = checkIn;
	}

	public String getCheckOut() {
		return checkOut;
	}

	public void setCheckOut(String checkOut) {
		this.checkOut = checkOut;
	}

	public String getRooms() {
		return rooms;
	}

	public void setRooms(String rooms) {
		this.rooms = rooms;
	}

	public GuestBean getGuestBean() {
		return guestBean;
	}

	public void setGuestBean(GuestBean guestBean) {
		this.guestBean = guestBean;
	}

	public ContactPerson getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(ContactPerson contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getManagementStatus() {
		return managementStatus;
	}

	public void setManagementStatus(String managementStatus) {
		this.managementStatus = managementStatus;
	}

	public String getCancelPolicyDesc() {
		return cancelPolicyDesc;
	}

	public void setCancelPolicyDesc(String cancelPolicyDesc) {
		this.cancelPolicyDesc = cancelPolicyDesc;
	}

	public String getGuaranteePolicyDesc() {
		return guaranteePolicyDesc;
	}

	public void setGuaranteePolicyDesc(String guaranteePolicyDesc) {
		this.guaranteePolicyDesc = guaranteePolicyDesc;
	}

	public String getAddressAll() {
		return addressAll;
	}

	public void setAddressAll(String addressAll) {
		this.addressAll = addressAll;
	}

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

	public String getScoreSerialNumber() {
		return scoreSerialNumber;
	}

	public void setScoreSerialNumber(String scoreSerialNumber) {
		this.scoreSerialNumber = scoreSerialNumber;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}

	public String getPaymentScoreAmount() {
		return paymentScoreAmount;
	}

	public void setPaymentScoreAmount(String paymentScoreAmount) {
		this.paymentScoreAmount = paymentScoreAmount;
	}

	/**
	 * The getIsScore and setIsScore names make bean introspection see a property called isScore,
	 * not the usual boolean is-prefix form.
	 */
	public boolean getIsScore() {
		return isScore;
	}

	public void setIsScore(boolean isScore) {
		this.isScore = isScore;
	}

	public String getScoreAmount() {
		return scoreAmount;
	}

	public void setScoreAmount(String scoreAmount) {
		this.scoreAmount = scoreAmount;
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

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	/**
	 * 是否可取消
	 */
	public boolean isValidate() {
		// True only when the status is CONFIRM, PAY_SUCCESS, UNPAY or PAY_FAILURE, check-in is
		// set, and today formatted by Constant.DATE_FORMAT does not sort after checkIn. The test
		// compares strings, so it orders correctly only while checkIn uses that same fixed-width
		// layout; with matching layouts a check-in of today or later passes and one of yesterday
		// fails. A null checkIn is caught before the compare, so the method returns false instead
		// of throwing.
		return ("CONFIRM".equals(status)||"PAY_SUCCESS".equals(status)||"UNPAY".equals(status)||"PAY_FAILURE".equals(status)) && checkIn != null&&Constant.DATE_FORMAT.format(new Date()).compareTo(checkIn)<=0 ;
	}
	
	
	/**
	 * Builds a new HotelInfoBean on each call from this order's address, coordinates, code and
	 * price plus the nested hotel's id, name and city name; a missing hotel or city element makes
	 * it throw NullPointerException.
	 */
	public HotelInfoBean getHotelInfoBean(){
		HotelInfoBean infoBean=new HotelInfoBean();
		infoBean.setHotelId(getOrderHotelInfo().getHotelId());
		infoBean.setAddress(getAddressAll());
		infoBean.setHotelCode(getHotelCode());
		infoBean.setLat(getLatitude());
		infoBean.setLng(getLongitude());
		infoBean.setName(getOrderHotelInfo().getName());
		infoBean.setHotelId(getOrderHotelInfo().getHotelId());
		infoBean.setCity(getOrderHotelInfo().getOrderCity().getName());
		infoBean.setPrice(getPrice());
		return infoBean;
	}
	
	/**
	 * Builds a new search form holding this order's brand, stay dates, coordinates, origin and
	 * city name, the values needed to search this hotel again; the city again comes from the
	 * nested hotel element.
	 */
	public HotelQueryForm getHotelQueryForm(){
		HotelQueryForm queryForm=new HotelQueryForm();
		// The single brand string becomes the form's brands value.
		queryForm.setBrands(getBrand());
		queryForm.setDateCheckIn(getCheckIn());
		queryForm.setDateCheckOut(getCheckOut());
		queryForm.setLatitude(getLatitude());
		queryForm.setLongitude(getLongitude());
		queryForm.setOrigin(getOrigin());
		queryForm.setCityName(getOrderHotelInfo().getOrderCity().getName());
		return queryForm;
	}
}
