/*
 * Shows where to pick up a recovery order on an AMap map, with the pickup address, distance,
 * contact name and phone. initData takes the recovery id from the intent; each onResume checks GPS
 * and asks for coarse location permission. Once the LocationHelper callback delivers a fix,
 * pickupRecovery posts the user credentials, recovery id and current coordinates to the server. A
 * valid reply fills the text fields, stores the target address, phone and coordinates, and moves
 * the camera to a marker there. The navigation and call buttons read those stored values, so they
 * stay empty until a reply arrives.
 */
package com.star.merchant.merchant_association;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.star.merchant.common.helper.LocationHelper;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.PermissionUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.merchant_association.navigation.NavigationPopup;
import com.star.merchant.merchant_association.net.PickupRecoveryReq;
import com.star.merchant.merchant_association.net.PickupRecoveryResp;
import com.star.merchant.utils.CommonUtil;
import com.star.merchant.utils.FieldMapper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prisalin.agentapp.R;

import java.math.BigDecimal;

import okhttp3.Call;

public class ReceiveNavigationActivity extends BaseActivity implements View.OnClickListener {

    private TextView addressText, distanceText, detailText, nameText, phoneText;
    private TextView navigateButton, callButton;
    private MapView mapView;

    /**
     * Obtained from mapView in onCreate; moveToTarget moves its camera and adds markers to it.
     */
    private AMap map;
    private RxPermissions permissions;
    private LocationHelper locationHelper;

    private String recoveryId, address, phone;
    private String city, cityCode, province;
    /**
     * Filled by the location callback and sent to the server as text.
     */
    private double currentLatitude, currentLongitude;
    /**
     * Kept as the strings the server sent; moveToTarget parses them, while onClick hands them
     * unchanged to the navigation popup.
     */
    private String targetLatitude, targetLongitude;

    /**
     * Each fix overwrites the stored position and region fields and then starts a new pickup
     * request, so every received location leads to one POST.
     */
    private LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {
        @Override
        public void onLocationReceived(AMapLocation aMapLocation) {

            currentLatitude = aMapLocation.getLatitude();
            currentLongitude = aMapLocation.getLongitude();
            city = aMapLocation.getCity();
            cityCode = aMapLocation.getCityCode();
            province = aMapLocation.getProvince();

            pickupRecovery();
        }

        @Override
        public void onError() {
            ToastUtils.show("定位失败, 请重试");
        }
    };

    @Override
    protected void initView() {
        super.initView();
        this.setContentView(R.layout.activity_receive_navigation);

        this.addressText = (TextView) findViewById(R.id.tv_address);
        this.distanceText = (TextView) findViewById(R.id.tv_distance);
        this.detailText = (TextView) findViewById(R.id.tv_adddetail);
        this.nameText = (TextView) findViewById(R.id.tv_name);
        this.phoneText = (TextView) findViewById(R.id.tv_phone);

        this.navigateButton = (TextView) findViewById(R.id.tv_navigation);
        this.callButton = (TextView) findViewById(R.id.tv_call);

        this.navigateButton.setOnClickListener(this);
        this.callButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById needs the content view already set, so the map lookup comes after
        // super.onCreate; MapView.onCreate gets the saved state before getMap is used.
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.setMapType(1);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        this.setTopBarLayout(R.layout.common_top_bar);
        this.setTopBarTitle("接货导航");
    }

    @Override
    protected void initData() {
        super.initData();

        readIntent();
    }

    private void readIntent() {
        // If the extra is missing, recoveryId stays null and is still sent with the request.
        recoveryId = this.getIntent().getStringExtra("recovery_id");
    }

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mapView.onResume()
        mapView.onResume();

