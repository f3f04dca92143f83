/*
 * Maps a data response element whose exchangeCouponRuleDtos child holds the coupon exchange rules.
 * Callers reach the rules through this getter and then the wrapper's list getter.
 */
package com.garteno.jjtravel.model.net.bean.member.score.scoreforcoupon;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("data")
public class ScoreForCouponContainer extends BaseContainer {
    @XStreamAlias("exchangeCouponRuleDtos")
    private ExchangeCouponRuleDtos exchangeCouponRuleDtos;

    public ExchangeCouponRuleDtos getExchangeCouponRuleDtos() {
        return exchangeCouponRuleDtos;
    }

    public void setExchangeCouponRuleDtos(ExchangeCouponRuleDtos exchangeCouponRuleDtos) {
        this.exchangeCouponRuleDtos = exchangeCouponRuleDtos;
    }
}
