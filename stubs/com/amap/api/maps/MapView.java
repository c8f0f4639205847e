// Stands in for the AMap map SDK's map view (com.amap.api.maps.MapView; the map SDK is native and its tiles
// come from a service, neither can be had here). It draws a plain map: a background by map type with a
// grid, and each marker (a red dot, with its title once its info window is shown) at its place relative
// to the camera, in Web Mercator at the camera's zoom. A new map looks at the location setting
// (location.latitude / location.longitude). The camera survives onSaveInstanceState / onCreate.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends View {
    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final AMap map;
    private boolean resumed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new AMap(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        }, new CameraPosition(AMap.defaultTarget(), 10f, 0f, 0f));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (camera != null) {
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(camera[0], camera[1]),
                    (float) camera[2], (float) camera[3], (float) camera[4])));
        }
    }

    /** The map draws only between onResume and onPause. */
    public void onResume() {
        resumed = true;
        invalidate();
    }

    public void onPause() {
        resumed = false;
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{camera.target.latitude, camera.target.longitude,
                camera.zoom, camera.tilt, camera.bearing});
    }

    public void onDestroy() {
        map.clear();
        resumed = false;
    }

    /**
     * No touch gestures pan or zoom this map, unlike the SDK's view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int type = map.getMapType();
        canvas.drawColor(type == AMap.MAP_TYPE_SATELLITE ? Color.rgb(0x3b, 0x5b, 0x3a)
                : type == AMap.MAP_TYPE_NIGHT ? Color.rgb(0x1e, 0x24, 0x33) : Color.rgb(0xf2, 0xef, 0xe9));
        if (!resumed) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(type == AMap.MAP_TYPE_NORMAL ? Color.rgb(0xd8, 0xd4, 0xcc) : Color.rgb(0x55, 0x5f, 0x66));
        paint.setStrokeWidth(density);
        float step = 64 * density;
        for (float x = 0; x < getWidth(); x += step) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = 0; y < getHeight(); y += step) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
        CameraPosition camera = map.getCameraPosition();
        // Tilt and bearing are kept but never drawn, unlike the SDK; only the target and zoom
        // place the markers.
        double world = 256 * density * Math.pow(2, camera.zoom);
        double[] center = project(camera.target, world);
        paint.setTextSize(14 * density);
        for (Marker marker : map.getMarkers()) {
            double[] at = project(marker.getPosition(), world);
            float x = (float) (getWidth() / 2.0 + at[0] - center[0]);
            float y = (float) (getHeight() / 2.0 + at[1] - center[1]);
            paint.setColor(Color.RED);
            canvas.drawCircle(x, y, 6 * density, paint);
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                paint.setColor(type == AMap.MAP_TYPE_NORMAL ? Color.BLACK : Color.WHITE);
                canvas.drawText(marker.getTitle(), x - paint.measureText(marker.getTitle()) / 2, y - 12 * density, paint);
            }
        }
    }

    /** Web Mercator pixel position of a point in a world that many pixels wide. */
    private static double[] project(LatLng point, double world) {
        double lat = Math.toRadians(Math.max(-85, Math.min(85, point.latitude)));
        double x = (point.longitude + 180) / 360 * world;
        double y = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world;
        return new double[]{x, y};
    }
}
