/*
 * Holds one of the member's coupons as raw strings and derives display text from them. The status
 * helpers combine a caller-supplied status string and today's date with the remaining-day count
 * from TimeDealUtils.getRemainDays against endDate. The date and platform formatters call replace
 * methods on their field directly, so startDate, endDate and usePlate must be non-null before they
 * are used. Instances are Comparable by end date, which lets coupon lists be sorted by expiry.
 */
package com.garteno.jjtravel.model.net.bean.member.coupon.mycoupon;

import com.garteno.jjtravel.model.util.TimeDealUtils;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * @Description 我的优惠券单项
 */
@XStreamAlias("coupon")
public class MyCoupon implements Serializable,Comparable<MyCoupon> {
    private static final long serialVersionUID = -43808335715916687L;

    private String ruleName;// 营销规则名
    private String code;// 优惠券码
    private String startDate;// 使用开始时间
    private String endDate;// 使用结束时间
    private String status;// 优惠券状态
    private String amount;// 优惠券面额
    private String category;// 优惠券分类
    private String usePlate;// 优惠券使用平台

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUsePlate() {
        return usePlate;
    }

    public void setUsePlate(String usePlate) {
        this.usePlate = usePlate;
    }

    /**
     * Replaces every hyphen with a dot, so a hyphen-separated date is shown with dots.
     */
    public String formatStartDate() {
        return getStartDate().replaceAll("-", ".");
    }

    public String formatEndDate() {
        return getEndDate().replaceAll("-", ".");
    }

    /**
     * Ordering follows whatever TimeDealUtils.compare_date returns for the two end-date strings.
     */
    public int compareTo(MyCoupon another) {
        return TimeDealUtils.compare_date(getEndDate(), another.getEndDate());
    }

    /**
     * Only a statusStr equal to "未使用" can change, and it becomes "即将过期" when fewer than 30 days
     * remain; any other status is returned unchanged. For example, 12 remaining days gives "即将过期",
     * and 45 gives "未使用".
     */
    public String showCouponStatus(String today, String statusStr) {
        String status = statusStr;
        if (TimeDealUtils.getRemainDays(today, getEndDate()) < 30 && "未使用".equals(statusStr)) {
            status = "即将过期";
        }
        return status;
    }
    
    /**
     * Counts as usable exactly the two statuses that MyCouponContainer places in its not-used and
     * locked groups.
     */
    public boolean isVaildCoupon(){
        return "未使用".equals(getStatus()) || "已锁定".equals(getStatus());
    }

    /**
     * The negative check comes first, so an expired "未使用" coupon shows "已过期" and does not fall
     * into the under-30 branch. For example, -3 days gives "已过期", 10 days gives endDate followed
     * by "过期", and 40 days leaves statusStr unchanged.
     */
    public String showCouponStatus2(String today, String statusStr) {
        String status = statusStr;
        if (TimeDealUtils.getRemainDays(today, getEndDate()) < 0 && "未使用".equals(statusStr)) {
            status = "已过期";
        } else if (TimeDealUtils.getRemainDays(today, getEndDate()) < 30 && "未使用".equals(statusStr)) {
            status = getEndDate() + "过期";
        }
        return status;
    }

    /**
     * Every "|" separator in the platform list is replaced with "、" for display.
     */
    public String formatUsePlate() {
        return getUsePlate().replace("|", "、");
    }
}
