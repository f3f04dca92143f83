// Part of the stand-in for the AMap location SDK (com.amap.api.location; no served version has
// LocationManagerProxy): a position fix with its city, and its address under the extras key "desc".
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String city;

    public AMapLocation(String provider, String city) {
        super(provider);
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
