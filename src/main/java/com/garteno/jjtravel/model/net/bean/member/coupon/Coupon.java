/*
 * One coupon kind read from a "coupon" element: its rule id, name, face amount, the most that may
 * be used at once, and the list of concrete codes. The amount and the maximum are Strings here,
 * and CouponUseInfo.setCoupon parses them into ints.
 */
package com.garteno.jjtravel.model.net.bean.member.coupon;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * @Description: (coupon self object)
 *
 */
@XStreamAlias("coupon")
public class Coupon implements Serializable {
    /**
     * Keep this value fixed so that Coupon objects serialized earlier still deserialize.
     */
    private static final long serialVersionUID = 5330430315463043905L;
    /* ruleId */
    private String ruleId;
    /* couponRuleName */
    private String couponRuleName;
    /* couponAmount */
    private String couponAmount;
    /* couponMaxNum */
    private String couponMaxNum;
    /* codeList 编号列表 */
    @XStreamAlias("codeList")
    private CouponCodeList codeList;


    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getCouponRuleName() {
        return couponRuleName;
    }

    public void setCouponRuleName(String couponRuleName) {
        this.couponRuleName = couponRuleName;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponMaxNum() {
        return couponMaxNum;
    }

    public void setCouponMaxNum(String couponMaxNum) {
        this.couponMaxNum = couponMaxNum;
    }

    /**
     * Null when the element carried no codeList; CouponUseInfo reads the codes from here when it
     * builds its selection.
     */
    public CouponCodeList getCodeList() {
        return codeList;
    }

    public void setCodeList(CouponCodeList codeList) {
        this.codeList = codeList;
    }
}
