/*
 * Carries one hotel order's display and payment data, mostly as Strings plus two int discount
 * amounts, and can be serialized. Which init method fills it depends on where the order comes
 * from. initData reads an order detail plus the login, initHotelOrderQueryList reads an order-list
 * entry, and initHotelOrderDetialContainer reads a detail container. setTransferBean and
 * initTotalPrice take the total from the first booking plan, and setPriceTimeDpaBean overwrites
 * the total and the prepay amount from a price container. Each call overwrites the fields it sets,
 * so the last writer wins.
 */
package com.garteno.jjtravel.model.net.bean.hotel.booking.order;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.hotel.booking.BookBeans;
import com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa.PriceTimeDpaContainer;
import com.garteno.jjtravel.model.net.bean.hotel.detial.RoomPlansHolderBean;
import com.garteno.jjtravel.model.net.bean.hotel.order.HotelOrderQueryList;
import com.garteno.jjtravel.model.net.bean.hotel.order.detail.HotelOrderDetial;
import com.garteno.jjtravel.model.net.bean.hotel.order.detail.HotelOrderDetialContainer;
import com.garteno.jjtravel.model.net.bean.member.login.LoginContainer;
import com.garteno.jjtravel.model.util.TimeDealUtils;
import com.garteno.jjtravel.model.util.VerifyUtil;

import java.io.Serializable;

public class OrderPayBean extends BaseContainer implements Serializable{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2435138083L;
	private String guestName;
	private String contactPersonMobile;// 联系人手机
	/**
	 * Defaults to "1" so the getTotalPrice fallback counts one night when no init method has set
	 * nights.
	 */
	private String nights = "1"; // 间夜数
	private String dateCheckIn;// 入住日期
	private String dateCheckOut; // 离店日期
	private String roomCount;
	private String roomName;
	private String orderStatus;
	private String hotel_lat;
	private String hotel_lng;
	private String hotel_city;// 酒店所在城市
	private String hotelName;
	/**
	 * Boxed, so it is null until something sets it, and getIsScore can return null.
	 */
	private Boolean isScore; // 判断是否是积分订单
	private String leftScore; // 剩余积分
	private String guaranteePolicyDesc; // 酒店的政策介绍
	private String scoreAmount;// 积分点
	private String paymentAmount;// 现在需要付的现金金额
	private String paychannle; // 支付渠道 即"HOTEL"
	private String orderNo; // 订单号码
	private String userId; // 用户的id
	private String totalPrice; //总的价格
	private String bgUrl;
	private String userID;
	private String callURL;
	/**
	 * With neither a total nor a room price set, the getTotalPrice fallback gives 1 × 0 = "0".
	 */
	private String roomPrice = "0";// 房间的价格，按int解析
	private String contactPersonName;// 联系人
	private String status;
	private String warrantPolicy; // 担保政策
	private String cancelPolicy; // 取消政策
	
	/**
	 * Set from the price container's firstPayMoney in setPriceTimeDpaBean.
	 */
	private int  reductionInPrice ;//实际减少的金额
	
	
	/**
	 * Set in setPriceTimeDpaBean from the container's total price parsed as an int.
	 */
	private int  reductionInTotalPrice ;//总的优惠金额

	/**
	 * Copies an order detail into this bean with no exception handling, so a null guest bean,
	 * contact person, hotel info or city throws out of the method. Fields set before the failing
	 * line keep their new values. The guest name is the toString of the names object, paychannle
	 * is fixed to "HOTEL", and roomName is not touched.
	 */
	public void initData(LoginContainer loginContainer, HotelOrderDetial orderDetial) {
		
		setGuestName(orderDetial.getGuestBean().getNames().toString());
		setContactPersonMobile(orderDetial.getContactPerson().getMobile());
		setContactPersonName(orderDetial.getContactPerson().getName());
		// Nights is computed from the two dates by TimeDealUtils rather than read from the detail.
		// The empty-string concatenation turns the int into a String.
		setNights("" + TimeDealUtils.getRemainDays(orderDetial.getCheckIn(), orderDetial.getCheckOut()));
		setDateCheckIn(orderDetial.getCheckIn());
		setDateCheckOut(orderDetial.getCheckOut());
		setOrderNo(orderDetial.getOrderNo());
		setRoomCount(orderDetial.getRooms());
		setOrderStatus(orderDetial.getStatus());
		setHotel_lat(orderDetial.getLatitude());
		setHotel_lng(orderDetial.getLongitude());
		setHotel_city(orderDetial.getOrderHotelInfo().getOrderCity().getName());
		setHotelName(orderDetial.getOrderHotelInfo().getName());
		setIsScore(orderDetial.getIsScore());
		setPaychannle("HOTEL");
		setGuaranteePolicyDesc(orderDetial.getGuaranteePolicyDesc());
		setScoreAmount(orderDetial.getScoreAmount());
		setPaymentAmount(orderDetial.getPaymentAmount());
		setTotalPrice(orderDetial.getPrice());
		setUserId(loginContainer.getUserId()); // 用户的id
		setCancelPolicy(orderDetial.getCancelPolicyDesc());
	}

