/*
 * Common fields sent with every analytics upload; every value, including the time and the version,
 * is held as a string.
 */
package com.garteno.jjtravel.model.net.bean.bigdata;

/**
 * 大数据每次上传都带的基础信息，与view、event、deviceInfo数据合并为一个json
 */
public class BaseDataBean {

	/**
	 * The caller formats each value before setting it, because the bean does no conversion.
	 */
	private String userId;// 用户id
	private String sessionId;// 会话id
	private String advertID;// 广告标识（设备IMEI）
	private String brand;// 手机型号
	private String channel;// 渠道
	private String clientVersion;// 客户端版本
	/**
	 * Has a setter but no getter, unlike the other fields.
	 */
	private String currentTime;// 上传数据时的时间
	private String language;// 语言

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getAdvertID() {
		return advertID;
	}

	public void setAdvertID(String advertID) {
		this.advertID = advertID;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
