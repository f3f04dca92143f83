/*
 * Holds one rate plan parsed from a "plan" element. The id comes from an attribute, several child
 * elements map to renamed fields, and each repeated "promotion" child becomes one PromotionRoom in
 * promotionList. Every value except isScore stays a string, with no numeric or date parsing here.
 * RoomPlansBean filters lists of these plans by breakfast, memberLevel and rateCode.
 */
package com.garteno.jjtravel.model.net.bean.hotel.detial;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("plan")
public class RoomPlan implements Serializable {

	private static final long serialVersionUID = 2014530630304812295L;
	/**
	 * Taken from the "id" attribute of the plan element rather than from a child element.
	 */
	@XStreamAlias("id")
	@XStreamAsAttribute
	private String planId;
	@XStreamAlias("name")
	private String planName;
	@XStreamAlias("rateCode")
	private String rateCode;
	@XStreamAlias("breakfast")
	private String breakfast;
	@XStreamAlias("memberLevel")
	private String memberLevel;
	@XStreamAlias("lan")
	private String lan;
	@XStreamAlias("desc")
	private String planDesc;
	/**
	 * The "price" element lands here as raw text; nothing in this class turns it into a number.
	 */
	@XStreamAlias("price")
	private String roomPrice;
	/**
	 * A boxed Boolean, so it can be null. Code that unboxes it to boolean must check for null
	 * first.
	 */
	@XStreamAlias("isScore")
	private Boolean isScore;
	@XStreamAlias("guarantee")
	private String guarantee;
	@XStreamAlias("roomAvai")
	private String roomAvai;
	@XStreamAlias("needPay")
	private String needPay;
	@XStreamAlias("leadTime")
	private String leadTime;
	/**
	 * These three fields have no alias, so their element names must match the field names exactly.
	 */
	private String roomName;
	private String promotionDesc;
	private String ifPromotion;
	/**
	 * XStream's implicit collection takes each "promotion" element that sits directly under
	 * "plan", with no wrapper element around them. The field has no initializer, so a plan built
	 * with new starts with null here.
	 */
	@XStreamImplicit(itemFieldName="promotion")
	private List<PromotionRoom> promotionList;
	public List<PromotionRoom> getPromotionList() {
		return promotionList;
	}

	public void setPromotionList(List<PromotionRoom> promotionList) {
		this.promotionList = promotionList;
	}

	public String getIfPromotion() {
		return ifPromotion;
	}

	public void setIfPromotion(String ifPromotion) {
		this.ifPromotion = ifPromotion;
	}

	public String getPromotionDesc() {
		return promotionDesc;
	}

	public void setPromotionDesc(String promotionDesc) {
		this.promotionDesc = promotionDesc;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRoomPrice() {
		return roomPrice;
	}

	public String getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(String memberLevel) {
		this.memberLevel = memberLevel;
	}

	public void setRoomPrice(String roomPrice) {
		this.roomPrice = roomPrice;
	}

	public Boolean getIsScore() {
		return isScore;
	}

	public void setIsScore(Boolean isScore) {
		this.isScore = isScore;
	}

	public String getLeadTime() {
		return leadTime;
	}

	public void setLeadTime(String leadTime) {
		this.leadTime = leadTime;
	}

	public String getNeedPay() {
		return needPay;
	}

	public void setNeedPay(String needPay) {
		this.needPay = needPay;
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public String getRateCode() {
		return rateCode;
	}

	public void setRateCode(String rateCode) {
		this.rateCode = rateCode;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(String breakfast) {
		this.breakfast = breakfast;
	}

	public String getLan() {
		return lan;
	}

	public void setLan(String lan) {
		this.lan = lan;
	}

	public String getGuarantee() {
		return guarantee;
	}

	public void setGuarantee(String guarantee) {
		this.guarantee = guarantee;
	}

	public String getRoomAvai() {
		return roomAvai;
	}

	public void setRoomAvai(String roomAvai) {
		this.roomAvai = roomAvai;
	}

	/**
	 * Static accessor that returns the class's serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getPlanDesc() {
		return planDesc;
	}

	public void setPlanDesc(String planDesc) {
		this.planDesc = planDesc;
	}

	/**
	 * Leaves out promotionDesc, ifPromotion and promotionList.
	 */
	@Override
	public String toString() {
		return "RoomPlan [planId=" + planId + ", planName=" + planName + ", rateCode=" + rateCode + ", breakfast="
				+ breakfast + ", memberLevel=" + memberLevel + ", lan=" + lan + ", planDesc=" + planDesc
				+ ", roomPrice=" + roomPrice + ", isScore=" + isScore + ", guarantee=" + guarantee + ", roomAvai="
				+ roomAvai + ", needPay=" + needPay + ", leadTime=" + leadTime + ", roomName=" + roomName + "]";
	}

	

}
