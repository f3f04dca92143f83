/*
 * Registration request form carrying a telephone number, an md5str value and a device ID on top of
 * BaseForm. All three are plain strings with unchecked accessors.
 */
package com.garteno.jjtravel.model.net.bean.member.register;

import com.garteno.jjtravel.model.net.bean.BaseForm;

public class RegisterGetcodeForm extends BaseForm{
	private String telephone ;
	private String md5str ;
	private String deviceid;
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getMd5str() {
		return md5str;
	}
	public void setMd5str(String md5str) {
		this.md5str = md5str;
	}
	public String getDeviceid() {
		return deviceid;
	}
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	
}
