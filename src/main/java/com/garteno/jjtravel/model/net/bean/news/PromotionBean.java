package com.garteno.jjtravel.model.net.bean.news;

import com.garteno.jjtravel.model.net.bean.promotion.PromotionNews;

/**
 * 活动列表中的一项，与活动新闻（promotion节点）相同
 */
public class PromotionBean extends PromotionNews {
}
