/*
 * Carries one coupon entry returned by a code-exchange coupon query: rule name, total issued count
 * and face value. Each value is kept as the raw string XStream reads from the XML, and nothing
 * here parses or checks it.
 */
package com.garteno.jjtravel.model.net.bean.member.coupon.exchange;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * @Description 优惠券查询发现构造类
 */

@XStreamAlias("coupons")
public class CodeExchangeCouponResultBean {

    // 营销规则名
    private String ruleName;
    // 优惠券总数量
    private String issueAmount;
    // 优惠券面值
    private String couponParValue;

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getIssueAmount() {
        return issueAmount;
    }

    public void setIssueAmount(String issueAmount) {
        this.issueAmount = issueAmount;
    }

    public String getCouponParValue() {
        return couponParValue;
    }

    public void setCouponParValue(String couponParValue) {
        this.couponParValue = couponParValue;
    }

}
