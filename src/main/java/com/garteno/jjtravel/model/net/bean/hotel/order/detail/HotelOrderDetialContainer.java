/*
 * Wraps the order detail parsed from a data XML element, on top of BaseContainer. toBookBeans
 * turns the order back into booking input, and isNeedSelectDate checks the order's dates. Both go
 * through getHotelOrderDetial, which never returns null.
 */
package com.garteno.jjtravel.model.net.bean.hotel.order.detail;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.hotel.booking.BookBeans;
import com.garteno.jjtravel.model.net.bean.hotel.detial.HotelDetial;
import com.garteno.jjtravel.model.net.bean.hotel.detial.RoomPlan;
import com.garteno.jjtravel.model.net.bean.hotel.detial.RoomPlansHolderBean;
import com.garteno.jjtravel.model.net.bean.hotel.detial.ScorePlanBean;
import com.garteno.jjtravel.model.util.TimeDealUtils;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("data")
public class HotelOrderDetialContainer extends BaseContainer{

	@XStreamAlias("hotelOrder")
	private HotelOrderDetial hotelOrderDetial;

	/**
	 * Creates an empty detail on first access when none was parsed, so callers get an object with
	 * null fields rather than a null reference.
	 */
	public HotelOrderDetial getHotelOrderDetial() {
		if(hotelOrderDetial==null){
			hotelOrderDetial=new HotelOrderDetial();
		}
		return hotelOrderDetial;
	}

	public void setHotelOrderDetial(HotelOrderDetial hotelOrderDetial) {
		this.hotelOrderDetial = hotelOrderDetial;
	}
	
	/**
	 * Builds booking input with exactly one plan whose id, room name and rate code come from this
	 * order; without parsed room and rate elements it throws NullPointerException.
	 */
	public BookBeans toBookBeans(){
		
		BookBeans bookBeans=new BookBeans();
		bookBeans.setHotelQueryForm(getHotelOrderDetial().getHotelQueryForm());
		RoomPlansHolderBean holderBean=new RoomPlansHolderBean();
		holderBean.setScore(getHotelOrderDetial().getIsScore());
		// A points order yields a ScorePlanBean that carries the points amount; any other order
		// yields a RoomPlan.
		if(holderBean.isScore()){
			List<ScorePlanBean> scorePlanBeans=new ArrayList<ScorePlanBean>();
			ScorePlanBean scorePlanBean=new ScorePlanBean();
			// The field is read directly because the getter call above has already made it
			// non-null.
			scorePlanBean.setId(hotelOrderDetial.getPlanId());
			scorePlanBean.setScoreprice(hotelOrderDetial.getScoreAmount());
			scorePlanBean.setRoomName(hotelOrderDetial.getOrderRoomInfo().getName());
			scorePlanBean.setScorerateCode(hotelOrderDetial.getRoomRate().getCode());
			scorePlanBeans.add(scorePlanBean);
			holderBean.setScoreRoomPlans(scorePlanBeans);
		}else {
			List<RoomPlan> plans=new ArrayList<RoomPlan>();
			RoomPlan plan=new RoomPlan();
			plan.setPlanId(hotelOrderDetial.getPlanId());
			plan.setRoomName(hotelOrderDetial.getOrderRoomInfo().getName());
			plan.setRateCode(hotelOrderDetial.getRoomRate().getCode());
			plans.add(plan);
			holderBean.setRoomPlans(plans);
		}
		bookBeans.setPlansBean(holderBean);
		HotelDetial hotelDetial=new HotelDetial();
		hotelDetial.setAddress(getHotelOrderDetial().getAddressAll());
		hotelDetial.setBrand(getHotelOrderDetial().getBrand());
		// Each call builds a new HotelInfoBean, so city, id and name come from the nested hotel
		// element.
		hotelDetial.setCity(getHotelOrderDetial().getHotelInfoBean().getCity());
		hotelDetial.setHotelId(getHotelOrderDetial().getHotelInfoBean().getHotelId());
		hotelDetial.setLatitude(getHotelOrderDetial().getLatitude());
		hotelDetial.setLongitude(getHotelOrderDetial().getLongitude());
		hotelDetial.setName(getHotelOrderDetial().getHotelInfoBean().getName());
		hotelDetial.setPrice(getHotelOrderDetial().getPrice());
		bookBeans.setHotelDetial(hotelDetial);
		return bookBeans;
	}
	
	/**
	 * True whenever TimeDealUtils.compare_date, given the "day" unit, returns anything but zero
	 * for the entry time against the check-in date.
	 */
	public boolean isNeedSelectDate(){
		return TimeDealUtils.compare_date(getHotelOrderDetial().getEntryDateTime(), getHotelOrderDetial().getCheckIn(),"day")!=0;
	}
}
