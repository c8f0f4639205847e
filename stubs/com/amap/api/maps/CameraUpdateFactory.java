// Stands in for the AMap map SDK's camera move factory (com.amap.api.maps.CameraUpdateFactory; the map
// SDK can't be had here).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
