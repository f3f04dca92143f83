/*
 * Maps a coupons XML element that has a total attribute and repeated coupon children into a count
 * string and a list of CodeExchangeCouponResultBean. The total attribute and the list are filled
 * independently, so nothing here makes the total match the list size.
 */
package com.garteno.jjtravel.model.net.bean.member.coupon.exchange;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * @Description coupons
 */
@XStreamAlias("coupons")
public class ExchangeCoupons {
    @XStreamAlias("total")
    @XStreamAsAttribute
    private String total;

    /**
     * Implicit collection: each coupon element sits directly under coupons, with no wrapping list
     * element, and becomes one list item.
     */
    @XStreamImplicit(itemFieldName = "coupon")
    private List<CodeExchangeCouponResultBean> CodeExchangeCouponResultBeanList;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<CodeExchangeCouponResultBean> getCodeExchangeCouponResultBeanList(){
        return CodeExchangeCouponResultBeanList;
    }

    public void setCodeExchangeCouponResultBeanList(List<CodeExchangeCouponResultBean> list) {
        this.CodeExchangeCouponResultBeanList = list;
    }

}
