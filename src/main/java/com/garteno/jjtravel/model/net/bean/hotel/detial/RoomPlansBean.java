/*
 * Holds the rate plans parsed from repeated "plan" elements and provides four filters over plan
 * lists. Each filter works on the list passed to it, not on the roomPlans field, and returns a new
 * list, leaving the caller's list unchanged. The filters keep plans with breakfast, keep plans
 * matching a member level, drop plans whose rate code is in HotelDetailActivity.NoProRateCode, and
 * keep plans whose rate code is in HotelDetailActivity.MemberRateCode. An exception inside a
 * filter is printed, and the list is returned as it stood at that point.
 */
package com.garteno.jjtravel.model.net.bean.hotel.detial;

import com.garteno.jjtravel.controller.hotel.detail.HotelDetailActivity;
import com.garteno.jjtravel.model.util.StringUtils;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@XStreamAlias("plans")
public class RoomPlansBean implements Serializable{

	private static final long serialVersionUID = 7756249909270340787L;

	/**
	 * Each "plan" child is added directly, with no wrapper element. The initializer gives an empty
	 * list when the bean is built with new.
	 */
	@XStreamImplicit(itemFieldName="plan")
	private List<RoomPlan> roomPlans = new ArrayList<RoomPlan>();

	public List<RoomPlan> getRoomPlans() {
		return roomPlans;
	}

	public void setRoomPlans(List<RoomPlan> roomPlans) {
		this.roomPlans = roomPlans;
	}
	/**
	 * Copies the input first, so removals do not touch the caller's list. A plan is dropped when
	 * its breakfast is blank or exactly "0": "2" is kept, while "0" and "" are removed. A null
	 * roomPlan throws from addAll, which sits outside the try. A null element throws inside the
	 * try, and the copy is returned filtered only up to that element.
	 */
	public List<RoomPlan> getHasBreakfastRoomPlan(List<RoomPlan> roomPlan){
		List<RoomPlan> hasBreakfastRoomPlan=new ArrayList<RoomPlan>();
		hasBreakfastRoomPlan.addAll(roomPlan);
		try {
			if ((hasBreakfastRoomPlan!=null)&&(hasBreakfastRoomPlan.size()>0)) {
				for (Iterator<RoomPlan> iterator = hasBreakfastRoomPlan.iterator();iterator.hasNext();) {
					RoomPlan roomplan=iterator.next();
					if ((StringUtils.isBlank(roomplan.getBreakfast()))||(roomplan.getBreakfast().equals("0"))) {
						iterator.remove();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasBreakfastRoomPlan;
	}
	/**
	 * Keeps plans whose memberLevel contains memberLevel, ignoring case; a plan with a null level
	 * is dropped.
	 */
	public List<RoomPlan> getCanOrderRoomPlan(List<RoomPlan> roomPlan,String memberLevel){
		// The match is a substring test, so a memberLevel of "gold" keeps a plan whose level is
		// "GOLD,SILVER". A null memberLevel throws as soon as a plan with a non-null level is
		// reached. That exception is caught, and the list keeps only the removals made before it.
		List<RoomPlan> canOrderRoomPlan=new ArrayList<RoomPlan>();
		canOrderRoomPlan.addAll(roomPlan);
		try {
			if ((canOrderRoomPlan!=null)&&(canOrderRoomPlan.size()>0)) {
				for (Iterator<RoomPlan> iterator = canOrderRoomPlan.iterator();iterator.hasNext();) {
					RoomPlan roomplan=iterator.next();
					if (roomplan.getMemberLevel() == null || !roomplan.getMemberLevel().toLowerCase().contains(memberLevel.toLowerCase())) {
						iterator.remove();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return canOrderRoomPlan;
	}
		/**
		 * A plan is removed when its trimmed rateCode equals toString() of any NoProRateCode
		 * constant, so " X1 " is tested as "X1". A null rateCode throws; the loop then stops, and
		 * every plan not yet checked stays in the result.
		 */
		public List<RoomPlan> getProRoomPlan(List<RoomPlan> roomPlan){
			List<RoomPlan> proRoomPlan=new ArrayList<RoomPlan>();
			proRoomPlan.addAll(roomPlan);
			try {
				if ((proRoomPlan!=null)&&(proRoomPlan.size()>0)) {
					for(Iterator<RoomPlan> iterator=proRoomPlan.iterator();iterator.hasNext();){
						RoomPlan roomplan = iterator.next();
						boolean flag = false;
						for (HotelDetailActivity.NoProRateCode code : HotelDetailActivity.NoProRateCode.values()) {						
							if (roomplan.getRateCode().trim().equals(code.toString())) {
								flag=true;
								break;
							}
						}
						if (flag) {
							iterator.remove();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				}
			return proRoomPlan;
			}
		/**
		 * Builds the result from an empty list, so null or empty input gives an empty list. There
		 * is no break after a match, so a plan is added once for each MemberRateCode constant
		 * whose toString() equals its trimmed rateCode. A null rateCode ends the loop and keeps
		 * the plans added so far.
		 */
		public List<RoomPlan> getMemberRoomPlan(List<RoomPlan> roomPlan){
			List<RoomPlan> memberRoomPlan=new ArrayList<RoomPlan>();
			try {
				if ((roomPlan!=null)&&(roomPlan.size()>0)) {			
					for (RoomPlan _roomPlan : roomPlan) {
						
							for (HotelDetailActivity.MemberRateCode  iterable_element : HotelDetailActivity.MemberRateCode.values()) {
								if (_roomPlan.getRateCode().trim().equals(iterable_element.toString())) {
									memberRoomPlan.add(_roomPlan);
								}
							}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();			
			}
			return memberRoomPlan;
		}
}
