// Stands in for the AMap map SDK's map controller (com.amap.api.maps.AMap; the map SDK is native and can't
// be had here): keeps the map type, the camera and the markers that its MapView draws.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;

    private final Runnable redraw;
    private final List<Marker> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera;

    AMap(Runnable redraw, CameraPosition camera) {
        this.redraw = redraw;
        this.camera = camera;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        redraw.run();
    }

    public int getMapType() {
        return mapType;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        redraw.run();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        // Markers can't be dragged here whatever MarkerOptions.draggable says, unlike the SDK.
        Marker marker = new Marker(options, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    List<Marker> getMarkers() {
        return markers;
    }

    void clear() {
        markers.clear();
    }

    /** The place at the middle of a new map: the device's location setting, as the location stand-in reads it. */
    static LatLng defaultTarget() {
        return new LatLng(Double.parseDouble(System.getProperty("location.latitude", "31.2304")),
                Double.parseDouble(System.getProperty("location.longitude", "121.4737")));
    }
}
