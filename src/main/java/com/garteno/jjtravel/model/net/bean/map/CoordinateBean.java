/*
 * Holds one map position: network coordinates, a separate pair of GPS coordinates, and the city,
 * province and address text that go with them. initAMapLocation fills the position from an
 * AMapLocation fix and reports whether it moved, by way of isEqualsPoint and isNotBlank. A
 * position counts as set only when both network coordinates and a non-blank city are present. The
 * GPS pair is only changed through its own setters.
 */
package com.garteno.jjtravel.model.net.bean.map;

import com.amap.api.location.AMapLocation;
import com.garteno.jjtravel.model.util.StringUtils;

/**
 * 经纬度对象模型
 *
 */
public class CoordinateBean {
    public String city = "";
    public String Province = "";
    public String address = "";
    /**
     * Filled by the two-argument constructor, the setters or initAMapLocation; null until then,
     * which makes isNotBlank false.
     */
    public Double mlongitude;
    public Double mLatitude;

    /**
     * Kept apart from the network pair: nothing in this class reads these two except their getters
     * and toString.
     */
    public Double mlongitudeGPS;
    public Double mLatitudeGPS;



    public CoordinateBean() {
    }

    public CoordinateBean(double mlongitude, double mLatitude) {
        this.mlongitude = mlongitude;
        this.mLatitude = mLatitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLongitude() {
        return mlongitude == null ? null : mlongitude;
    }

    public void setLongitude(Double mlongitude) {
        this.mlongitude = mlongitude;
    }

    public Double getLatitude() {
        return mLatitude == null ? null : mLatitude;
    }

    public void setLatitude(Double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public Double getMlongitude() {
        return mlongitude;
    }

    public void setMlongitude(Double mlongitude) {
        this.mlongitude = mlongitude;
    }

    public Double getmLatitude() {
        return mLatitude;
    }

    public void setmLatitude(Double mLatitude) {
        this.mLatitude = mLatitude;
    }

    public Double getMlongitudeGPS() {
        return mlongitudeGPS;
    }

    public void setMlongitudeGPS(Double mlongitudeGPS) {
        this.mlongitudeGPS = mlongitudeGPS;
    }

    public Double getmLatitudeGPS() {
        return mLatitudeGPS;
    }

    public void setmLatitudeGPS(Double mLatitudeGPS) {
        this.mLatitudeGPS = mLatitudeGPS;
    }

    /**
     * Cuts a single trailing suffix from the list, so "上海市" becomes "上海" and "浦东新区" becomes "浦东新";
     * a null name leaves city unchanged.
     */
    public void setFormatCity(String cityName){
        if(cityName != null){
            String[] suffixes = new String[]{"省", "市", "区", "镇", "村"};
            for (String suffix : suffixes) {
                if(cityName.endsWith(suffix)) {
                    this.city = cityName.substring(0, cityName.length()-1);
                    return;
                }
            }
            this.city = cityName;
        }
    }

    @Override
    public String toString() {
        return "CoordinateBean [mlongitude=" + mlongitude + ", mLatitude=" + mLatitude + ", mlongitudeGPS="
                + mlongitudeGPS + ", mLatitudeGPS=" + mLatitudeGPS + ", city=" + city + ", Province=" + Province
                + ", address=" + address + "]";
    }

    /**
     * 判断经纬度是否为空
     *
     * @return true:不为空,false：为空
     */
    public boolean isNotBlank() {
        // The city is required as well as both coordinates, so a fix with no city always counts as
        // a change in isEqualsPoint.
        return !StringUtils.isBlank(city) && mLatitude != null && mlongitude != null;

    }

    /**
     * 判断是否与参数的经纬度一致
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public boolean isEqualsPoint(double latitude, double longitude) {
        try {
            // The cast truncates each value to thousandths of a degree, so 31.2304 and 31.2309
            // both give 31230 and match, while 31.2299 gives 31229 and does not.
            return isNotBlank() && (((int)(getLatitude()*1000) == (int)(latitude*1000)) && (((int)(getLongitude()*1000) == (int)(longitude*1000))));
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    public boolean initAMapLocation(AMapLocation location) {
        // This must run before the setters below, or the new fix would be compared with itself and
        // never report a change.
        boolean isChanged = !isEqualsPoint(location.getLatitude(), location.getLongitude());

        setLatitude(location.getLatitude());
        setLongitude(location.getLongitude());

        // The address comes from the "desc" entry of the fix's extras Bundle, not from a dedicated
        // address getter.
        setAddress(location.getExtras().getString("desc"));
        setFormatCity(location.getCity());

        return isChanged;

    }
}
