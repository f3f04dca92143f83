/*
 * Maps a data response element whose promotions child holds the promotion list. The class
 * implements Serializable, so instances can go through Java serialization.
 */
package com.garteno.jjtravel.model.net.bean.news;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("data")
public class PromotionsContainer extends BaseContainer implements Serializable {
	
    private static final long serialVersionUID = -584397584392L;
    @XStreamAlias("promotions")
    private Promotions promotions;

	public Promotions getPromotions() {
		return promotions;
	}

	public void setPromotions(Promotions promotions) {
		this.promotions = promotions;
	}

	
}
