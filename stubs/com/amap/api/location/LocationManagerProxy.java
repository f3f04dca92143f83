// Stand-in for the AMap location SDK's LocationManagerProxy (com.amap.api.location; no served
// version has it). This host has no location device: the position comes from the system property
// jjtravel.location = "latitude,longitude,city" (default "31.2304,121.4737,上海市", People's
// Square in Shanghai); the address (extras "desc") is that of the point in the AMap search
// stand-in's place list. A setting that cannot be read makes the fix fail: the listener gets null,
// as on a device without a fix. Each request delivers one fix, on the requesting thread, unless the
// listener is removed first.
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.StandInPlaces;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

    public static final String LOCATION_PROPERTY = "jjtravel.location";
    static final String DEFAULT_LOCATION = "31.2304,121.4737,上海市";

    private final Map<AMapLocationListener, Runnable> pending = new HashMap<AMapLocationListener, Runnable>();
    private final Handler handler;

    private LocationManagerProxy() {
        handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /**
     * @param provider    the SDK's provider name ("lbs" for network location)
     * @param minTime     least milliseconds between fixes
     * @param minDistance least metres moved between fixes; the set position does not move, so
     *                    one fix is all a request gets
     */
    public void requestLocationUpdates(final String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        removeUpdates(listener);
        // minTime and minDistance are ignored and one fix is sent; the SDK keeps sending fixes
        // until removeUpdates.
        Runnable delivery = new Runnable() {
            @Override
            public void run() {
                pending.remove(listener);
                listener.onLocationChanged(readLocation(provider));
            }
        };
        pending.put(listener, delivery);
        handler.post(delivery);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable delivery = pending.remove(listener);
        if (delivery != null) {
            handler.removeCallbacks(delivery);
        }
    }

    /** Stops every request of this proxy. */
    public void destory() {
        for (Runnable delivery : pending.values()) {
            handler.removeCallbacks(delivery);
        }
        pending.clear();
    }

    static AMapLocation readLocation(String provider) {
        String setting = System.getProperty(LOCATION_PROPERTY, DEFAULT_LOCATION);
        String[] parts = setting.split(",");
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            String city = parts[2].trim();
            AMapLocation location = new AMapLocation(provider, city);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            Bundle extras = new Bundle();
            String address = StandInPlaces.formatAddress(latitude, longitude, 200);
            extras.putString("desc", address != null ? address : city);
            location.setExtras(extras);
            return location;
        } catch (RuntimeException e) {
            Log.w("LocationManagerProxy", "cannot read " + LOCATION_PROPERTY + "=" + setting + ": no fix");
            return null;
        }
    }
}
