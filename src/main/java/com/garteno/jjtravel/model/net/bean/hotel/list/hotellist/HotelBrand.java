/*
 * Stores a hotel brand as a name and an int icon reference, both given to the constructor and
 * replaceable through setters, with no checking or conversion of either value.
 */
package com.garteno.jjtravel.model.net.bean.hotel.list.hotellist;

/**
 * 酒店品牌
 */
public class HotelBrand {
    private String brandName;     // 品牌的名字
    private int brandIconref;

    public HotelBrand(String brandName, int brandIconref) {
        super();
        this.brandName = brandName;
        this.brandIconref = brandIconref;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getBrandIconref() {
        return brandIconref;
    }

    public void setBrandIconref(int brandIconref) {
        this.brandIconref = brandIconref;
    }

}
