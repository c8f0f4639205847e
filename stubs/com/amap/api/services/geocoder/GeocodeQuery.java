// Stands in for the AMap search SDK's geocoding query (com.amap.api.services.geocoder, a map service that
// cannot be had here): an address and the city (name or code) to look in.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    /**
     * Both arguments are dropped, so every lookup by name answers with the same point, unlike the
     * SDK.
     */
    public GeocodeQuery(String locationName, String city) {
    }
}
