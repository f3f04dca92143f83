/*
 * The request form for fetching coupons that apply to a booking. initData copies the booking mode,
 * check-in date and night count from the booking's hotel query form. The order and pay amounts are
 * filled only through their setters.
 */
package com.garteno.jjtravel.model.net.bean.member.coupon;

import com.garteno.jjtravel.model.net.bean.BaseForm;
import com.garteno.jjtravel.model.net.bean.hotel.booking.BookBeans;

/**
 * @Description: (CouponListForm)
 *
 */
public class CouponListForm extends BaseForm {

    /** 订单金额	 */
    private String orderAmount;
    /** 实付金额 */
    private String payAmount;
    /** 预定间夜数 */
    private String numRoomNights;
    /** 预订模式		 */
    private String bookingModule;
    /** 入住时间	 */
    private String dateCheckIn;

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getNumRoomNights() {
        return numRoomNights;
    }

    public void setNumRoomNights(String numRoomNights) {
        this.numRoomNights = numRoomNights;
    }

    public String getBookingModule() {
        return bookingModule;
    }

    public void setBookingModule(String bookingModule) {
        this.bookingModule = bookingModule;
    }

    public String getDateCheckIn() {
        return dateCheckIn;
    }

    public void setDateCheckIn(String dateCheckIn) {
        this.dateCheckIn = dateCheckIn;
    }

    /**
     * If bookBeans or its query form is null, the exception stops the remaining assignments. Fields
     * already set stay set, and the rest keep their old values.
     */
    public void initData(BookBeans bookBeans){
        try {
            // The booking mode is taken from the query form's origin value.
            this.bookingModule = bookBeans.getHotelQueryForm().getOrigin();
            this.dateCheckIn = bookBeans.getHotelQueryForm().getDateCheckIn();
            // The night count from the query form is used as the room-night count.
            this.numRoomNights = bookBeans.getHotelQueryForm().getNight();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
