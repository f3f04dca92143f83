/*
 * Form carrying full name, identity type and identity number, all fixed at construction.
 */
package com.garteno.jjtravel.model.net.bean.member.userinfo;

import com.garteno.jjtravel.model.net.bean.BaseForm;

/**
 * 完善会员资料（免费升级）表单：姓名、证件类型和证件号，字段名与会员信息相同
 */
public class UpgradeMemberForm extends BaseForm {

	private String fullName;
	private String identityType;
	private String identityNo;

	public UpgradeMemberForm(String fullName, String identityType, String identityNo) {
		this.fullName = fullName;
		this.identityType = identityType;
		this.identityNo = identityNo;
	}
}
