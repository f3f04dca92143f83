/*
 * Holds the card data that XStream reads from a "data" element: card level number, card fee,
 * promotion text and three promotion image paths (full size, 720 and 480). Every value stays the
 * String that was received, so callers must parse the fee before doing arithmetic with it. The
 * class extends BaseContainer and adds only plain getters and setters.
 */
package com.garteno.jjtravel.model.net.bean.member.buycard;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * @Description: (COM card type and price bean.)
 *
 */
@XStreamAlias("data")
public class CardPriceInfoContainer extends BaseContainer {

    /**
     * XStream uses field names as element names by default, so renaming any of these fields
     * changes which element fills it.
     */
    private String cardType;            //卡等级号
    private String cardPrice;           //卡费
    private String cardImageWord;       //卡宣传文字
    private String cardPromotionPath;   //缩略图地址（大图）
    private String cardPromotionPath720;   //缩略图地址（720）
    private String cardPromotionPath480;   //缩略图地址（480）


    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardPrice() {
        return cardPrice;
    }

    public void setCardPrice(String cardPrice) {
        this.cardPrice = cardPrice;
    }

    public String getCardImageWord() {
        return cardImageWord;
    }

    public void setCardImageWord(String cardImageWord) {
        this.cardImageWord = cardImageWord;
    }

    public String getCardPromotionPath() {
        return cardPromotionPath;
    }

    public void setCardPromotionPath(String cardPromotionPath) {
        this.cardPromotionPath = cardPromotionPath;
    }

    public String getCardPromotionPath720() {
        return cardPromotionPath720;
    }

    public void setCardPromotionPath720(String cardPromotionPath720) {
        this.cardPromotionPath720 = cardPromotionPath720;
    }

    public String getCardPromotionPath480() {
        return cardPromotionPath480;
    }

    public void setCardPromotionPath480(String cardPromotionPath480) {
        this.cardPromotionPath480 = cardPromotionPath480;
    }

    /**
     * Each value is wrapped in single quotes. A field that was never set prints as 'null', which
     * tells an absent element apart from an empty one.
     */
    @Override
    public String toString() {
        return "CardPriceInfoContainer{" +
                "cardType='" + cardType + '\'' +
                ", cardPrice='" + cardPrice + '\'' +
                ", cardImageWord='" + cardImageWord + '\'' +
                ", cardPromotionPath='" + cardPromotionPath + '\'' +
                ", cardPromotionPath720='" + cardPromotionPath720 + '\'' +
                ", cardPromotionPath480='" + cardPromotionPath480 + '\'' +
                '}';
    }
}
