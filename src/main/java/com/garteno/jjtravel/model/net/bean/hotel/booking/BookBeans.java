/*
 * Carries one booking's state from the hotel list through the detail page and room choice to order
 * creation. That state is the query form with dates and guest counts, the chosen room plan, the
 * hotel detail, and two re-order flags. Because the class is Serializable, every field type must
 * be serializable too. The three objects start as fresh instances, so their getters return
 * non-null until a setter stores null.
 */
package com.garteno.jjtravel.model.net.bean.hotel.booking;

import com.garteno.jjtravel.model.net.bean.hotel.detial.HotelDetial;
import com.garteno.jjtravel.model.net.bean.hotel.detial.RoomPlansHolderBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelQueryForm;

import java.io.Serializable;

/**
 * 功能描述：从列表到详情 到预定期间 到 订单生成 这期间的所以数据及标识都放到此类中
 */
public class BookBeans implements Serializable {
	private static final long serialVersionUID = 211242108080253233L;
	private boolean isOrderAgain;// 是否重新预定 true 重新预定 false 正常预定
	private boolean isOrderAgainTodayOrder;// 是否重新预定今日上架 true 今日上架重新预定
	// false//正常预定和重新预定

	public boolean isOrderAgain() {
		return isOrderAgain;
	}

	public void setOrderAgain(boolean isOrderAgain) {
		this.isOrderAgain = isOrderAgain;
	}

	public boolean isOrderAgainTodayOrder() {
		return isOrderAgainTodayOrder;
	}

	public void setOrderAgainTodayOrder(boolean isOrderAgainTodayOrder) {
		this.isOrderAgainTodayOrder = isOrderAgainTodayOrder;
	}

	private HotelQueryForm hotelQueryForm = new HotelQueryForm();// 入离日期 人数

	private RoomPlansHolderBean plansBean = new RoomPlansHolderBean();// 房型 价格

	private HotelDetial hotelDetial = new HotelDetial();

	public HotelDetial getHotelDetial() {
		return hotelDetial;
	}

	public void setHotelDetial(HotelDetial hotelDetial) {
		this.hotelDetial = hotelDetial;
		this.hotelDetial.setHotelCode(this.hotelDetial.getHotelCode());
	}

	public HotelQueryForm getHotelQueryForm() {
		return hotelQueryForm;
	}

	public void setHotelQueryForm(HotelQueryForm hotelQueryForm) {
		this.hotelQueryForm = hotelQueryForm;
	}

	public RoomPlansHolderBean getPlansBean() {
		return plansBean;
	}

	public void setPlansBean(RoomPlansHolderBean plansBean) {
		this.plansBean = plansBean;
	}

	@Override
	public String toString() {
		return "BookBeans [hotelQueryForm=" + hotelQueryForm + ", plansBean="
				+ plansBean + ", hotelDetial=" + hotelDetial
				+ ", isOrderAgain=" + isOrderAgain + "]";
	}

	/**
	 * 日期是否改变
	 * 
	 * @return true:改变 false:没有改变
	 */
	public boolean isDateChange(String dateIn, String dateOut, String nights) {
		// A difference in any one of the three values counts as a change, so identical dates with
		// nights "2" against a stored "3" return true. The arguments are the receivers: a null
		// argument throws NullPointerException, while a null stored value just compares unequal.
		if (!dateIn.equals(this.getHotelQueryForm().getDateCheckIn())
				|| !dateOut.equals(this.getHotelQueryForm().getDateCheckOut())
				|| !nights.equals(this.getHotelQueryForm().getNight())) {
			return true;
		}

		return false;
	}

	/**
	 * 房间数量是否改变
	 * 
	 * @return true：改变 false：没有改变
	 */
	public boolean isRoomCountChange(String roomNum) {
		// Compares as strings, so "1" and "01" count as different. A null roomNum throws
		// NullPointerException.
		if (!roomNum.equals(this.getHotelQueryForm().getRoomCount())) {
			return true;
		}

		return false;
	}

}
