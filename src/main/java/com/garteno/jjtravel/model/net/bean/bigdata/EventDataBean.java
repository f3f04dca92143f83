package com.garteno.jjtravel.model.net.bean.bigdata;

/**
 * Records one tracked event as a pair of page and event name; both stay null until set.
 */
public class EventDataBean {

    private String actionPage;// 事件发生的页面
    private String actionName;// 事件名称

    /**
     * @return the actionPage
     */
    public String getActionPage() {
        return actionPage;
    }

    /**
     * @param actionPage the actionPage to set
     */
    public void setActionPage(String actionPage) {
        this.actionPage = actionPage;
    }

    /**
     * @return the actionName
     */
    public String getActionName() {
        return actionName;
    }

    /**
     * @param actionName the actionName to set
     */
    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

}
