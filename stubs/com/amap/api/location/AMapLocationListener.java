// Part of the stand-in for the AMap location SDK (com.amap.api.location; no served version has
// LocationManagerProxy): receives the fixes that LocationManagerProxy delivers. It is also a
// framework LocationListener, as the callers' @Overrides expect.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
