// Stands in for the AMap search SDK's reverse-geocoding result (com.amap.api.services.geocoder, a map
// service that cannot be had here).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    RegeocodeResult(RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() { return address; }
}
