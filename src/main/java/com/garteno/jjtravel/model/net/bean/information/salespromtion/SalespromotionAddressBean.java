/*
 * Holds a prize result with its related flags: status, award text and type, prize record id, an
 * error message for invalid users, and activity switches. The fields are public and are also
 * exposed through getters and setters, and the class carries no XStream alias, unlike the data
 * containers beside it.
 */
package com.garteno.jjtravel.model.net.bean.information.salespromtion;

import com.garteno.jjtravel.model.net.bean.BaseContainer;

/**
 * 中奖 及收件地址
 *
 */
public class SalespromotionAddressBean extends BaseContainer {
	
	/**
	 * 状态   值     说明
	 * 
	 * MISS		隐藏微博人口
	 * NOT_WIN		显示微博人口，但未中奖  
	 * WIND			显示中奖，后面有中奖信息       
	 */
	public String status;
	
	/**
	 * Award description, kept as plain text like the other fields.
	 */
	public String awardDesc;
	
	/**
	 * 非法用户时展示
	 */
	public String error;

	
	/**
	 * 微博活动是否开启
	 */
	public  String activeStatus;
	/**
	 * 抽奖状态
	 * 不显示图标：建行Visa卡、微博不显示
	 * 显示图标：开通建行visa卡后显示，微博显示
	 */
	public String enabled;
	
	/**
	 * 中奖记录id
	 */
	public String prizeRecordId;
	
	/**
	 *	 中奖奖品类型 
	 */
	public String awardType;
	
	public String getPrizeRecordId() {
		return prizeRecordId;
	}

	public void setPrizeRecordId(String prizeRecordId) {
		this.prizeRecordId = prizeRecordId;
	}

	public String getAwardType() {
		return awardType;
	}

	public void setAwardType(String awardType) {
		this.awardType = awardType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAwardDesc() {
		return awardDesc;
	}

	public void setAwardDesc(String awardDesc) {
		this.awardDesc = awardDesc;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getActiveStatus() {
		return activeStatus;
	}

	public void setActiveStatus(String activeStatus) {
		this.activeStatus = activeStatus;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	/**
	 * Prints every field, including prize record id and award type, under the label CheckBingoBean
	 * rather than the class name, so log lines carry that label.
	 */
	@Override
	public String toString() {
		return "CheckBingoBean [status=" + status + ", awardDesc=" + awardDesc
				+ ", error=" + error + ", activeStatus=" + activeStatus
				+ ", enabled=" + enabled + ", awardType=" + awardType
				+ ", prizeRecordId=" + prizeRecordId + "]";
	}
	
}
