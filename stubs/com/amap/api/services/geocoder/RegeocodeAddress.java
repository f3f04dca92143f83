// Part of the stand-in for the AMap search SDK (com.amap.api.services), whose served versions lack
// the API the app calls: the address found for a point. Municipalities (上海, 北京, 重庆) have an
// empty city and are named by the province, as in AMap.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress;
    private final String city;
    private final String province;

    RegeocodeAddress(String formatAddress, String city, String province) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.province = province;
    }

    /** The whole address, from the province down; null for a point in no known city. */
    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
