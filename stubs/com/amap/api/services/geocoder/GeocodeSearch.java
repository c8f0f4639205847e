// Stands in for the AMap geocoder (com.amap.api.services.geocoder, a map service that cannot be had
// here). It knows one place, the location setting (system properties location.latitude,
// location.longitude, location.province, location.city, location.district, location.township and
// location.adcode): a reverse lookup answers with that address, a lookup by name with that point.
// Answers come on the main thread with code 1000 (success), or 1800 with no result when nothing is set.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_NO_RESULT = 1800;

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

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final String province = System.getProperty("location.province");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (province == null) {
                    listener.onRegeocodeSearched(null, CODE_NO_RESULT);
                } else {
                    listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(province,
                            System.getProperty("location.city", ""), System.getProperty("location.district", ""),
                            System.getProperty("location.township", ""))), CODE_SUCCESS);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        final List<GeocodeAddress> found = new ArrayList<>();
        try {
            found.add(new GeocodeAddress(new LatLonPoint(Double.parseDouble(System.getProperty("location.latitude")),
                    Double.parseDouble(System.getProperty("location.longitude"))), System.getProperty("location.adcode", "")));
        } catch (NullPointerException | NumberFormatException e) {
            // nothing set: no result
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(found), found.isEmpty() ? CODE_NO_RESULT : CODE_SUCCESS);
                }
            }
        });
    }
}
