/*
 * One entry of a points history: product name, time, direction and amount, all as strings.
 */
package com.garteno.jjtravel.model.net.bean.member.score;

/**
 * 积分明细：consumeType为"IN"时是收入，其他为支出；consumeDate为"yyyy-MM-dd HH:mm"
 */
public class ScoreHistoryBean {

	private String productName;
	private String consumeDate;
	private String consumeType;
	private String score;

	public String getProductName() {
		return productName;
	}

	public String getConsumeDate() {
		return consumeDate;
	}

	public String getConsumeType() {
		return consumeType;
	}

	public String getScore() {
		return score;
	}
}
