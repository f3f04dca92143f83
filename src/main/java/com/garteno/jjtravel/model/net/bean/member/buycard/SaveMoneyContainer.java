/*
 * Holds the member-level calculator figures read from a "data" element by XStream. It covers the
 * current card level and the spending and points that keep it, the next level up and the spending
 * and points it needs, and the saving and bonus points from buying a card. Each value is a String
 * exactly as received, and the class only stores and returns them.
 */
package com.garteno.jjtravel.model.net.bean.member.buycard;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * @Description: (prefer reply entry.)
 *
 */
@XStreamAlias("data")
public class SaveMoneyContainer extends BaseContainer {

    /* 用户当前等级 */
    private String currentCardLevel;
    /* 当前等级计算器通过消费额  getOverPastYearConsumptionAmount */
    private String overPastYearConsumptionAmount;
    /* 当前等级计算器通过赠送积分  getOverPastYearGetIntegal*/
    private String overPastYearGetIntegal;
    /* 升级等级 aHigherCardLevel */
    private String aHigherCardLevel;
    /* 当前等级计算器升级消费额  getaHigherCardLevelConsumptionAmount*/
    private String aHigherCardLevelConsumptionAmount;
    /* 当前等级计算器升级积分  getaHigherCardLevelGetIntegal*/
    private String aHigherCardLevelGetIntegal;
    /* 购卡计算器价格   savingAmount*/
    private String savingAmount;
    /* 购卡 赠送积分数 */
    private String savingIntegal;


    /**
     * The fields carry no type conversion, so a caller that compares levels or amounts has to
     * parse these strings and deal with null and non-numeric values itself.
     */
    public String getCurrentCardLevel() {
        return currentCardLevel;
    }

    public void setCurrentCardLevel(String currentCardLevel) {
        this.currentCardLevel = currentCardLevel;
    }

    public String getOverPastYearConsumptionAmount() {
        return overPastYearConsumptionAmount;
    }

    public void setOverPastYearConsumptionAmount(String overPastYearConsumptionAmount) {
        this.overPastYearConsumptionAmount = overPastYearConsumptionAmount;
    }

    public String getOverPastYearGetIntegal() {
        return overPastYearGetIntegal;
    }

    public void setOverPastYearGetIntegal(String overPastYearGetIntegal) {
        this.overPastYearGetIntegal = overPastYearGetIntegal;
    }

    /**
     * The getters and setters for the fields that start with "a" use a lowercase "a" after get and
     * set. XStream matches elements to the field names, not to these accessors.
     */
    public String getaHigherCardLevel() {
        return aHigherCardLevel;
    }

    public void setaHigherCardLevel(String aHigherCardLevel) {
        this.aHigherCardLevel = aHigherCardLevel;
    }

    public String getaHigherCardLevelConsumptionAmount() {
        return aHigherCardLevelConsumptionAmount;
    }

    public void setaHigherCardLevelConsumptionAmount(String aHigherCardLevelConsumptionAmount) {
        this.aHigherCardLevelConsumptionAmount = aHigherCardLevelConsumptionAmount;
    }

    public String getaHigherCardLevelGetIntegal() {
        return aHigherCardLevelGetIntegal;
    }

    public void setaHigherCardLevelGetIntegal(String aHigherCardLevelGetIntegal) {
        this.aHigherCardLevelGetIntegal = aHigherCardLevelGetIntegal;
    }

    /**
     * savingAmount and savingIntegal describe buying a card, and neither depends on the
     * current-level figures above.
     */
    public String getSavingAmount() {
        return savingAmount;
    }

    public void setSavingAmount(String savingAmount) {
        this.savingAmount = savingAmount;
    }

    public String getSavingIntegal() {
        return savingIntegal;
    }

    public void setSavingIntegal(String savingIntegal) {
        this.savingIntegal = savingIntegal;
    }
}
