/*
 * Plain holder for a promotion kept on the device, with no XStream mapping. Every field, including
 * the valid and read flags, is a String, so callers compare text values rather than booleans.
 */
package com.garteno.jjtravel.model.net.bean.promotion;

/**
 * 本地存储的活动广告对象
 */
public class PromotionLocalBean {
	/**
	 * Fields are package-private, so classes in this package can reach them without the accessors.
	 */
	String newsId;// 活动ID
	String newsName;// 活动名称
	String isValidate;// 是否有效
	String isRead;// 是否已读
	String imagePath;// 启动页广告图地址
	String newsUrl;// 活动专区地址

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsName() {
		return newsName;
	}

	public void setNewsName(String newsName) {
		this.newsName = newsName;
	}

	public String getIsValidate() {
		return isValidate;
	}

	public void setIsValidate(String isValidate) {
		this.isValidate = isValidate;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

}
