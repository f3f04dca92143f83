/*
 * Carries three string fields, money, expdate and vid; the XStreamAlias annotation maps the class
 * to an element named data when XStream reads or writes it, and toString prints all three.
 */
package com.garteno.jjtravel.model.net.bean.activity;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 快的优惠券数据容器
 *
 */
@XStreamAlias("data")
public class KuaidiCouponContainer extends BaseContainer {
    private String money;
    private String expdate;
    private String vid;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getExpdate() {
        return expdate;
    }

    public void setExpdate(String expdate) {
        this.expdate = expdate;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Each value is wrapped in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "KuaidiCouponContainer{" +
                "money='" + money + '\'' +
                ", expdate='" + expdate + '\'' +
                ", vid='" + vid + '\'' +
                '}';
    }
}
