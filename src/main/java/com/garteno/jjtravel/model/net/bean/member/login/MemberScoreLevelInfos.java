/*
 * Holds the member score level entries parsed by XStream from a MemberScoreLevelInfos element.
 * Each repeated MemberScoreLevelInfo child becomes one list item, with no wrapping list element,
 * and callers read the list through the getter.
 */
package com.garteno.jjtravel.model.net.bean.member.login;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("MemberScoreLevelInfos")
public class MemberScoreLevelInfos {
	@XStreamImplicit(itemFieldName = "MemberScoreLevelInfo")
	private List<MemberScoreLevelInfo> memberScoreList = new ArrayList<MemberScoreLevelInfo>() ;

	

	public List<MemberScoreLevelInfo> getMemberScoreList() {
		return memberScoreList;
	}

	public void setMemberScoreList(List<MemberScoreLevelInfo> memberScoreList) {
		this.memberScoreList = memberScoreList;
	}

	@Override
	public String toString() {
		return "MemberScoreLevelInfos [memberScoreList=" + memberScoreList + "]";
	}
}
