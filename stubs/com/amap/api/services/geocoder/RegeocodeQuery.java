// Stands in for the AMap search SDK's reverse-geocoding query (com.amap.api.services.geocoder, a map
// service that cannot be had here): a point, a search radius in metres and a coordinate type.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
    }
}
