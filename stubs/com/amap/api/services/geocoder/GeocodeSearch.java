// Part of the stand-in for the AMap search SDK (com.amap.api.services), whose served versions lack
// the API the app calls: reverse geocoding against the stand-in's own place list (StandInPlaces).
// A point gets the province, city and district of the nearest listed place and that place's street
// when it lies within the query's radius; the result goes to the listener on the caller's thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.StandInPlaces;

public class GeocodeSearch {

    /** Result code of a search that ran. */
    private static final int CODE_SUCCESS = 0;

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(new RegeocodeResult(regeocode(query)), CODE_SUCCESS);
            }
        });
    }

    static RegeocodeAddress regeocode(RegeocodeQuery query) {
        double lat = query.point.getLatitude();
        double lng = query.point.getLongitude();
        StandInPlaces.Place place = StandInPlaces.nearest(lat, lng);
        if (place == null) {
            // outside every known city: an address with nothing in it
            return new RegeocodeAddress(null, "", "");
        }
        return new RegeocodeAddress(StandInPlaces.formatAddress(lat, lng, query.radius),
                place.isMunicipality() ? "" : place.city, place.province);
    }

    public interface OnGeocodeSearchListener {

        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
