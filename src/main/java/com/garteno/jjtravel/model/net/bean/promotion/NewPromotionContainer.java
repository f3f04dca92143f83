/*
 * XStream bean for a response whose root element is <data>. Beyond what BaseContainer carries, it
 * holds one <promotions> element, mapped to NewPromotions, which wraps the promotion list.
 */
package com.garteno.jjtravel.model.net.bean.promotion;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("data")
public class NewPromotionContainer extends BaseContainer {
	private static final long serialVersionUID = -4499333814073647487L;

	@XStreamAlias("promotions")
	private NewPromotions promotions = new NewPromotions();

	/**
	 * The field starts as an empty NewPromotions, so this stays non-null unless setPromotions was
	 * given null.
	 */
	public NewPromotions getPromotions() {
		return promotions;
	}

	public void setPromotions(NewPromotions promotions) {
		this.promotions = promotions;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