	/**
	 * Sets the score flag from the plans, then takes the first plan's price as the total. If the
	 * plan list is empty, the exception is printed and totalPrice keeps its
	 * earlier value.
	 */
	public void setTransferBean(BookBeans bookBeans) {
		// The flag is set before the try, so it stays updated even when the plan lookup below
		// throws.
		setIsScore(bookBeans.getPlansBean().isScore());
		try {
			if (isScore) {// 判断是否是积分
				totalPrice =bookBeans.getPlansBean().getScoreRoomPlans().get(0).getScoreprice();
			} else {

				totalPrice =bookBeans.getPlansBean().getRoomPlans().get(0).getRoomPrice();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Assigns the total first, outside the try, so it is kept even if parsing fails. Example: a
	 * total of "580" gives reductionInTotalPrice 580, then reductionInPrice is set. A total of
	 * "580.00" or null throws NumberFormatException, and both reductions keep their old values.
	 * The prepay amount is assigned after the catch, so a parse failure does not skip it.
	 */
	public void setPriceTimeDpaBean(PriceTimeDpaContainer priceTimeDpaContainer) {
		totalPrice = priceTimeDpaContainer.getTotalPrice();
		try {
			setReductionInTotalPrice(Integer.valueOf(priceTimeDpaContainer.getTotalPrice()));
			setReductionInPrice(priceTimeDpaContainer.firstPayMoney);

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		paymentAmount = priceTimeDpaContainer.getPrepayPrice();
	}

	/**
	 * Returns the stored total when VerifyUtil finds it not blank. Otherwise it multiplies nights
	 * by roomPrice as ints, without storing the result. Example: nights "2" and roomPrice "300"
	 * give "600". A roomPrice of "299.5" fails to parse, and the result stays "0". toString and
	 * isScoreEnough read the raw field, so they never see this fallback.
	 */
	public String getTotalPrice() {
		if (VerifyUtil.verifyNotBlank(totalPrice)) {
			return totalPrice;
		} else {
			// 没有总价时按间夜数乘房价计算
			String price = "0";
			try {
				// Both values must be whole-number strings. A product past the int range wraps
				// instead of throwing.
				price = String.valueOf(Integer.parseInt(nights) * Integer.parseInt(roomPrice));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return price;
		}

	}

	/**
	 * 判断积分是否足够
	 * 
	 * @param leftScoreString 剩余积分
	 * @return 剩余积分不少于总价时为true
	 */
	public boolean isScoreEnough(String leftScoreString) {
		// Reads the totalPrice field directly, not getTotalPrice, so with no stored total it
		// parses null and the result is false. Example: a total of "500" with a balance of "800"
		// gives true, and a balance of "abc" gives false. Parsing as long keeps large balances
		// from overflowing.
		boolean isScoreEnough = false;
		try {
			long needMoneyInt = Long.parseLong(totalPrice);
			long leftScoreInt = Long.parseLong(leftScoreString);
			if (leftScoreInt >= needMoneyInt) {
				isScoreEnough = true;
			} else {
				isScoreEnough = false;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return isScoreEnough;
	}

	public String getRoomPrice() {
		return roomPrice;
	}

	public String getWarrantPolicy() {
		return warrantPolicy;
	}

	public void setWarrantPolicy(String warrantPolicy) {
		this.warrantPolicy = warrantPolicy;
	}

	public String getCancelPolicy() {
		return cancelPolicy;
	}

	public void setCancelPolicy(String cancelPolicy) {
		this.cancelPolicy = cancelPolicy;
	}

	public void setRoomPrice(String roomPrice) {
		this.roomPrice = roomPrice;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getCallURL() {
		return callURL;
	}

	public void setCallURL(String callURL) {
		this.callURL = callURL;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getBgUrl() {
		return bgUrl;
	}

	public void setBgUrl(String bgUrl) {
		this.bgUrl = bgUrl;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPaychannle() {
		return paychannle;
	}

	public void setPaychannle(String paychannle) {
		this.paychannle = paychannle;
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

	public String getNights() {
		return nights;
	}

	public void setNights(String nights) {
		this.nights = nights;
	}

	public String getDateCheckIn() {
		return dateCheckIn;
	}

	public int getReductionInTotalPrice() {
		return reductionInTotalPrice;
	}

	public void setReductionInTotalPrice(int reductionInTotalPrice) {
		this.reductionInTotalPrice = reductionInTotalPrice;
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

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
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

	public String getHotel_city() {
		return hotel_city;
	}

	public void setHotel_city(String hotel_city) {
		this.hotel_city = hotel_city;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public Boolean getIsScore() {
		return isScore;
	}

	public void setIsScore(Boolean isScore) {
		this.isScore = isScore;
	}

	public String getLeftScore() {
		return leftScore;
	}

	public void setLeftScore(String leftScore) {
		this.leftScore = leftScore;
	}

	public String getGuaranteePolicyDesc() {
		return guaranteePolicyDesc;
	}

	public void setGuaranteePolicyDesc(String guaranteePolicyDesc) {
		this.guaranteePolicyDesc = guaranteePolicyDesc;
	}

	public String getScoreAmount() {
		return scoreAmount;
	}

	public void setScoreAmount(String scoreAmount) {
		this.scoreAmount = scoreAmount;
	}

	public String getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(String paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public String getContactPersonName() {
		return contactPersonName;
	}

	public void setContactPersonName(String contactPersonName) {
		this.contactPersonName = contactPersonName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getReductionInPrice() {
		return reductionInPrice;
	}

	public void setReductionInPrice(int reductionInPrice) {
		this.reductionInPrice = reductionInPrice;
	}

	/**
	 * The dates, guests and paychannle are set before the try. If the hotel object is null or any
	 * later step throws, the remaining fields keep their earlier values and the exception is only
	 * printed.
	 */
	public void initHotelOrderQueryList(HotelOrderQueryList hotelOrderQueryList) {
		setDateCheckIn(hotelOrderQueryList.getCheckin());
		setDateCheckOut(hotelOrderQueryList.getCheckout());
		setGuestName(hotelOrderQueryList.getGuests());
		setPaychannle("HOTEL");
		try {
			setHotel_lat(hotelOrderQueryList.getHotel().getHotelLatitude());
			setHotel_lng(hotelOrderQueryList.getHotel().getHotelLongitude());
			setHotelName(hotelOrderQueryList.getHotel().getName());
			// Boolean.valueOf(String) is true only for "true" in any letter case. Null or any
			// other text gives false.
			setIsScore(Boolean.valueOf(hotelOrderQueryList.getIsScore()));
			setOrderNo(hotelOrderQueryList.getOrderNo());
			setPaymentAmount(hotelOrderQueryList.getPaymentAmount());
			setScoreAmount(hotelOrderQueryList.getScoreAmount());
			setTotalPrice(hotelOrderQueryList.getPrice());
			
			// Runs last, so a failure on any earlier line in the try skips it, and nights keeps
			// its previous value (default "1").
			setNights(""+TimeDealUtils.getRemainDays(hotelOrderQueryList.getCheckin(), hotelOrderQueryList.getCheckout()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Has no exception handling, so any null part of the detail throws out of the method. Unlike
	 * initData, the city comes from getHotelInfoBean().getCity(), the guest name from
	 * formatString, and roomName is filled. paymentAmount, orderStatus and userId are not set and
	 * keep their earlier values.
	 */
	public void initHotelOrderDetialContainer(HotelOrderDetialContainer hotelOrderDetialContainer) {
		setOrderNo(hotelOrderDetialContainer.getHotelOrderDetial().getOrderNo());
		setDateCheckIn(hotelOrderDetialContainer.getHotelOrderDetial().getCheckIn());
		setDateCheckOut(hotelOrderDetialContainer.getHotelOrderDetial().getCheckOut());
		setPaychannle("HOTEL");
		setContactPersonMobile(hotelOrderDetialContainer.getHotelOrderDetial().getContactPerson().getMobile());
		setContactPersonName(hotelOrderDetialContainer.getHotelOrderDetial().getContactPerson().getName());
		setGuaranteePolicyDesc(hotelOrderDetialContainer.getHotelOrderDetial().getGuaranteePolicyDesc());
		setCancelPolicy(hotelOrderDetialContainer.getHotelOrderDetial().getCancelPolicyDesc());
		setGuestName(hotelOrderDetialContainer.getHotelOrderDetial().getGuestBean().formatString());
		setHotel_city(hotelOrderDetialContainer.getHotelOrderDetial().getHotelInfoBean().getCity());
		setHotel_lat(hotelOrderDetialContainer.getHotelOrderDetial().getLatitude());
		setHotel_lng(hotelOrderDetialContainer.getHotelOrderDetial().getLongitude());
		setHotelName(hotelOrderDetialContainer.getHotelOrderDetial().getHotelInfoBean().getName());
		setIsScore(hotelOrderDetialContainer.getHotelOrderDetial().getIsScore());
		setNights(""+TimeDealUtils.getRemainDays(hotelOrderDetialContainer.getHotelOrderDetial().getCheckIn(), hotelOrderDetialContainer.getHotelOrderDetial().getCheckOut()));
		setRoomCount(hotelOrderDetialContainer.getHotelOrderDetial().getRooms());
		setRoomName(hotelOrderDetialContainer.getHotelOrderDetial().getOrderRoomInfo().getName());
		setScoreAmount(hotelOrderDetialContainer.getHotelOrderDetial().getScoreAmount());
		setTotalPrice(hotelOrderDetialContainer.getHotelOrderDetial().getPrice());
	}

	/**
	 * Prints the raw fields, so totalPrice shows null here even when getTotalPrice would return
	 * the nights × roomPrice fallback.
	 */
	@Override
	public String toString() {
		return "OrderPayBean [guestName=" + guestName + ", contactPersonMobile=" + contactPersonMobile + ", nights=" + nights + ", dateCheckIn=" + dateCheckIn + ", dateCheckOut=" + dateCheckOut
				+ ", roomCount=" + roomCount + ", roomName=" + roomName + ", orderStatus=" + orderStatus + ", hotel_lat=" + hotel_lat + ", hotel_lng=" + hotel_lng + ", hotel_city=" + hotel_city
				+ ", hotelName=" + hotelName + ", isScore=" + isScore + ", leftScore=" + leftScore + ", guaranteePolicyDesc=" + guaranteePolicyDesc + ", scoreAmount=" + scoreAmount + ", paymentAmount="
				+ paymentAmount + ", paychannle=" + paychannle + ", orderNo=" + orderNo + ", userId=" + userId + ", totalPrice=" + totalPrice + ", bgUrl=" + bgUrl + ", userID=" + userID + ", callURL=" + callURL
				+ ", roomPrice=" + roomPrice + ", contactPersonName=" + contactPersonName + ", status=" + status + ", warrantPolicy=" + warrantPolicy + ", cancelPolicy=" + cancelPolicy + ", reductionInPrice="
				+ reductionInPrice + ", reductionInTotalPrice=" + reductionInTotalPrice + "]";
	}

	/**
	 * Sets the total from the first plan of the kind flagged by isScore. An empty list is printed,
	 * and the earlier total is kept.
	 */
	public void initTotalPrice(RoomPlansHolderBean plansBean) {
		// Branches on the plans bean's own score flag and, unlike setTransferBean, leaves this
		// bean's isScore field unchanged.
		try {
			if(plansBean.isScore()){
				setTotalPrice(plansBean.getScoreRoomPlans().get(0).getScoreprice());
			}else {
				setTotalPrice(plansBean.getRoomPlans().get(0).getRoomPrice());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
