/*
 * One room type in a room-price response: name, image and service text, plus its price plans and
 * points plans.
 */
package com.garteno.jjtravel.model.net.bean.hotel.detial;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * 房型：名称、图片、服务说明、价格计划和积分计划
 */
public class HotelRoom implements Serializable {

	private static final long serialVersionUID = -6516530947036218843L;

	private String roomName;
	private String imageUrl;
	private String service;// 房型说明
	/**
	 * Maps the plans element onto a differently named field; renaming the field keeps the XML
	 * mapping.
	 */
	@XStreamAlias("plans")
	private RoomPlansBean roomPlansBean;
	/**
	 * Maps the scorePlans element; it may be null when the room has no points plans.
	 */
	@XStreamAlias("scorePlans")
	private ScorePlansBean scorePlansBean;

	public String getRoomName() {
		return roomName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getService() {
		return service;
	}

	public RoomPlansBean getRoomPlansBean() {
		return roomPlansBean;
	}

	public ScorePlansBean getScorePlansBean() {
		return scorePlansBean;
	}
}
