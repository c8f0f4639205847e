/*
 * Gets a single position fix from the AMap location client. The constructor sets high-accuracy
 * mode with a 1000 ms interval. requestLocation stores the callback and starts the client, and the
 * listener stops the client on its first result, so each request gives one callback. Error code 0
 * goes to onLocationReceived; any other code goes to onError and is logged.
 */
package com.star.merchant.common.helper;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.star.merchant.common.util2.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 定位助手类
 */
public class LocationHelper {
    private static final String TAG = "f";

    private AMapLocationClient locationClient;
    private AMapLocationClientOption clientOption;
    /**
     * Only the latest callback is kept; a second request made before a result arrives replaces the
     * first.
     */
    private LocationCallback callback;

    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            //停止定位,减少资源消耗
            locationClient.stopLocation();
            // A null location stops the client but calls neither callback method.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    // These getter results are discarded; the callback receives the whole
                    // AMapLocation instead.
                    amapLocation.getLocationType(); // 获取当前定位结果来源
                    amapLocation.getLatitude(); // 获取纬度
                    amapLocation.getLongitude(); // 获取经度
                    amapLocation.getAccuracy(); // 获取精度信息
                    if (callback != null) {
                        callback.onLocationReceived(amapLocation);
                    }
                } else {
                    // 定位失败
                    if (callback != null) {
                        callback.onError();
                    }
                    LogUtils.warn(TAG, "AMapError Location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * @param context 上下文环境
     */
    public LocationHelper(Context context) {
        initClient(context);
    }

    private void initClient(Context context) {
        // The weak reference is read at once, so the client is built with the very context passed
        // in.
        WeakReference<Context> weakReference = new WeakReference<>(context);
        // 初始化定位
        locationClient = new AMapLocationClient(weakReference.get());
        // 初始化定位参数
        clientOption = new AMapLocationClientOption();
        // 设置定位回调监听
        locationClient.setLocationListener(locationListener);
        // 设置定位模式为高精度模式
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔
        clientOption.setInterval(1000);
        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(clientOption);
    }

    /**
     * 发起定位请求
     *
     * @param callback 获取定位回调
     */
    public void requestLocation(LocationCallback callback) {
        this.callback = callback;
        // The result arrives later on locationListener, which stops the client again.
        locationClient.startLocation();
    }

    /**
     * 定位回调
     */
    public interface LocationCallback {
        /**
         * 定位成功，获取到位置信息回调
         */
        void onLocationReceived(AMapLocation location);

        /**
         * 定位失败回调
         */
        void onError();
    }
}
