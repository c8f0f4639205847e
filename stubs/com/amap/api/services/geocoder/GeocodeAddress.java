// Stands in for the AMap search SDK's geocoded address (com.amap.api.services.geocoder, a map service
// that cannot be had here): where an address lies and its area code.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    private final LatLonPoint point;
    private final String adcode;

    GeocodeAddress(LatLonPoint point, String adcode) {
        this.point = point;
        this.adcode = adcode;
    }

    public LatLonPoint getLatLonPoint() { return point; }
    public String getAdcode() { return adcode; }
}
