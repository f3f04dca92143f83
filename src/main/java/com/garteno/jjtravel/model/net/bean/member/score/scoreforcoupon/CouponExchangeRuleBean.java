package com.garteno.jjtravel.model.net.bean.member.score.scoreforcoupon;

/**
 * 积分兑换优惠券的规则（客户端不读取其内容）
 */
public class CouponExchangeRuleBean {
}
