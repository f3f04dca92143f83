/*
 * Holds the NewPromotionBean items read from a <promotions> element, and is serializable so it can
 * travel with its container.
 */
package com.garteno.jjtravel.model.net.bean.promotion;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XStreamAlias("promotions")
public class NewPromotions implements Serializable {
	private static final long serialVersionUID = -6881971122291161883L;

	/**
	 * Implicit collection: each <promotionObj> child sits directly under <promotions> with no
	 * wrapper element. The list starts empty rather than null.
	 */
	@XStreamImplicit(itemFieldName = "promotionObj")
	List<NewPromotionBean> promotions = new ArrayList<NewPromotionBean>();

	public List<NewPromotionBean> getPromotions() {
		return promotions;
	}

	public void setPromotions(List<NewPromotionBean> promotions) {
		this.promotions = promotions;
	}

}
