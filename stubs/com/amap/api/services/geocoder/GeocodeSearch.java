// Stands in for the AMap geocoder (com.amap.api.services.geocoder, a map service that cannot be had
// here). It knows one place, the location setting that the stand-in AMapLocationClient reads too (system
// properties location.latitude, location.longitude, location.province, location.city, location.district,
// with the same defaults, and location.township, location.adcode): a reverse lookup answers with that
// address, a lookup by name with that point, on the main thread with code 1000 (success).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    private static final int CODE_SUCCESS = 1000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The query's point, radius and type are ignored, unlike the SDK, so every reverse lookup
     * answers with the same place.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        final RegeocodeAddress address = new RegeocodeAddress(System.getProperty("location.province", "上海市"),
                System.getProperty("location.city", "上海市"), System.getProperty("location.district", "黄浦区"),
                System.getProperty("location.township", ""));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(address), CODE_SUCCESS);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final List<GeocodeAddress> found = new ArrayList<>();
        found.add(new GeocodeAddress(new LatLonPoint(Double.parseDouble(System.getProperty("location.latitude", "31.2304")),
                Double.parseDouble(System.getProperty("location.longitude", "121.4737"))), System.getProperty("location.adcode", "310101")));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(found), CODE_SUCCESS);
                }
            }
        });
    }
}
