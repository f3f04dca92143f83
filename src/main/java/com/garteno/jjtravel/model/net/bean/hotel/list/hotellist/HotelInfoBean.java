/*
 * Hotel summary shared by the list, map and favourites screens. Detail data can be merged into it,
 * and it offers helpers that check for coordinates and format the price for display. Every field
 * is a string.
 */
package com.garteno.jjtravel.model.net.bean.hotel.list.hotellist;

import com.garteno.jjtravel.model.util.BeanCopy;
import com.garteno.jjtravel.model.util.StringUtils;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * 酒店列表、地图和收藏中的酒店摘要
 */
public class HotelInfoBean implements Serializable {

	private static final long serialVersionUID = -4463914727386318205L;

	/**
	 * Read from the id attribute of the hotel element, not from a child element.
	 */
	@XStreamAlias("id")
	@XStreamAsAttribute
	private String hotelId;
	private String hotelCode;
	private String name;
	private String brand;// 品牌编码
	private String city;
	private String zone;// 行政区
	private String address;
	private String tel;
	private String star;// 星级编码
	/**
	 * May carry a decimal part; getPriceUI removes it for display.
	 */
	private String price;// 最低价（元）
	/**
	 * Coordinates stay strings; hasLatLng checks them before they are used on a map.
	 */
	private String lat;
	private String lng;
	private String imageUrl;
	private String bigImageUrl;
	private String ifPromotion;// 是否有优惠，"true"/"false"

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getHotelCode() {
		return hotelCode;
	}

	public void setHotelCode(String hotelCode) {
		this.hotelCode = hotelCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getBigImageUrl() {
		return bigImageUrl;
	}

	public void setBigImageUrl(String bigImageUrl) {
		this.bigImageUrl = bigImageUrl;
	}

	public String getIfPromotion() {
		return ifPromotion;
	}

	public void setIfPromotion(String ifPromotion) {
		this.ifPromotion = ifPromotion;
	}

	/**
	 * 用酒店详情转成的bean更新本bean，详情中为null的字段保留原值
	 */
	public void initHotelDetialContainer(HotelInfoBean hotelInfoBean) {
		// BeanCopy.copy is called with this bean first and the detail bean second.
		try {
			BeanCopy.copy(this, hotelInfoBean);
		} catch (Exception e) {
			// Any exception is printed and swallowed, so the caller cannot tell whether the merge
			// succeeded.
			e.printStackTrace();
		}
	}

	public boolean hasLatLng() {
		// Both lat and lng must pass StringUtils.isValid; if either one fails, the hotel is
		// treated as having no position.
		return StringUtils.isValid(lat) && StringUtils.isValid(lng);
	}

	/**
	 * 显示用的价格：去掉小数部分，没有价格时为"--"
	 */
	public String getPriceUI() {
		// A price that StringUtils.isInvalid rejects is shown as "--".
		if (StringUtils.isInvalid(price)) {
			return "--";
		}
		// Trims first, so " 99 " shows as "99".
		String priceUI = price.trim();
		// Cuts at the first dot: "128.50" becomes "128". The check is for an index above 0, so a
		// value that starts with a dot, such as ".5", is returned unchanged.
		if (priceUI.indexOf(".") > 0) {
			priceUI = priceUI.substring(0, priceUI.indexOf("."));
		}
		return priceUI;
	}
}
