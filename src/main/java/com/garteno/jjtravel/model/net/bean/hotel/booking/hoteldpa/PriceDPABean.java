/*
 * Collects the booking fields that the user does not type in: hotel details, the chosen rate plan,
 * price, dates and room count. setHotelInfo, setRoomInfo and setRoomPlanBean (or the two
 * setRoomPlan overloads) copy these fields from the hotel-list, hotel-detail and rate-plan beans.
 * Each of them except setRoomPlanBean catches and prints its own failures instead of throwing.
 * Through roomCountAdd and roomCountDecrease the room count stays as text between 1 and 3.
 * getTotalPrice can derive a total from price and nights instead of returning the stored total.
 */
package com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.hotel.detial.HotelBean;
import com.garteno.jjtravel.model.net.bean.hotel.detial.RoomPlan;
import com.garteno.jjtravel.model.net.bean.hotel.detial.RoomPlansHolderBean;
import com.garteno.jjtravel.model.net.bean.hotel.detial.ScorePlanBean;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.util.VerifyUtil;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 酒店房间DPA接口form报文属性（用户未填写属性）
 */
@SuppressWarnings("serial")
public class PriceDPABean extends BaseContainer implements Serializable {
	private static final long serialVersionUID = 19153460l;

	/**
	 * IMEI number for mobile terminal
	 */
	private String IMEI;
	/**
	 * the Name of booking person
	 */
	private String guestName;
	/**
	 * the flag identifying which hotel provider
	 */
	private String flag;
	/** 房价总和 */
	private String totalPrice;
	/** the type of booking order */
	private String orderType;
	/** 联系人电话 */
	private String contactPersonMobile;
	/**
	 * the user name who contact with hotel
	 */
	private String contactPersonName;
	/**
	 * the total night of staying for hotel
	 */
	private String nights;
	/**
	 * Filled together with planId by the setRoomPlan overloads, from either a normal plan or a
	 * score plan.
	 */
	private String rateCode;
	private String planId;
	/**
	 * the number of guests for a hotel room
	 */
	private String numAdult = "1";
	/** 入住日期 */
	private String dateCheckIn;
	/** 离店日期 */
	private String dateCheckOut;
	/** number of booking room */
	private String roomCount = "1";
	private String extendAgent;
	/** 房量上限 */
	private static final int MAX_NUM_OF_ROOM = 3;
	/** 房量下限 */
	private static final int MIN_NUM_OF_ROOM = 1;
	private String cardType;
	/** the promotional code */
	private String couponCodes;
	/**
	 * The hotel coordinates are kept as text and filled by setHotelInfo from the hotel-list bean.
	 */
	private String hotel_lat;
	private String hotel_lng;
	/** 联系人邮箱 */
	private String contactPersonEmail;
	/** 酒店来源 */
	private String origin;
	/** 酒店编号 */
	private String hotelCode;
	/** 酒店城市 */
	private String hotel_city;
	/** 酒店品牌 */
	private String hotel_brand;
	/** 酒店地址 */
	private String hotel_address;
	/** 酒店id */
	private String hotelId;
	/** 房型报价,单价 */
	private String price;
	/** 房间名 */
	private String roomName;
	/** 是否是积分版 */
	private Boolean isScore;
	/** 酒店 名称 */
	private String hotelName;

