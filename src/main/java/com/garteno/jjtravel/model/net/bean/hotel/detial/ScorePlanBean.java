/*
 * Maps one "scorePlan" XML element to a points plan through XStream. The id comes from an
 * attribute, most other fields come from child elements named by their aliases, and repeated
 * "promotion" children go straight into promotionList with no wrapper element. Apart from
 * getScoreprice, which trims the price for display, the accessors hand values through unchanged.
 */
package com.garteno.jjtravel.model.net.bean.hotel.detial;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

/**
 * 积分计划的JAVABEAN
 *
 */
@XStreamAlias("scorePlan")
public class ScorePlanBean implements Serializable {

	/**
	 * Read from an attribute of the scorePlan element, not from a child element.
	 */
	@XStreamAlias("id")
    @XStreamAsAttribute
	private String id;					//积分计划编码
	
	@XStreamAlias("scorename")
	private String scorename;			//计划名称
	@XStreamAlias("scorerateCode")
	private String scorerateCode;		//价格码
	@XStreamAlias("scorebreakfast")
	private String scorebreakfast;		//早餐
	@XStreamAlias("scorelan")
	private String scorelan;			//网络
	@XStreamAlias("scoredesc")
	private String scoredesc;			//计划说明
	/**
	 * Has no alias, so XStream matches an element named after the field itself.
	 */
	private String promotionDesc;		//使用说明
	@XStreamAlias("scoreprice")
	private String scoreprice;			//原价
	@XStreamAlias("scoreguarantee")
	private String scoreguarantee;		//担保规则
	@XStreamAlias("scoreroomAvai")
	private String scoreroomAvai;		//房间可用
	@XStreamAlias("scoreneedPay")
	private String scoreneedPay;		//即时确认
	/**
	 * Kept as text, like every other level in these beans.
	 */
	@XStreamAlias("memberLevel")
	private String memberLevel;			//会员等级
	@XStreamAlias("scoreleadTime")
	private String scoreleadTime;		//提前时间
	@XStreamAlias("scoreminLOS")
	private String scoreminLOS   ;		//最小连住天数
	@XStreamAlias("scoremaxLOS")
	private String scoremaxLOS;			//最大连住天数
	@XStreamAlias("scorecT")
	private String scorecT;
	@XStreamAlias("scorecF")
	private String scorecF;
	@XStreamAlias("scorecA")
	private String scorecA;

	/**
	 * The field has no initializer, so it stays null unless parsing or setPromotionList fills it.
	 */
	@XStreamImplicit(itemFieldName="promotion")
	private List<PromotionRoom> promotionList;
	/**
	 * Has no alias, so any value must come from an element named ifPromotion or from the setter.
	 */
	private String ifPromotion;			//是否促销
	
	/**
	 * RoomPlansHolderBean.getPlanOrScoreRoomName reads this from the first points plan when that
	 * holder is in points mode.
	 */
	private String roomName; //房型名称
	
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

	public List<PromotionRoom> getPromotionList() {
		return promotionList;
	}

	public void setPromotionList(List<PromotionRoom> promotionList) {
		this.promotionList = promotionList;
	}
	
	/**
	 * XStream and Java serialization can both build the bean through this no-argument constructor.
	 */
	public ScorePlanBean() {
		super();
	}

	/**
	 * Changing this value stops instances serialized with the old value from being read back.
	 */
	private static final long serialVersionUID = 6489944321753393432L;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getScorename() {
		return scorename;
	}

	public void setScorename(String scorename) {
		this.scorename = scorename;
	}

	public String getScorerateCode() {
		return scorerateCode;
	}

	public void setScorerateCode(String scorerateCode) {
		this.scorerateCode = scorerateCode;
	}

	public String getScorebreakfast() {
		return scorebreakfast;
	}

	public void setScorebreakfast(String scorebreakfast) {
		this.scorebreakfast = scorebreakfast;
	}

	public String getScorelan() {
		return scorelan;
	}

	public void setScorelan(String scorelan) {
		this.scorelan = scorelan;
	}

	public String getScoredesc() {
		return scoredesc;
	}

	public void setScoredesc(String scoredesc) {
		this.scoredesc = scoredesc;
	}

	public String getScoreprice() {
		
		 // The cast truncates toward zero, so "-3.7" gives "-3", and a value too large for an int
		 // caps at Integer.MAX_VALUE; the stored field keeps its full text.
		 try {
	          // Drops the fraction for display, e.g. "128.50" becomes "128". Text that won't parse,
	          // or a null price, is returned unchanged.
	          return  String.valueOf((int) Float.parseFloat(scoreprice));
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
		return scoreprice;
	
	}

	public String getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(String memberLevel) {
		this.memberLevel = memberLevel;
	}

	/**
	 * Stores the raw text; only the getter drops the fraction.
	 */
	public void setScoreprice(String scoreprice) {
		this.scoreprice = scoreprice;
	}

	public String getScoreguarantee() {
		return scoreguarantee;
	}

	public void setScoreguarantee(String scoreguarantee) {
		this.scoreguarantee = scoreguarantee;
	}

	public String getScoreroomAvai() {
		return scoreroomAvai;
	}

	public void setScoreroomAvai(String scoreroomAvai) {
		this.scoreroomAvai = scoreroomAvai;
	}

	public String getScoreneedPay() {
		return scoreneedPay;
	}

	public void setScoreneedPay(String scoreneedPay) {
		this.scoreneedPay = scoreneedPay;
	}

	public String getScoreleadTime() {
		return scoreleadTime;
	}

	public void setScoreleadTime(String scoreleadTime) {
		this.scoreleadTime = scoreleadTime;
	}

	public String getScoreminLOS() {
		return scoreminLOS;
	}

	public void setScoreminLOS(String scoreminLOS) {
		this.scoreminLOS = scoreminLOS;
	}

	public String getScoremaxLOS() {
		return scoremaxLOS;
	}

	public void setScoremaxLOS(String scoremaxLOS) {
		this.scoremaxLOS = scoremaxLOS;
	}

	public String getScorecT() {
		return scorecT;
	}

	public void setScorecT(String scorecT) {
		this.scorecT = scorecT;
	}

	public String getScorecF() {
		return scorecF;
	}

	public void setScorecF(String scorecF) {
		this.scorecF = scorecF;
	}

	public String getScorecA() {
		return scorecA;
	}

	public void setScorecA(String scorecA) {
		this.scorecA = scorecA;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	
	
}
