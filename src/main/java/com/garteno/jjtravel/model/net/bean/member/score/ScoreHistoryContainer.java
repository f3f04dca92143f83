/*
 * Maps a data response element holding a member's score totals, member ID, remaining amount, score
 * type and a list of score history records. The history entries arrive as repeated scoreHistory
 * children without a wrapping element. Totals and amounts stay strings as received, so a caller
 * must parse them before doing arithmetic.
 */
package com.garteno.jjtravel.model.net.bean.member.score;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("data")
public class ScoreHistoryContainer extends BaseContainer {

	private String totalInScore;
	private String totalOutScore;
	private String memberId;
	private String remainAmount;
	
	private String scoreType;
	@XStreamImplicit(itemFieldName = "scoreHistory")

	private List<ScoreHistoryBean> scoreHistory = new ArrayList<ScoreHistoryBean>();

	public String getTotalInScore() {
		return totalInScore;
	}

	public void setTotalInScore(String totalInScore) {
		this.totalInScore = totalInScore;
	}

	public String getTotalOutScore() {
		return totalOutScore;
	}

	public void setTotalOutScore(String totalOutScore) {
		this.totalOutScore = totalOutScore;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getRemainAmount() {
		return remainAmount;
	}

	public void setRemainAmount(String remainAmount) {
		this.remainAmount = remainAmount;
	}

	public String getScoreType() {
		return scoreType;
	}

	public void setScoreType(String scoreType) {
		this.scoreType = scoreType;
	}

	/**
	 * Replaces a null list with a new empty one and keeps it, so callers can iterate without a
	 * null check even if parsing or the setter left it null.
	 */
	public List<ScoreHistoryBean> getScoreHistory() {
		if (scoreHistory == null) {
			scoreHistory = new ArrayList<ScoreHistoryBean>();
		}
		return scoreHistory;
	}

	public void setScoreHistory(List<ScoreHistoryBean> scoreHistory) {
		this.scoreHistory = scoreHistory;
	}
}