        // Runs on every resume, so coming back to this screen repeats the GPS check, the
        // permission request and the location lookup with a new helper.
        initLocation();
    }

    private void initLocation() {

        PermissionUtils.checkGpsEnabled(this);

        locationHelper = new LocationHelper(this);
        permissions = new RxPermissions(this);
        requestLocationPermission();
    }

    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        // Only coarse location is requested; the answer arrives asynchronously, and the
        // subscription's result is not kept, hence the lint suppression.
        permissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> onLocationPermissionResult(granted));
    }

    private void onLocationPermissionResult(Boolean granted) throws Exception {
        // On denial only a toast appears; no location is requested, so pickupRecovery never runs
        // and the fields stay blank.
        if (granted) {
            locationHelper.requestLocation(locationListener);
            Log.d(tag, Manifest.permission.ACCESS_COARSE_LOCATION + " is granted.");
        } else {
            ToastUtils.show("App未能获取相关权限，部分功能可能不能正常使用.");
        }
    }

    private void pickupRecovery() {

        PickupRecoveryReq pickupRecoveryReq = new PickupRecoveryReq();

        // Without stored user info no request is made and the screen stays unfilled.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        pickupRecoveryReq.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        pickupRecoveryReq.setToken(UserPrefs.getStarUserInfo().getToken());
        pickupRecoveryReq.setRecovery_id(recoveryId);
        // Concatenation turns each double into its decimal text, e.g. 31.2 becomes "31.2"; the
        // values are always from a real fix, since this method is only called from the location
        // callback.
        pickupRecoveryReq.setLat("" + currentLatitude);
        pickupRecoveryReq.setLng("" + currentLongitude);

        String pickupRecoveryUrl = "http://api.merchant.example:8080/app/app/order/pickupRecovery.do";
        // FieldMapper turns the request object's fields into the parameter map posted below.
        java.util.Map<String, String> param = FieldMapper.getFieldValues(pickupRecoveryReq);
        HttpUtils.post(pickupRecoveryUrl, param, new HttpCallback.StringCallback() {

            @Override
            public void onResponse(Object response) {
                String responseText = (String) response;
                handleResponse(responseText);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            // Each check below shows a toast and returns early, so the screen is filled only when
            // the body is non-empty, parses, carries status "10001" and has a data object.
            public void handleResponse(String responseText) {
                if (TextUtils.isEmpty(responseText)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                PickupRecoveryResp resp = GsonUtils.fromJson(responseText, PickupRecoveryResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                boolean isSuccess = StringUtils.allSameNonEmpty("10001", resp.getStatus());
                if (!isSuccess) {
                    // Prefers the server's own message and falls back to the generic error text
                    // when it is empty.
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }

                PickupRecoveryResp.DataBean data = resp.getData();
                if (data == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }

                // The distance is treated as metres and shown in kilometres to two places, rounded
                // half-up: 1238 becomes 1.238, then 1.24, shown as 约1.24km.
                double disKM = new BigDecimal(data.getDistance() / 1000.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                address = data.getAddress();
                addressText.setText(address);
                distanceText.setText("约" + disKM + "km");
                detailText.setText(data.getAdddetail());
                nameText.setText(data.getName());
                phone = data.getPhone();
                phoneText.setText(phone);
                // Stored for the navigation button and passed on to moveToTarget as strings.
                targetLatitude = data.getLat();
                targetLongitude = data.getLng();


                moveToTarget(targetLatitude, targetLongitude, address);
            }
        });

    }

    private void moveToTarget(String lat, String lng, String targetName) {
        // Double.parseDouble needs numeric text; null or non-numeric coordinates throw here.
        LatLng target = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        // Centres the camera on the target at zoom level 15.
        CameraUpdate mCameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(target, 15F, 0, 30));
        map.moveCamera(mCameraUpdate);//移动地图

        addMarker(map, target, targetName);
    }

    public void addMarker(AMap mAmap, LatLng takeLocationPosition, String target) {
        // The marker's title is the address and its info window opens at once, so the label shows
        // without a tap; each successful reply adds another marker.
        mAmap.addMarker(new MarkerOptions().position(takeLocationPosition).title(target).draggable(true)).showInfoWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the GPS request, this asks again while GPS is still off, or goes on to the
        // permission request once it is on.
        if (requestCode == PermissionUtils.REQUEST_CODE_GPS) {
            if (!PermissionUtils.isGpsEnabled(this)) {
                PermissionUtils.checkGpsEnabled(this);
            } else {
                requestLocationPermission();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons share this handler and are told apart by view id.
        switch (view.getId()) {
            case R.id.tv_navigation:
                NavigationPopup map = new NavigationPopup(ReceiveNavigationActivity.this);
                // Uses whatever target the last reply stored, which is null before any reply
                // arrives.
                map.setDestination(targetLatitude, targetLongitude, address);
                map.show();
                break;
            case R.id.tv_call:
                // Skips the call when no phone number has been received yet.
                if (!TextUtils.isEmpty(phone)) {
                    CommonUtil.callPhone(ReceiveNavigationActivity.this, phone);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded so the map pauses together with the activity.
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
