/*
 * Maps an "images" XML element through XStream: each repeated "image" child becomes one HotelImage
 * in hotelImages, with no wrapper list element.
 */
package com.garteno.jjtravel.model.net.bean.hotel.detial;

import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelImage;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;

@XStreamAlias("images")
public class imagesBean implements Serializable{

	public imagesBean() {
		super();
	}
	private static final long serialVersionUID = 3485413476096L;
	/**
	 * The list has no initializer, so it stays null unless parsing or the setter fills it.
	 */
	@XStreamImplicit(itemFieldName = "image")
	private ArrayList<HotelImage> hotelImages;

	public ArrayList<HotelImage> getHotelImages() {
		return hotelImages;
	}

	public void setHotelImages(ArrayList<HotelImage> hotelImages) {
		this.hotelImages = hotelImages;
	}
	
}
