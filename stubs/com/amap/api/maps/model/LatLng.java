// Stands in for the AMap map SDK's coordinate (com.amap.api.maps.model, a map service that cannot be
// had here): a latitude and longitude.
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
