/*
 * Pairs a promotion ID with an integer weight so that a list of them can be sorted by weight.
 */
package com.garteno.jjtravel.model.net.bean.promotion;

public class PromotionWeight implements Comparable<PromotionWeight> {
	
	private String promotionId;
	private Integer promotionWeight;
	
	
	public String getPromotionId() {
		return promotionId;
	}
	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}
	
	public Integer getPromotionWeight() {
		return promotionWeight;
	}
	public void setPromotionWeight(Integer promotionWeight) {
		this.promotionWeight = promotionWeight;
	}
	@Override
	public int compareTo(PromotionWeight w) {
		return this.getPromotionWeight().compareTo(w.getPromotionWeight());
	}
	
}