	/**
	 * A null hotelInfoBean throws at the first getter; the exception is caught and printed, and
	 * every field stays as it was.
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

	/**
	 * Marks the price as a normal, non-score price, so getIsScore reports false afterwards.
	 */
	public void setRoomPlan(RoomPlan roomPlan) {
		try {
			planId = roomPlan.getPlanId();
			rateCode = roomPlan.getRateCode();
			price = roomPlan.getRoomPrice();
			isScore = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as the RoomPlan overload but for a score plan, and it sets the score flag to true. A
	 * null argument throws before the flag is touched.
	 */
	public void setRoomPlan(ScorePlanBean score) {
		try {
			planId = score.getId();
			rateCode = score.getScorerateCode();
			price = score.getScoreprice();
			isScore = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only origin and hotelCode are taken from the hotel-detail bean. A null bean is caught and
	 * printed.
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
	 * 未设置总价时按晚数乘单价计算
	 * @return 总价
	 */
	public String getTotalPrice() {
		// When VerifyUtil.verifyLength(totalPrice, 0, 0) returns false, the total is derived from
		// price and nights on every call and is never stored. For example, price "199" with nights
		// "3" gives "597".
		if(!VerifyUtil.verifyLength(totalPrice,0,0)){
			// Stays "0" when either string is not a number, for example "abc". The parse exception
			// is printed, not thrown.
			String paySum="0";
			try {
				// A decimal price such as "199.5" keeps its decimals; a null leaves the result at "0".
				paySum = new BigDecimal(price).multiply(new BigDecimal(nights)).toPlainString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return paySum;
		}else {
			return this.totalPrice;
		}
		
	}
	/** 房量控制: 减 */
	public boolean roomCountDecrease() {
		try {
			// Lowers the count by one only while it is above 1, and returns true only when it
			// changed. For example, "3" becomes "2". At "1", or with text that is not a number,
			// the method returns false and leaves the value.
			if (Integer.valueOf(roomCount) > MIN_NUM_OF_ROOM) {
				roomCount = String.valueOf(Integer.valueOf(roomCount) - 1);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/** 房量控制: 加 */
	public boolean roomCountAdd() {
		try {
			// Mirrors roomCountDecrease with a ceiling of 3. For example, "2" becomes "3", and a
			// further call returns false.
			if (Integer.valueOf(roomCount) < MAX_NUM_OF_ROOM) {
				roomCount = String.valueOf(Integer.valueOf(roomCount) + 1);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/** 判断房量是否为最大房量,是的话就不能再增加房量 */
	public boolean isRoomCountMax() {
		// Uses exact equality, so a count of 4 set through setRoomCount is not reported as the
		// maximum. Unparseable text reads as 0, so both this check and isRoomCountMin are false
		// for it.
		if (getRoomCountInt()==MAX_NUM_OF_ROOM) {
			return true;
		}
		return false;
	}
	/** 判断房量是否为最小房量,是的话就不能再减少房量 */
	public boolean isRoomCountMin() {
		if(getRoomCountInt() == MIN_NUM_OF_ROOM){
			return true;
		}
		return false;
	}

	public String getHotel_address() {
		return hotel_address;
	}

	public void setHotel_address(String hotel_address) {
		this.hotel_address = hotel_address;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * Whether getTotalPrice returns this value or derives a product instead depends on
	 * VerifyUtil.verifyLength.
	 */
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

	public String getNights() {
		return nights;
	}

	public void setNights(String nights) {
		this.nights = nights;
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
	
	public int getRoomCountInt() {
		int room = 0;
		try {
			// Null or non-numeric text throws here; the error is printed and the method returns 0.
			room = Integer.valueOf(roomCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return room;
	}
	public void setRoomCountInt(int roomCount) {
		// Stores the decimal text without checking it against the 1 to 3 range that the add and
		// decrease methods keep.
		this.roomCount = ""+roomCount;
	}
	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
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

	public String getHotel_city() {
		return hotel_city;
	}

	public void setHotel_city(String hotel_city) {
		this.hotel_city = hotel_city;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public Boolean getIsScore() {
		// A flag that was never set reads as false, so callers get false before either setRoomPlan
		// overload has run.
		return isScore == null || "".equals(isScore) ? false : isScore;
	}

	public void setIsScore(Boolean isScore) {
		this.isScore = isScore;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	/**
	 * 根据会员等级选择房型计划，无普通计划时取第一个积分计划
	 */
	public void setRoomPlanBean(RoomPlansHolderBean plansBean, String memberLevel) throws Exception {

		// A null argument and any other failure inside this method surface as the same generic busy
		// message; the membership-level exception thrown here keeps its own message.
		if (plansBean == null) {
			throw new Exception("服务器繁忙，请稍后重试");
		}
		try {
			// Normal plans take priority over score plans. When normal plans exist, the member
			// level must select one, or the membership exception is thrown. When both lists are
			// empty, nothing changes and nothing is thrown.
			if (plansBean.getRoomPlans().size() > 0) {
				if (plansBean.getMaxRoomLevelForUser(memberLevel) != null) {
					setRoom(plansBean.getMaxRoomLevelForUser(memberLevel));
				}else {
					throw new Exception("您的会员等级不符合该价格");
				}
			} else if (plansBean.getScoreRoomPlans().size() > 0) {
				// Only the first score plan is used; the others are ignored.
				setRoom(plansBean.getScoreRoomPlans().get(0));
			}
		} catch (Exception e) {
			
			// The membership exception is recognised by its exact message text, so both literals
			// must stay identical, or that error turns into the busy message.
			throw "您的会员等级不符合该价格".equals(e.getMessage()) ? e : new Exception("服务器繁忙，请稍后重试");
		}
	}
	/**
	 * Takes the room name from the chosen plan. The price fields and the score flag are then set
	 * by the matching setRoomPlan overload.
	 */
	private void setRoom(RoomPlan roomPlan) {
		roomName = roomPlan.getRoomName();
		setRoomPlan(roomPlan);
	}

	private void setRoom(ScorePlanBean scorePlanBean) {
		roomName = scorePlanBean.getRoomName();
		setRoomPlan(scorePlanBean);
	}
}
