// Part of the stand-in for the AMap search SDK (com.amap.api.services), whose served versions lack
// the API the app calls: a reverse geocoding request for a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    final LatLonPoint point;
    final float radius;

    /**
     * @param point      the point to describe
     * @param radius     metres around the point within which a place's street is given
     * @param latLonType coordinate system of the point; the place list uses AMap's own ("autonavi")
     */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        // latLonType is ignored here, so a "gps" point is read as AMap coordinates, unlike AMap,
        // which converts it.
        this.point = point;
        this.radius = radius;
    }
}
