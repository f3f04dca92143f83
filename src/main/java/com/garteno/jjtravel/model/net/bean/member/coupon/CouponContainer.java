/*
 * Wraps the Coupons element from a "data" response and adds getSize, the coupon count parsed from
 * its total.
 */
package com.garteno.jjtravel.model.net.bean.member.coupon;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * @Description: (coupon container)
 *
 */
@XStreamAlias("data")
public class CouponContainer extends BaseContainer implements Serializable {

    private static final long serialVersionUID = 7400878389370550362L;

    /* coupons */
    @XStreamAlias("coupons")
    private Coupons coupons;

    public Coupons getCoupons() {
        return coupons;
    }

    public void setCoupons(Coupons coupons) {
        this.coupons = coupons;
    }

    public int getSize(){
        int size = 0;
        try {
            // A null coupons object or a total that is not a whole number falls to the catch, so
            // the size is 0.
            size = Integer.parseInt(coupons.getTotal());
        }catch (Exception e){
            e.printStackTrace();
        }
        return size;
    }
}
