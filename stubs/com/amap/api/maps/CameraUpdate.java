// Stands in for the AMap map SDK's camera move (com.amap.api.maps.CameraUpdate; the map SDK can't be had
// here): the camera position a move goes to.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
