/*
 * Wraps the AMap location client and geocoding search. The constructor configures a high-accuracy
 * client with a 1000 ms interval, and startLocation stores a LocationResultListener and starts the
 * client. The shared mLocationListener stops the client on its first callback, so each start
 * delivers at most one result. stopLocation destroys the client, while destroy only drops
 * references, so stopLocation has to run first for the client to be released. The class also turns
 * a location into an address string and runs asynchronous reverse and forward geocoding.
 */
package com.star.merchant.common.manager;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.star.merchant.common.utils.LogUtils;
import com.star.merchant.common.utils.StringUtils;

import java.lang.ref.WeakReference;

public class MapLocationManager {
    private static final String TAG = MapLocationManager.class.getSimpleName();
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;      //位置选项
    private LocationResultListener mLocationResultListener;

    /**
     * A single listener instance is set on the client once in initLocation. It forwards to
     * whichever LocationResultListener was given to the latest startLocation call.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Stopping first turns the periodic client into a single fix per startLocation. A null
            // location is dropped without notifying the listener.
            mLocationClient.stopLocation();             //停止定位
            if (null != aMapLocation) {
                // Error code 0 means success; any other code calls onLocationFailed and logs the
                // code and message.
                if (aMapLocation.getErrorCode() == 0) {
                    aMapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
                    aMapLocation.getLatitude();// 获取纬度
                    aMapLocation.getLongitude();// 获取经度
                    aMapLocation.getAccuracy();// 获取精度信息

                    if (mLocationResultListener != null) {
                        mLocationResultListener.onLocationSuccess(aMapLocation);
                    }
                } else {
                    if (mLocationResultListener != null) {
                        mLocationResultListener.onLocationFailed();
                    }

                    LogUtils.w(TAG, "AMapError Location Error, "
                            + "ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    public MapLocationManager(Context context) {
        initLocation(context);
    }

    private void initLocation(Context context) {
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        mLocationClient = new AMapLocationClient(contextWeakReference.get());
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }


    public void startLocation(LocationResultListener locationResultListener) {
        // A second call replaces the earlier listener, so only the latest caller receives the
        // result.
        mLocationResultListener = locationResultListener;
        mLocationClient.startLocation();
    }

    public void stopLocation() {
        mLocationClient.stopLocation();
        // onDestroy releases the client, so startLocation cannot be used again on this instance
        // afterwards.
        mLocationClient.onDestroy();
    }

    public void destroy() {
        mLocationClient = null;
        // After this, startLocation and stopLocation throw NullPointerException because
        // mLocationClient is null.
        mLocationOption = null;
        mLocationResultListener = null;
    }

    public AMapLocationClient getLocationClient() {
        return mLocationClient;
    }

    public AMapLocationClientOption getLocationOption() {
        return mLocationOption;
    }

    public interface LocationResultListener {
        void onLocationSuccess(AMapLocation aMapLocation);

        void onLocationFailed();
    }

    public static String convertLocationToAddress(AMapLocation aMapLocation){
        if(aMapLocation==null){
            return null;
        }
        final String province=aMapLocation.getProvince();
        final String city=aMapLocation.getCity();
        final String district=aMapLocation.getDistrict();
        // Joins province, city and district with spaces, using the province in place of an empty
        // city. For example, province P, an empty city and district D give "P P D".
        return province+" "+(StringUtils.isEmpty(city)?province:city)+" "+district;
    }

    /**
     * 逆地址编码
     * @param context
     */
    public void convertLatLngToAddress(Context context, LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // The search is asynchronous: getFromLocationAsyn returns at once, and the result arrives
        // later in onRegeocodeSearched.
        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // 查询失败时结果可能为空
                if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                    return;
                }
                regeocodeResult.getRegeocodeAddress().getFormatAddress();
                regeocodeResult.getRegeocodeAddress().getCity();
                regeocodeResult.getRegeocodeAddress().getProvince();
                regeocodeResult.getRegeocodeAddress().getDistrict();
                regeocodeResult.getRegeocodeAddress().getTownship();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });

        // 200 is the search radius around the point; the third argument is passed to the library
        // as the coordinate type.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);

    }
    /**
     * 地理编码
     * 地址信息转换坐标
     * @param context
     */
    private void getLatlonByAddress(Context context,String address) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                // Only rCode 1000 with a non-empty address list is handled; any other code or an
                // empty list ends without effect.
                if (rCode == 1000) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        // Only the first match is used, and its coordinates and adcode are logged,
                        // not returned.
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        double latitude = address.getLatLonPoint().getLatitude()+0;
                        double longititude = address.getLatLonPoint().getLongitude()+0;
                        String adcode = address.getAdcode() ;
                        //城市编码

                        LogUtils.e("dbg地理编码"+adcode);
                        //纬度
                        LogUtils.e("dbg纬度latitude"+latitude);
                        //经度
                        LogUtils.e("dbg经度longititude"+longititude);
                    }
                }

            }
        });

        // The address is trimmed before the query, and the second argument is passed as the city
        // to search in.
        GeocodeQuery geocodeQuery = new GeocodeQuery(address.trim(), "29");
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);

    }


}
