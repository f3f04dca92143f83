/*
 * Holds the number of lottery draws made today as a string, read and written through a getter and
 * setter and printed by toString.
 */
package com.garteno.jjtravel.model.net.bean.activity;

import com.garteno.jjtravel.model.net.bean.BaseForm;

/**
 * 活动抽奖状态form模型
 *
 */
public class ActivityStateForm extends BaseForm{
    private String dayLotteryNum;//当天已抽奖数量

    public String getDayLotteryNum() {
        return dayLotteryNum;
    }

    public void setDayLotteryNum(String dayLotteryNum) {
        this.dayLotteryNum = dayLotteryNum;
    }

    @Override
    public String toString() {
        return "ActivityStateForm{" +
                "dayLotteryNum='" + dayLotteryNum + '\'' +
                '}';
    }
}
