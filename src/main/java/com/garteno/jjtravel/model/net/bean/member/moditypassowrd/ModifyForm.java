/*
 * Builds the request form for changing a member's password. It stores the login name and MD5
 * digests of the old and new passwords instead of the plain text, on top of what BaseForm
 * supplies.
 */
package com.garteno.jjtravel.model.net.bean.member.moditypassowrd;

import com.garteno.jjtravel.model.net.bean.BaseForm;
import com.garteno.jjtravel.model.util.MD5;

public class ModifyForm extends BaseForm {

	private String loginName;
	/** md5原密码*/
	private String oldPassword ;
	private String oldPswd ;
	private String newPassword ;
	
	/**
	 * Hashes each password with a new MD5 helper. The old password's digest goes into both
	 * oldPassword and oldPswd, so the two fields match after construction unless a setter later
	 * changes one.
	 */
	public ModifyForm(String loginName , String passwordOld , String passwordNew){
		MD5 md5 = new MD5() ;
		setLoginName(loginName) ;
		setNewPassword(md5.getMD5ofStr(passwordNew)) ;
		setOldPassword(md5.getMD5ofStr(passwordOld)) ;
		setOldPswd(md5.getMD5ofStr(passwordOld)) ;
	}
	
	
	
	public String getLoginName() {
		return loginName;
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	public String getOldPassword() {
		return oldPassword;
	}
	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}
	
	public String getOldPswd() {
		return oldPswd;
	}
	public void setOldPswd(String oldPswd) {
		this.oldPswd = oldPswd;
	}



	public String getNewPassword() {
		return newPassword;
	}



	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	} 
	

}
