package com.garteno.jjtravel.model.net.bean.member.score.exchange;

/**
 * 可兑换的话费产品（客户端不读取其内容）
 */
public class Products {
}
