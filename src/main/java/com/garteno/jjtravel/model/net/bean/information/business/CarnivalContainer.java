/*
 * Maps the data element of a prize-draw response: a status of MISS, NOT_WIN or WIN, plus the award
 * text, award type, prize record id and switches for whether the draw and the weibo activity are
 * on. Every value stays a string, so callers compare them as text rather than as numbers or enums.
 */
package com.garteno.jjtravel.model.net.bean.information.business;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("data")
public class CarnivalContainer extends BaseContainer {
	/**
	 * status：状态，MISS（摇奖活动停止）、NOT_WIN（未中奖）、WIN（中奖）
	 */
	private String status;
	/**
	 * awardDesc:当status状态为WIN时生效
	 */
	private String awardDesc;
	/**
	 * 状态为“MISS”提示
	 */
	private String error;
	/**
	 * 微博活动是否开启 1=开启
	 */
	private String activeStatus;
	/**
	 * 摇奖活动是否开启
	 */
	private String enabled;
	/**
	 * 中奖活动id
	 */
	private String prizeRecordId;
	/**
	 * 中奖人获取到的奖品类型   REDPKG(红包) HOTIDINT(惠优券) VOUCHER(现金券) COUNTS(抵扣券)
	 */
	private String awardType;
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
	/**
	 * Puts the constant first, so a null status gives false instead of throwing; only the exact
	 * uppercase WIN counts.
	 */
	public boolean isWin() {
		return "WIN".equals(getStatus());
	}
}
