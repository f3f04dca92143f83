/*
 * Holds a room's descriptive attributes, each kept as a string from a child element whose alias
 * matches its field name. getRoomInfoBean turns those fields into a list by reflection: it makes
 * one RoomServiceInfoBean per instance field, passing the field name together with a container
 * that supplies the values. Adding or removing an instance field therefore changes that list with
 * no other edit.
 */
package com.garteno.jjtravel.model.net.bean.hotel.detial;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

@XStreamAlias("infoContainer")
public class RoomInfoContainer implements Serializable {

	private static final long serialVersionUID = 7458057984695083912L;

	@XStreamAlias("roomArea")
	private String roomArea;
	@XStreamAlias("bedType")
	private String bedType;
	@XStreamAlias("facilities")
	private String facilities;
	@XStreamAlias("guests")
	private String guests;
	@XStreamAlias("floor")
	private String floor;
	@XStreamAlias("frontage")
	private String frontage;
	@XStreamAlias("wlan")
	private String wlan;
	@XStreamAlias("nonSmokingRoom")
	private String nonSmokingRoom;
	@XStreamAlias("window")
	private String window;
	@XStreamAlias("extraBed")
	private String extraBed;
	@XStreamAlias("otherBusiness")
	private String otherBusiness;
	@XStreamAlias("charge")
	private String charge;

	public String getRoomArea() {
		return roomArea;
	}

	public void setRoomArea(String roomArea) {
		this.roomArea = roomArea;
	}

	public String getBedType() {
		return bedType;
	}

	public void setBedType(String bedType) {
		this.bedType = bedType;
	}

	public String getNonSmokingRoom() {
		return nonSmokingRoom;
	}

	public void setNonSmokingRoom(String nonSmokingRoom) {
		this.nonSmokingRoom = nonSmokingRoom;
	}

	public String getWindow() {
		return window;
	}

	public void setWindow(String window) {
		this.window = window;
	}

	public String getOtherBusiness() {
		return otherBusiness;
	}

	public void setOtherBusiness(String otherBusiness) {
		this.otherBusiness = otherBusiness;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getExtraBed() {
		return extraBed;
	}

	public void setExtraBed(String extraBed) {
		this.extraBed = extraBed;
	}

	public String getWlan() {
		return wlan;
	}

	public void setWlan(String wlan) {
		this.wlan = wlan;
	}

	public String getCharge() {
		return charge;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public String getFacilities() {
		return facilities;
	}

	public void setFacilities(String facilities) {
		this.facilities = facilities;
	}

	public String getFrontage() {
		return frontage;
	}

	public void setFrontage(String frontage) {
		this.frontage = frontage;
	}

	public String getGuests() {
		return guests;
	}

	public void setGuests(String guests) {
		this.guests = guests;
	}
	/**
	 * Field names come from this object's class, while the container argument is handed to each
	 * entry, so the two may be different objects. With the twelve fields declared here the list
	 * has twelve entries. A field with a null value still gets an entry, because only its name is
	 * read. getDeclaredFields does not return inherited fields, so on a subclass instance only
	 * that subclass's own fields are listed. The names passed are Java field names, not aliases;
	 * the two match here.
	 */
	public List<RoomServiceInfoBean> getRoomInfoBean(RoomInfoContainer container){
        List<RoomServiceInfoBean> mRoomServiceInfoBeans = new ArrayList<RoomServiceInfoBean>();
        // Static and synthetic fields such as serialVersionUID are skipped.
        // The JVM does not promise any particular order for this array.
        Field[] fields = this.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            if (!Modifier.isStatic(fields[i].getModifiers()) && !fields[i].isSynthetic()) {
                mRoomServiceInfoBeans.add(new RoomServiceInfoBean(fields[i].getName(),container));
            }
        }
        return mRoomServiceInfoBeans;
    }

}
