/*
 * One coupon choice in a booking: the chosen rule id, its unit price, the most codes allowed and
 * how many to use. setCoupon fills it from a Coupon. isCouponEnough and getCouponCodes then filter
 * the cached coupons by that rule id and take the first num codes. It travels between screens as a
 * Parcelable, and the read and write order of its fields has to match.
 */
package com.garteno.jjtravel.model.net.bean.member.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: (the coupon use info)
 *
 */
public class CouponUseInfo implements Parcelable {
    /**
     * Starts at 1, so a new selection asks for a single code.
     */
    private int num = 1;
    private int price;
    private int maxNum;
    private String ruleId;

    public CouponUseInfo(){

    }

    private CouponUseInfo(Parcel in){
        // The reads follow the write order in writeToParcel: num, price, maxNum, ruleId.
        num = in.readInt();
        price = in.readInt();
        maxNum = in.readInt();
        ruleId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(num);
        dest.writeInt(price);
        dest.writeInt(maxNum);
        dest.writeString(ruleId);
    }

    public static final Creator<CouponUseInfo> CREATOR = new Creator<CouponUseInfo>() {
        @Override
        public CouponUseInfo createFromParcel(Parcel in) {
            return new CouponUseInfo(in);
        }

        @Override
        public CouponUseInfo[] newArray(int size) {
            return new CouponUseInfo[size];
        }
    };

    /**
     * 	获取可使用优惠券编号。
     *
     */
    private ArrayList<String> getValidCoupons(List<Coupon> coupons){
        ArrayList<String> codes = new ArrayList<>();
        try {
            for (Coupon coupon : coupons) {
                // A coupon with a null rule id throws here. The catch then returns only the codes
                // gathered so far.
                if(coupon.getRuleId().equals(getRuleId())){
                    for(String code : coupon.getCodeList().getCouponCodes()){
                        codes.add(code);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return codes;
    }



    /**
     * 获取所选优惠券编号列表，用“,”分割。
     * @param coupons			本地缓存的优惠券列表。
     *
     */
    public String getCouponCodes(List<Coupon> coupons){
        ArrayList<String> codes =  getValidCoupons(coupons);

        String couponCodes = "";
        try {
            for(int i = 0; i < num; i++){
                // With num 2 and codes [A, B, C] the result is "A,B". With fewer codes than num,
                // the out-of-range get is caught and the codes joined so far come back. With num 0
                // the result is "".
                couponCodes = i == 0 ? codes.get(0) : couponCodes + "," + codes.get(i);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return couponCodes;
    }


    /**
     * 判断该优惠券项是否可用,即优惠券数量足够。
     * @param coupons			本地缓存的优惠券列表。
     *
     */
    public boolean isCouponEnough(List<Coupon> coupons){
        boolean isEnough = false;
        try {
            ArrayList<String> codes =  getValidCoupons(coupons);
            // For example, 3 matching codes with num 2 is enough, and 1 is not.
            if( codes.size() >= num ) isEnough = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return isEnough;
    }


    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    @Override
    public String toString() {
        return "CouponUseInfo [num=" + num + ", price=" + price + ", maxNum="
                + maxNum + ", ruleId=" + ruleId + "]";
    }

    /**
     * 根据一个优惠券来设置可使用优惠券信息，同一种优惠券时不作改动
     * @param coupon		优惠券.
     *
     */
    public void setCoupon(Coupon coupon){
        // Choosing the same rule again keeps num and the other values. Only NumberFormatException
        // is caught below, so a coupon with a null rule id throws to the caller.
        if(!coupon.getRuleId().equals(getRuleId())){
            try {
                // If maxNum or price fails to parse, the previous coupon is kept whole, ruleId too,
                // so selecting this coupon again tries again.
                int max = Integer.valueOf(coupon.getCouponMaxNum());
                setPrice(Integer.valueOf(coupon.getCouponAmount()));
                setMaxNum(max);
                setRuleId(coupon.getRuleId());
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
    }


    public boolean isEmpty(){
        // Price is 0 on a new instance and stays 0 until setCoupon parses a coupon.
        return getPrice() == 0;
    }
}
