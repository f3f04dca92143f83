/*
 * Holds one hotel's display data as it arrives nested inside an order in the order-list response.
 * XStream maps the "hotel" element onto it and reads the id from an XML attribute rather than from
 * a child element. Every value is kept as a string, including star level, coordinates and the flag
 * fields, so callers convert them as they need. The getters and setters only read and write the
 * fields, and toString prints just the id and name.
 */
package com.garteno.jjtravel.model.net.bean.hotel.order;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * 订单列表酒店信息
 */
@XStreamAlias(value="hotel")
public class HotelInfoQueryList implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = -5005263640250526988L;
	/**
	 * Filled from the id attribute of the hotel element, as in <hotel id="...">, not from a nested
	 * id element.
	 */
	@XStreamAlias(value = "id")
    @XStreamAsAttribute
    private String hotelId;
    private String name;//酒店名称
    private String hotelIndexImagePath;//酒店图片
    private String hotelLocationArea;//城市名字
    private String hotelBusinessArea;//商圈名字
    private String hotelStarLevel;//星级
    private String hotelAddress;//地址
    /**
     * Latitude and longitude stay as strings; HotelOrderQueryList.haveHotel treats the hotel as
     * locatable only when StringUtils.isInvalid rejects neither of them.
     */
    private String hotelLatitude;//纬度
    private String hotelLongitude;//经度
    private String ifPromotion;//是否有优惠
    /**
     * Compared as text by whoever reads it; the string is kept exactly as received.
     */
    private String canScoreExchange;//是否支持积分 1表示支持
    private String isMemberHotel;//是否成员酒店 1表示是
    
	public String getHotelId() {
		return hotelId;
	}
	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHotelIndexImagePath() {
		return hotelIndexImagePath;
	}
	public void setHotelIndexImagePath(String hotelIndexImagePath) {
		this.hotelIndexImagePath = hotelIndexImagePath;
	}
	public String getHotelLocationArea() {
		return hotelLocationArea;
	}
	public void setHotelLocationArea(String hotelLocationArea) {
		this.hotelLocationArea = hotelLocationArea;
	}
	public String getHotelBusinessArea() {
		return hotelBusinessArea;
	}
	public void setHotelBusinessArea(String hotelBusinessArea) {
		this.hotelBusinessArea = hotelBusinessArea;
	}
	public String getHotelStarLevel() {
		return hotelStarLevel;
	}
	public void setHotelStarLevel(String hotelStarLevel) {
		this.hotelStarLevel = hotelStarLevel;
	}
	public String getHotelAddress() {
		return hotelAddress;
	}
	public void setHotelAddress(String hotelAddress) {
		this.hotelAddress = hotelAddress;
	}
	public String getHotelLatitude() {
		return hotelLatitude;
	}
	public void setHotelLatitude(String hotelLatitude) {
		this.hotelLatitude = hotelLatitude;
	}
	public String getHotelLongitude() {
		return hotelLongitude;
	}
	public void setHotelLongitude(String hotelLongitude) {
		this.hotelLongitude = hotelLongitude;
	}
	public String getIfPromotion() {
		return ifPromotion;
	}
	public void setIfPromotion(String ifPromotion) {
		this.ifPromotion = ifPromotion;
	}
	public String getCanScoreExchange() {
		return canScoreExchange;
	}
	public void setCanScoreExchange(String canScoreExchange) {
		this.canScoreExchange = canScoreExchange;
	}
	public String getIsMemberHotel() {
		return isMemberHotel;
	}
	public void setIsMemberHotel(String isMemberHotel) {
		this.isMemberHotel = isMemberHotel;
	}
	
	
	/**
	 * Only id and name are printed, which keeps HotelOrderQueryList.toString short when it embeds
	 * this hotel.
	 */
	@Override
	public String toString() {
		return "HotelInfoQueryList [hotelId=" + hotelId + ", name=" + name
				+ "]";
	}
	
	
	
}
