/*
 * Root <data> bean whose <promotions> element is read into PromotionNewsBean, and which can
 * flatten the parsed promotions into their news IDs.
 */
package com.garteno.jjtravel.model.net.bean.promotion;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

@XStreamAlias("data")
public class PromotionNewsContainer extends BaseContainer {

	@XStreamAlias("promotions")
	private PromotionNewsBean promotionNewsBean;

	public PromotionNewsBean getPromotionNewsBean() {
		return promotionNewsBean;
	}

	public void setPromotionNewsBean(PromotionNewsBean promotionNewsBean) {
		this.promotionNewsBean = promotionNewsBean;
	}
	
	/**
	 * Returns the newsID values in list order, one slot per promotion, so null IDs stay as null
	 * entries and an empty list gives a zero-length array. promotionNewsBean must already be set.
	 */
	public String[] getPromotionIds(){
		List<PromotionNews> list = promotionNewsBean.getPromotions();
		String[] newsIDs = new String[list.size()];
		if (list.size()>0) {
			for (int i = 0; i < list.size(); i++) {
				newsIDs[i]= list.get(i).getNewsID();
			}
		}
		return newsIDs;
	}

}
