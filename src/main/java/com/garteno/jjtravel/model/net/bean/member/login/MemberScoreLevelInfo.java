/*
 * Describes one upgrade rule: the level number it applies to, the required cumulative score and
 * the required number of years, all kept as strings. LoginContainer matches scoreLevel against
 * cardLevel and parses the other two values as numbers, so they must hold integer text for its
 * progress and remainder calculations to succeed.
 */
package com.garteno.jjtravel.model.net.bean.member.login;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * @Description 升级标准
 */
@XStreamAlias("MemberScoreLevelInfo")
public class MemberScoreLevelInfo {

    private String scoreLevel;// 等级编号
    private String updateScore;// 累计积分
    private String updateTimeSize;// 累计年限

    public String getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(String scoreLevel) {
        this.scoreLevel = scoreLevel;
    }
    
    public String getUpdateScore() {
		return updateScore;
	}

	public void setUpdateScore(String updateScore) {
		this.updateScore = updateScore;
	}

	public String getUpdateTimeSize() {
		return updateTimeSize;
	}

	public void setUpdateTimeSize(String updateTimeSize) {
		this.updateTimeSize = updateTimeSize;
	}

	@Override
    public String toString() {
        return "MemberScoreLevelInfo [scoreLevel=" + scoreLevel + ", updateScore=" + updateScore
                + ", updateTimeSize=" + updateTimeSize + "]";
    }

}
