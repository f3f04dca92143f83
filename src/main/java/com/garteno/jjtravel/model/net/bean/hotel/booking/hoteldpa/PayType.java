/*
 * Describes one payment option, with its amounts, labels and cancellation-policy fields all kept
 * as text. Equality and hashing rest on name alone, so two options with the same name match in
 * sets and lists whatever their other fields hold.
 */
package com.garteno.jjtravel.model.net.bean.hotel.booking.hoteldpa;

import java.io.Serializable;

public class PayType implements Serializable {

	private static final long serialVersionUID = 2753839825848628564L;
	private String name;
	private String cnName;
	/**
	 * Kept as text; PriceTimeDpaContainer.initPayMoney parses it with Integer.valueOf, so a
	 * decimal value such as "199.5" is not read there.
	 */
	private String amount;
	private String totalChargePrice;
	private String description;
	private String label;
	private String cancelPolicyCode;
	private String cancelPolicyName;
	private String cancelPolicyDesc;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCnName() {
		return cnName;
	}

	public void setCnName(String cnName) {
		this.cnName = cnName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTotalChargePrice() {
		return totalChargePrice;
	}

	public void setTotalChargePrice(String totalChargePrice) {
		this.totalChargePrice = totalChargePrice;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getCancelPolicyCode() {
		return cancelPolicyCode;
	}

	public void setCancelPolicyCode(String cancelPolicyCode) {
		this.cancelPolicyCode = cancelPolicyCode;
	}

	public String getCancelPolicyName() {
		return cancelPolicyName;
	}

	public void setCancelPolicyName(String cancelPolicyName) {
		this.cancelPolicyName = cancelPolicyName;
	}

	public String getCancelPolicyDesc() {
		return cancelPolicyDesc;
	}

	public void setCancelPolicyDesc(String cancelPolicyDesc) {
		this.cancelPolicyDesc = cancelPolicyDesc;
	}

	/**
	 * Every name other than exactly "PAYMENTING" counts as online, and that includes a null name.
	 */
	public boolean isOnlinePay() {
		if ("PAYMENTING".equals(name)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public int hashCode() {
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof PayType) {
			PayType type = (PayType) obj;
			// A null name on either side yields false, so an instance without a name is equal to
			// nothing, itself included, while hashCode still gives it 0.
			if (type.getName() == null || getName() == null) {
				return false;
			}
			return getName().equals(type.getName());
		}
		return false;
	}
}
