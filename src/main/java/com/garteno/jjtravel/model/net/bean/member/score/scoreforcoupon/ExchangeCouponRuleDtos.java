/*
 * Wraps the coupon exchange rules parsed from an exchangeCouponRuleDtos element. Each repeated
 * exchangeCouponRuleDto child becomes one CouponExchangeRuleBean in the list.
 */
package com.garteno.jjtravel.model.net.bean.member.score.scoreforcoupon;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * @file: ExchangeCouponRuleDtos.java
 * @description: List<CouponExchangeRuleBean>
 */
@XStreamAlias("exchangeCouponRuleDtos")
public class ExchangeCouponRuleDtos {
    /**
     * Has no initializer, so the getter returns null until a list is set or parsed.
     */
    @XStreamImplicit(itemFieldName = "exchangeCouponRuleDto")
    private List<CouponExchangeRuleBean> exchangeCouponRuleDtoList;

    public List<CouponExchangeRuleBean> getExchangeCouponRuleDtoList() {
        return exchangeCouponRuleDtoList;
    }

    public void setExchangeCouponRuleDtoList(List<CouponExchangeRuleBean> exchangeCouponRuleDtoList) {
        this.exchangeCouponRuleDtoList = exchangeCouponRuleDtoList;
    }
}
