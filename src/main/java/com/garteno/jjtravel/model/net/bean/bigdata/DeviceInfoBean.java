/*
 * Device details for analytics, filled once per app start; the class has setters but no getters.
 */
package com.garteno.jjtravel.model.net.bean.bigdata;

/**
 * 大数据的设备信息，每次启动应用上传一次
 */
public class DeviceInfoBean {

	private String deviceID;// 设备ID
	private String deviceName;// 设备型号
	/**
	 * Location, battery level and screen size are plain strings, so the caller picks their text
	 * format.
	 */
	private String location;// 地理位置
	private String netStatus;// 网络状况
	private String osVersion;// 手机系统版本
	private String powerRemain;// 剩余电量
	private String screenSize;// 屏幕尺寸
	/**
	 * Like every field here, it stays null unless its setter is called.
	 */
	private String carrier;// 运营商

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setNetStatus(String netStatus) {
		this.netStatus = netStatus;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setPowerRemain(String powerRemain) {
		this.powerRemain = powerRemain;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
}
