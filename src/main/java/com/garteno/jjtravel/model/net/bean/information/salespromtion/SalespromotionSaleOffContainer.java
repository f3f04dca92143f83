/*
 * Maps the data element that controls the discounted-purchase page: an isOpen flag, description
 * text, an activity start time and a payment feedback text. isActivitySalesOpen combines the first
 * three with the server time to decide whether the offer applies.
 */
package com.garteno.jjtravel.model.net.bean.information.salespromtion;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.util.StringUtils;
import com.garteno.jjtravel.model.util.TimeDealUtils;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("data")
/**
 * 优惠购买展架
 *
 */
public class SalespromotionSaleOffContainer extends BaseContainer {

	/**
	 * All four conditions must hold: isOpen is exactly "1", a start time exists, compare_date of
	 * serviceTime against it is below 1, and description passes isValid. The null check runs
	 * before compare_date, and any exception makes the result false.
	 */
	public boolean isActivitySalesOpen(String serviceTime) {
		boolean flag = true;
		try {
			flag = "1".equals(this.isOpen) && this.getActivityArriveTime() != null && TimeDealUtils.compare_date(serviceTime, this.activityArriveTime) < 1 && StringUtils.isValid(this.getDescription());
		} catch (Exception e){
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}
	
	
	@XStreamAlias("isOpen")//是否展示本页面
	public String isOpen;
	
	@XStreamAlias("description")//所有说明
	public String description;
	
	//活动开始时间
	@XStreamAlias("activityArriveTime")
	public String activityArriveTime;
	
	@XStreamAlias("payFeedBackDesc")
	private String payFeedBackDesc;

	public String getPayFeedBackDesc() {
		return payFeedBackDesc;
	}

	public void setPayFeedBackDesc(String payFeedBackDesc) {
		this.payFeedBackDesc = payFeedBackDesc;
	}

	public String getActivityArriveTime() {
		return activityArriveTime;
	}

	public void setActivityArriveTime(String activityArriveTime) {
		this.activityArriveTime = activityArriveTime;
	}
	
	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return "SalespromotionSaleOffBean [isOpen=" + isOpen
				+ ", description=" + description
				+ ", activityArriveTime=" + activityArriveTime
				+ ", payFeedBackDesc=" + payFeedBackDesc
				+ "]";
	}

}
