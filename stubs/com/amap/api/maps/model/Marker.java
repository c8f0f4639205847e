// Stands in for the AMap map SDK's marker (com.amap.api.maps.model.Marker; the map SDK can't be had
// here): a marker on the map; showInfoWindow shows its title above it.
package com.amap.api.maps.model;

public final class Marker {
    private final MarkerOptions options;
    private final Runnable redraw;
    private boolean infoWindowShown;

    /** redraw repaints the map that shows the marker. */
    public Marker(MarkerOptions options, Runnable redraw) {
        this.options = options;
        this.redraw = redraw;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        redraw.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
