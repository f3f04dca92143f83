/*
 * Receives the member-centre coupon response under a data element and splits its coupon list by
 * status. The three group getters fill their list lazily from the coupons field the first time
 * each one finds its list null, and then keep returning that cached list. A later setCoupons
 * therefore does not regroup the coupons unless the matching list setters reset them.
 * getOrderedCouponList joins the three groups in a fixed order: not-used, then locked, then all
 * remaining statuses.
 */
package com.garteno.jjtravel.model.net.bean.member.coupon.mycoupon;

import com.garteno.jjtravel.model.net.bean.BaseContainer;
import com.garteno.jjtravel.model.util.ListSortUtil;
import com.garteno.jjtravel.model.util.StringUtils;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 会员中心 我的优惠券
 */
@XStreamAlias("data")
public class MyCouponContainer extends BaseContainer implements Serializable {
    private static final long serialVersionUID = -2380833572154916687L;
    /**
     * The wrapper is read from the coupons child element; its coupon items are grouped by the
     * getters below.
     */
    @XStreamAlias("coupons")
    private MyCoupons coupons;

    /**
     * 按优惠券状态拆分列表
     */
    private List<MyCoupon> couponListNotUsed;
    private List<MyCoupon> couponListLocked;
    private List<MyCoupon> couponListInvalidate;


    public void setCouponListNotUsed(List<MyCoupon> couponListNotUsed) {
        this.couponListNotUsed = couponListNotUsed;
    }

    public void setCouponListInvalidate(List<MyCoupon> couponListInvalidate) {
        this.couponListInvalidate = couponListInvalidate;
    }

    public void setCouponListLocked(List<MyCoupon> couponListLocked) {
        this.couponListLocked = couponListLocked;
    }

    public MyCoupons getCoupons() {
        return coupons;
    }

    public void setCoupons(MyCoupons coupons) {
        this.coupons = coupons;
    }

    /**
     * @return 大小
     * @Description 获取数组大小
     */
    public int getSize() {
        // A valid total attribute takes priority over the list, so a total of "3" returns 3 even
        // when five coupons were parsed. A non-numeric total throws inside the try and returns 0
        // instead of falling back to the list size. A null coupons field also ends up in the catch
        // and returns 0.
        try {
            if (StringUtils.isValid(coupons.getTotal())) {
                return Integer.parseInt(coupons.getTotal());
            } else if (coupons.getCoupons() != null) {
                return coupons.getCoupons().size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int TotalPice() {
        // Sums the amount values as integers, for example "50" and "20" give 70. A non-integer
        // amount stops the loop at that item, so "50", "abc", "20" returns 50.
        int price = 0;
        try {
            if (getCoupons() != null && getCoupons().coupons != null)
                for (MyCoupon coupon : getCoupons().getCoupons()) {
                    price += Integer.valueOf(coupon.getAmount());
                }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return price;
    }
    
    /**
     * @Description 按照规定顺序获取优惠券列表
     */
    public List<MyCoupon> getOrderedCouponList(String field, String order){
    	List<MyCoupon> orderedList = new ArrayList<MyCoupon>();
    	List<MyCoupon> notUsedList = new ArrayList<MyCoupon>();
    	List<MyCoupon> lockedList = new ArrayList<MyCoupon>();
    	List<MyCoupon> invalidateList = new ArrayList<MyCoupon>();
    	ListSortUtil<MyCoupon> sortUtil = new ListSortUtil<MyCoupon>();
    	
    	// The freshly allocated lists are replaced by the cached group lists, so ListSortUtil.sort
    	// receives those cached lists themselves, not copies.
    	notUsedList = getCouponListNotUsed();
    	lockedList = getCouponListLocked();
    	invalidateList = getCouponListInvalidate();
    	
    	// Groups are appended in the order not-used, locked, then the rest. The field and order
    	// arguments only affect ordering within each group.
    	if (notUsedList.size() > 0) {
    		sortUtil.sort(notUsedList, field, order);
    		orderedList.addAll(notUsedList);
    	}
    	
    	if (lockedList.size() > 0) {
    		sortUtil.sort(lockedList, field, order);
    		orderedList.addAll(lockedList);
    	}
    	
    	if (invalidateList.size() > 0) {
    		sortUtil.sort(invalidateList, field, order);
    		orderedList.addAll(invalidateList);
    	}
    	
		return orderedList;
    }


    public List<MyCoupon> getCouponListNotUsed() {

        // Built only once, while the field is null. An empty or missing coupon list caches an
        // empty list, and later calls return that list.
        if (couponListNotUsed == null) {
            couponListNotUsed = new ArrayList<MyCoupon>();
            if (getCoupons() != null && getCoupons().coupons != null) {
                for (MyCoupon coupon : getCoupons().getCoupons()) {
                    if ("未使用".equals(coupon.getStatus())) {
                        couponListNotUsed.add(coupon);
                    }
                }
            }
        }
        return couponListNotUsed;
    }

    public List<MyCoupon> getCouponListLocked() {

        if (couponListLocked == null) {
            couponListLocked = new ArrayList<MyCoupon>();
            if (getCoupons() != null && getCoupons().coupons != null) {
                for (MyCoupon coupon : getCoupons().getCoupons()) {
                    if ("已锁定".equals(coupon.getStatus())) {
                        couponListLocked.add(coupon);
                    }
                }
            }
        }
        return couponListLocked;
    }

    public List<MyCoupon> getCouponListInvalidate() {
        // Takes every coupon whose status is neither "已锁定" nor "未使用", including a null status.
        // Together the three groups therefore cover each coupon exactly once.
        if (couponListInvalidate == null) {
            couponListInvalidate = new ArrayList<MyCoupon>();
            if (getCoupons() != null && getCoupons().coupons != null) {
                for (MyCoupon coupon : getCoupons().getCoupons()) {
                    if (!"已锁定".equals(coupon.getStatus())
                            && !"未使用".equals(coupon.getStatus())) {
                        couponListInvalidate.add(coupon);
                    }
                }
            }
        }
        return couponListInvalidate;
    }


}
