/*
 * Represents one order from the order-list response, parsed by XStream from a "hotelOrder" element
 * with a nested hotel. Besides plain accessors, it converts itself into beans used elsewhere: a
 * HotelInfoBean, a HotelQueryForm, and a BookBeans that carries plan, hotel detail and stay dates.
 * Equality and hash code go by orderNo alone, which HotelOrderListContainer relies on when it
 * removes deleted orders through contains and removeAll. The conversion methods read hotel
 * directly, so they need it non-null; haveHotel reports whether the hotel and both coordinates are
 * present.
 */
package com.garteno.jjtravel.model.net.bean.hotel.order;

import com.garteno.jjtravel.model.net.bean.hotel.booking.BookBeans;
import com.garteno.jjtravel.model.net.bean.hotel.detial.HotelDetial;
import com.garteno.jjtravel.model.net.bean.hotel.detial.RoomPlansHolderBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelQueryForm;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.TimeDealUtils;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 该类完成全部订单列表和有效订单列表的转换
 */
@XStreamAlias(value="hotelOrder")
public class HotelOrderQueryList implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized orders readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -8892638002075401646L;
    private String orderNo;
    private String orderId;
    /**
     * Mapped from the nested hotel element; it is null when the response has none.
     */
    @XStreamAlias(value = "hotel")
    private HotelInfoQueryList hotel;
    /**
     * Amounts are kept as received strings and are never parsed here.
     */
    private String price;
    private String paymentAmount;
    private String couponAmount;
    /**
     * HotelOrderListContainer compares check-in as a yyyy-MM-dd string against today, and
     * toBookBeans passes both dates to TimeDealUtils to count nights.
     */
    private String checkin;
    private String checkout;
    /**
     * Expected to hold one of the OrderState strings; HotelOrderListContainer matches it with an
     * exact, case-sensitive equals.
     */
    private String status;
    private String guests;
    private String scoreSerialNumber;
    private String paymentMode;
    private String paymentScoreAmount;
    /** [是否有积分1表示有积分] */
	private String isScore;
	/**[订单积分]*/
	private String scoreAmount;
    
    public String getGuests() {
		return guests;
	}
	public void setGuests(String guests) {
		this.guests = guests;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public HotelInfoQueryList getHotel() {
		return hotel;
	}
	public void setHotel(HotelInfoQueryList hotel) {
		this.hotel = hotel;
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
	public String getCheckin() {
		return checkin;
	}
	public void setCheckin(String checkin) {
		this.checkin = checkin;
	}
	public String getCheckout() {
		return checkout;
	}
	public void setCheckout(String checkout) {
		this.checkout = checkout;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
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
	
	
	public String getIsScore() {
		return isScore;
	}
	public void setIsScore(String isScore) {
		this.isScore = isScore;
	}
	public String getScoreAmount() {
		return scoreAmount;
	}
	public void setScoreAmount(String scoreAmount) {
		this.scoreAmount = scoreAmount;
	}
	@Override
	public String toString() {
		// Embeds hotel's own toString, which shows only id and name; guests is not printed.
		return "HotelOrderQueryList [orderNo=" + orderNo + ", orderId="
				+ orderId + ", hotel=" + hotel + ", price=" + price
				+ ", paymentAmount=" + paymentAmount + ", couponAmount="
				+ couponAmount + ", checkin=" + checkin + ", checkout="
				+ checkout + ", status=" + status + ", scoreSerialNumber=" + scoreSerialNumber + ", paymentMode=" + paymentMode + ", paymentScoreAmount=" + paymentScoreAmount + ", isScore=" + isScore + ", scoreAmount=" + scoreAmount + "]";
	}
	/**
	 * Copies address, city, coordinates and name from the hotel and the price from the order;
	 * HotelInfoBean fields not set here keep their defaults.
	 */
	public HotelInfoBean getHotelInfoBean(){
    	HotelInfoBean bean=new HotelInfoBean();
    	bean.setAddress(getHotel().getHotelAddress());
    	bean.setCity(getHotel().getHotelLocationArea());
    	bean.setLat(getHotel().getHotelLatitude());
    	bean.setLng(getHotel().getHotelLongitude());
    	bean.setPrice(getPrice());
    	bean.setName(getHotel().getName());
    	return bean;
    }
	
    /**
     * Only the city name is filled; every other query field keeps its default.
     */
    public HotelQueryForm getHotelQueryForm(){
    	HotelQueryForm form=new HotelQueryForm();
    	form.setCityName(getHotel().getHotelLocationArea());
    	return form;
    	
    }
	/**
	 * Assembles a booking bean from three parts: a plans holder with the score flag, a hotel
	 * detail with address, name and coordinates, and a query form with the stay dates, night count
	 * and coordinates.
	 */
	public BookBeans toBookBeans(){
		BookBeans bean=new BookBeans();
		RoomPlansHolderBean holderBean=new RoomPlansHolderBean();
		try {
			// Boolean.valueOf(String) yields true only for "true" in any letter case and false for
			// anything else, including null.
			holderBean.setScore(Boolean.valueOf(getIsScore()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		bean.setPlansBean(holderBean);
		HotelDetial detial=new HotelDetial();
		detial.setAddress(getHotel().getHotelAddress());
		detial.setName(getHotel().getName());
		detial.setLatitude(getHotel().getHotelLatitude());
		detial.setLongitude(getHotel().getHotelLongitude());
		bean.setHotelDetial(detial);
		HotelQueryForm form=new HotelQueryForm();
		form.setDateCheckIn(getCheckin());
		form.setDateCheckOut(getCheckout());
		// The night count from TimeDealUtils.getRemainDays is turned into a string by
		// concatenating it with "".
		form.setNight(TimeDealUtils.getRemainDays(getCheckin(), getCheckout())+"");
		form.setLatitude(getHotel().getHotelLatitude());
		form.setLongitude(getHotel().getHotelLongitude());
		bean.setHotelQueryForm(form);
		
		return bean;
	}
	
	
	public boolean haveHotel(){
		// Short-circuit order matters, because the hotel is null-checked before its coordinates
		// are read.
		return getHotel()!=null&&!StringUtils.isInvalid(getHotel().getHotelLatitude())&&!StringUtils.isInvalid(getHotel().getHotelLongitude());
	}
	@Override
	public int hashCode() {
		// The hash comes from orderNo, or 0 when it is null, so it stays consistent with equals.
		return orderNo==null?0:orderNo.hashCode();
	}
	@Override
	public boolean equals(Object o) {
		// Orders are equal only when both orderNo values are non-null and equal. An order with a
		// null orderNo therefore equals nothing, not even itself, and removeAll never removes it.
		boolean isSame=false;
		if (o!=null&&o instanceof HotelOrderQueryList) {
			HotelOrderQueryList order2=(HotelOrderQueryList) o;
			if (order2.getOrderNo()!=null&&orderNo!=null) {
				isSame= orderNo.equals(order2.getOrderNo());
			}
		}
		return isSame;
	}
	

	
}
