/*
 * Collects promotions parsed from a promotions element, one PromotionBean per repeated promotion
 * child, with no wrapping list element.
 */
package com.garteno.jjtravel.model.net.bean.news;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

@XStreamAlias("promotions")
public class Promotions {

	/**
	 * Has no initializer, so the getter can return null.
	 */
	@XStreamImplicit(itemFieldName = "promotion")
	private ArrayList<PromotionBean> promotionList;
	
	

	public ArrayList<PromotionBean> getPromotionList() {
		return promotionList;
	}

	public void setPromotionList(ArrayList<PromotionBean> promotionList) {
		this.promotionList = promotionList;
	}
	
	
	
}
