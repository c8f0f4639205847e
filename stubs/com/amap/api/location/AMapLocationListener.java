// Stands in for the AMap location SDK's listener (com.amap.api.location, a location service that cannot
// be had here): the stand-in client calls it with each location.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
