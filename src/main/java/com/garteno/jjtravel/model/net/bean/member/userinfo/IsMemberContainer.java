/*
 * Maps a data response element carrying a single isMember value, kept as the raw string received
 * instead of a boolean.
 */
package com.garteno.jjtravel.model.net.bean.member.userinfo;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("data")
public class IsMemberContainer extends BaseContainer {

	private String isMember;

	public String getIsMember() {
		return isMember;
	}

	public void setIsMember(String isMember) {
		this.isMember = isMember;
	}
}
