package com.garteno.jjtravel.model.net.bean.homepage.deviceinfo;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.garteno.jjtravel.controller.global.AppApplication;
import com.garteno.jjtravel.model.globaldata.Constant;
import com.garteno.jjtravel.model.net.bean.BaseForm;

/**
 * 功能描述：发送设备信息表单信息
 */
public class SendDeviceInfoForm extends BaseForm {

	private String productChannel;// 渠道名称
	private String macAddress;// mac地址
	private String deviceType;// 设备类型
	private String deviceToken;// deviceToken号
	private String cardType;// 客户端类型（0：IOS; 1:Android ; 2:WinPhone）。
	private String identifierForVendor;// identifier_for_vendor

	/**
	 * Any failure, for example a null WifiManager, is caught and printed, leaving the remaining
	 * fields null instead of failing construction.
	 */
	public SendDeviceInfoForm(Context context, String cardType) {
		try {
			AppApplication appapplication = (AppApplication) context
					.getApplicationContext();
			// Device type is brand, device and SDK level separated by spaces, for example "brand
			// device 23".
			String deviceTypeStr = Build.BRAND + " "
					+ Build.DEVICE + " "
					+ Build.VERSION.SDK_INT;
			// The token is built from the device id (IMEI or ANDROID_ID): current Android versions
			// hide the MAC address behind one fixed placeholder for every device.
			String deviceTokenStr = "Android-" + Constant.IMEI;

			this.setProductChannel(appapplication.getChannelName());// 设置渠道名
			this.setMacAddress(getLocalMacAddress(context));// 获取Android设备的mac地址
			this.setDeviceType(deviceTypeStr);// 给定deviceType
			this.setDeviceToken(deviceTokenStr);// 给定deviceToken
			this.setCardType(cardType);// 给定客户端类型(Android)
			// Android唯一标识符,参考的是IPhone非越狱设备的identifier_for_vendor,
			// 保证一个手机的唯一标识
			this.setIdentifierForVendor(Constant.IMEI);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取Android手机mac地址
	 * 
	 * 
	 * @param context
	 * @return mac
	 */
	private String getLocalMacAddress(Context context) {
		// Reads the address of the current Wi-Fi connection.
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * @return the productChannel
	 */
	public String getProductChannel() {
		return productChannel;
	}

	/**
	 * @param productChannel
	 *            the productChannel to set
	 */
	public void setProductChannel(String productChannel) {
		this.productChannel = productChannel;
	}

	/**
	 * @return the macAddress
	 */
	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * @param macAddress
	 *            the macAddress to set
	 */
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	/**
	 * @return the deviceType
	 */
	public String getDeviceType() {
		return deviceType;
	}

	/**
	 * @param deviceType
	 *            the deviceType to set
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * @return the deviceToken
	 */
	public String getDeviceToken() {
		return deviceToken;
	}

	/**
	 * @param deviceToken
	 *            the deviceToken to set
	 */
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	/**
	 * @return the cardType
	 */
	public String getCardType() {
		return cardType;
	}

	/**
	 * @param cardType
	 *            the cardType to set
	 */
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * @return the identifierForVendor
	 */
	public String getIdentifierForVendor() {
		return identifierForVendor;
	}

	/**
	 * @param identifierForVendor
	 *            the identifierForVendor to set
	 */
	public void setIdentifierForVendor(String identifierForVendor) {
		this.identifierForVendor = identifierForVendor;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "SendDeviceInfoForm [productChannel=" + productChannel
				+ ", macAddress=" + macAddress + ", deviceType=" + deviceType
				+ ", deviceToken=" + deviceToken + ", cardType=" + cardType
				+ ", identifierForVendor=" + identifierForVendor + "]";
	}

}
