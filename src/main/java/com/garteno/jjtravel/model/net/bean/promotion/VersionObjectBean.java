/*
 * Serializable bean of three version values read from XML: the client version as an int, and the
 * event and promotion versions as strings.
 */
package com.garteno.jjtravel.model.net.bean.promotion;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("promotions")
public class VersionObjectBean implements Serializable {
	private static final long serialVersionUID = -9203453898414809108L;

	/**
	 * When no value is parsed or set, clientVersion stays at 0 while the two string versions stay
	 * null.
	 */
	private int clientVersion;
	private String eventVersion;
	private String promotionVersion;

	public int getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(int clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getEventVersion() {
		return eventVersion;
	}

	public void setEventVersion(String eventVersion) {
		this.eventVersion = eventVersion;
	}

	public String getPromotionVersion() {
		return promotionVersion;
	}

	public void setPromotionVersion(String promotionVersion) {
		this.promotionVersion = promotionVersion;
	}

}
