/*
 * Maps a <promotions> element to a list of PromotionNews, one per <promotion> child placed
 * directly inside it. The list starts empty, so a response with no children gives size zero.
 */
package com.garteno.jjtravel.model.net.bean.promotion;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("promotions")
public class PromotionNewsBean {
	@XStreamImplicit(itemFieldName = "promotion")
	List<PromotionNews> promotions = new ArrayList<PromotionNews>();

	public List<PromotionNews> getPromotions() {
		return promotions;
	}

	public void setPromotions(List<PromotionNews> promotions) {
		this.promotions = promotions;
	}
	

}
