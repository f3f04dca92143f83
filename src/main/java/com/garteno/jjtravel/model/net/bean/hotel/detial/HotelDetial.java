/*
 * Holds one hotel's detail record as XStream maps it from a "hotel" element, with the id taken
 * from an attribute and the other fields from child elements. Most accessors store and return
 * values unchanged. A few derive their result instead: getTel trims and prefixes the stored
 * number, getHotelCode replaces its field with the inherited getCode() value, and
 * isBaiduCoordinate tests the coordinate type. getHotelInfoBean turns the record into a
 * HotelInfoBean through BeanCopy and then sets the coordinates itself.
 */
package com.garteno.jjtravel.model.net.bean.hotel.detial;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.net.bean.hotel.list.hotellist.HotelInfoBean;
import com.garteno.jjtravel.model.util.BeanCopy;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;

/**
 * getCode(), which getHotelCode relies on, is inherited from BaseContainer rather than declared
 * here.
 */
@XStreamAlias("hotel")
public class HotelDetial extends BaseContainer implements Serializable {

	private static final long serialVersionUID = -796731485413476096L;

	/**
	 * Read from the "id" attribute of the hotel element, not from a child element, and stored
	 * under a different Java name.
	 */
	@XStreamAlias("id")
	@XStreamAsAttribute
	private String hotelId;
	private String name;
	private String address;
	private String tel;
	private String latitude;
	private String longitude;
	private String starRating;
	private String hotelRate;
	private String ratingScore;
	private String description;
	private String policyInfo;
	private String holdtime;
	private String locationInfo;
	private String city;
	private String facadeUrl;
	private String brand;
	private String diningFacilities;
	private String imageUrl;
	private String coordinateType;
	private String star;
	private String price;
	private String zone;
	private String hasCoupon;
	/**
	 * XStream skips this field in both directions, so parsing never sets it; only the empty-string
	 * initializer and setCityOfFavoriteHotel give it a value.
	 */
	@XStreamOmitField
	private String cityOfFavoriteHotel = "";
	private String hotelCode;
	/**
	 * Mapped from the "images" child element.
	 */
	@XStreamAlias("images")
	private imagesBean imagesBean;
	private String ifPromotion;
	private String canScoreExchange;
	private String isMemberHotel;

	/**
	 * Each call overwrites the stored hotelCode with getCode(), so a value passed to setHotelCode
	 * is lost on the next read. toString prints the field directly, so it shows the getCode()
	 * value only after this getter has run.
	 */
	public String getHotelCode() {
		hotelCode = getCode();
		return hotelCode;
	}
	public void setHotelCode(String hotelCode) {
		this.hotelCode = hotelCode;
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

	public String getRatingScore() {
		return ratingScore;
	}

	public void setRatingScore(String ratingScore) {
		this.ratingScore = ratingScore;
	}
	
	/**
	 * Keeps only the part before the first comma when that comma sits past index 5, so
	 * "0755123456,0755654321" becomes "0755123456" while "12345,678" stays whole. A result
	 * starting with "86" then gets a "+", so "8613800000000" becomes "+8613800000000". For a null
	 * tel, startsWith throws inside the try, the trace is printed, and null is returned.
	 */
	public String getTel() {
		String tel = this.tel;
		if (this.tel!=null&&this.tel.indexOf(",")>5) {
			tel = this.tel.substring(0,this.tel.indexOf(","));
		}
		try {
			if(tel.startsWith("86")){
				tel="+"+tel;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
	
	public String getStarRating() {
		return starRating;
	}

	public void setStarRating(String starRating) {
		this.starRating = starRating;
	}
	

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPolicyInfo() {
		return policyInfo;
	}

	public void setPolicyInfo(String policyInfo) {
		this.policyInfo = policyInfo;
	}

	public String getHoldtime() {
		return holdtime;
	}

	public void setHoldtime(String holdtime) {
		this.holdtime = holdtime;
	}

	public String getDiningFacilities() {
		return diningFacilities;
	}

	public void setDiningFacilities(String diningFacilities) {
		this.diningFacilities = diningFacilities;
	}

	public String getLocationInfo() {
		return locationInfo;
	}

	public void setLocationInfo(String locationInfo) {
		this.locationInfo = locationInfo;
	}

	public String getFacadeUrl() {
		return facadeUrl;
	}

	public void setFacadeUrl(String facadeUrl) {
		this.facadeUrl = facadeUrl;
	}

	public String getName() {
		return name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHotelRate() {
		return hotelRate;
	}

	public void setHotelRate(String hotelRate) {
		this.hotelRate = hotelRate;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getHasCoupon() {
		return hasCoupon;
	}

	public void setHasCoupon(String hasCoupon) {
		this.hasCoupon = hasCoupon;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getCityOfFavoriteHotel() {
		return cityOfFavoriteHotel;
	}

	public void setCityOfFavoriteHotel(String cityOfFavoriteHotel) {
		this.cityOfFavoriteHotel = cityOfFavoriteHotel;
	}

	public String getCoordinateType() {
		return coordinateType;
	}

	public void setCoordinateType(String coordinateType) {
		this.coordinateType = coordinateType;
	}

	/**
	 * True only for an exact, case-sensitive "bd09". Because the literal is on the left, a null
	 * coordinateType gives false rather than an exception.
	 */
	public boolean isBaiduCoordinate() {
		return "bd09".equals(coordinateType);
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	


	public imagesBean getImagesBean() {
		return imagesBean;
	}

	public void setImagesBean(imagesBean imagesBean) {
		this.imagesBean = imagesBean;
	}

	/**
	 * Reads the fields directly, so tel appears raw rather than in the getTel form, and hotelCode
	 * holds whatever was last stored.
	 */
	@Override
	public String toString() {
		return "HotelDetial [hotelId=" + hotelId + ", name=" + name
				+ ", address=" + address + ", tel=" + tel + ", latitude="
				+ latitude + ", longitude=" + longitude + ", starRating="
				+ starRating + ", hotelRate=" + hotelRate + ", ratingScore="
				+ ratingScore + ", description=" + description
				+ ", policyInfo=" + policyInfo + ", holdtime=" + holdtime
				+ ", locationInfo=" + locationInfo + ", city=" + city
				+ ", facadeUrl=" + facadeUrl + ", brand=" + brand
				+ ", diningFacilities=" + diningFacilities + ", imageUrl="
				+ imageUrl + ", coordinateType=" + coordinateType + ", star="
				+ star + ", price=" + price + ", zone=" + zone
				+ ", hasCoupon=" + hasCoupon + ", cityOfFavoriteHotel="
				+ cityOfFavoriteHotel + ", hotelCode=" + hotelCode
				+ ", imagesBean=" + imagesBean + "]";
	}
	/**
	 * An exception from BeanCopy.copy is printed and swallowed, so a partly filled bean can still
	 * be returned. Latitude and longitude are set afterwards through setLat and setLng, so they
	 * come from this record even when the copy fails.
	 */
	public HotelInfoBean getHotelInfoBean(){
		HotelInfoBean hotelInfoBean = new HotelInfoBean();
		try {
			BeanCopy.copy(hotelInfoBean, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		hotelInfoBean.setLat(getLatitude());
		hotelInfoBean.setLng(getLongitude());
		return hotelInfoBean;
	}
}
