// Part of the stand-in for the AMap search SDK (com.amap.api.services), whose served versions lack
// the API the app calls: the answer to a forward geocoding request. The app only names it in its
// OnGeocodeSearchListener and never geocodes a name, so the stand-in never makes one.
package com.amap.api.services.geocoder;

/**
 * Empty in this stub; AMap's GeocodeResult carries its query and the address list found.
 */
public class GeocodeResult {
}
