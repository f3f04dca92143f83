/*
 * Holds one promotion's start date, end date, weekday text and description. All four are plain
 * strings, kept without parsing or validation. With no XStream aliases, each child element name
 * must match its field name. RoomPlan collects these from its repeated "promotion" elements.
 */
package com.garteno.jjtravel.model.net.bean.hotel.detial;

import java.io.Serializable;

public class PromotionRoom implements Serializable {


	private static final long serialVersionUID = 2110108080253233L;

	private String promotionStartDateString;

	private String promotionEndDateString;

	private String promotionWeekString;

	private String promotionDesc;

	public String getPromotionStartDateString() {
		return promotionStartDateString;
	}

	public void setPromotionStartDateString(String promotionStartDateString) {
		this.promotionStartDateString = promotionStartDateString;
	}

	public String getPromotionEndDateString() {
		return promotionEndDateString;
	}

	public void setPromotionEndDateString(String promotionEndDateString) {
		this.promotionEndDateString = promotionEndDateString;
	}

	public String getPromotionWeekString() {
		return promotionWeekString;
	}

	public void setPromotionWeekString(String promotionWeekString) {
		this.promotionWeekString = promotionWeekString;
	}

	public String getPromotionDesc() {
		return promotionDesc;
	}

	public void setPromotionDesc(String promotionDesc) {
		this.promotionDesc = promotionDesc;
	}

}
