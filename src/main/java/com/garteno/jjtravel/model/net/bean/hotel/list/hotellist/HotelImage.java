/*
 * One hotel image, holding just its URL.
 */
package com.garteno.jjtravel.model.net.bean.hotel.list.hotellist;

import java.io.Serializable;

/**
 * 酒店图片
 */
public class HotelImage implements Serializable {

	private static final long serialVersionUID = -7771032254963367513L;

	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}
}
