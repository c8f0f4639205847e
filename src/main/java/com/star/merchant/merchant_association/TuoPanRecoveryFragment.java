/*
 * Hosts two tabbed pages, each a pull-to-refresh list with its own adapter, and fills them from a
 * server list that depends on the device's position. Every resume prompts about GPS, requests
 * coarse location permission and starts a location fix. A successful fix stores the coordinates
 * and fetches the list, using the current page index ("0" or "1") as the state. Switching tabs,
 * pulling to refresh and any activity result also re-run the permission and location steps.
 * Showing a hidden fragment fetches at once using the last stored coordinates. Each response is
 * checked step by step and then sent to the adapter and state layout for the page its state names.
 */
package com.star.merchant.merchant_association;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.merchant.common.manager.MapLocationManager;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.utils.CheckGpsUtil;
import com.star.merchant.common.utils.GsonUtil;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.merchant_association.net.GetRecoveryListReq;
import com.star.merchant.merchant_association.net.GetRecoveyListResp;
import com.star.merchant.merchant_association.net.GetRecoveyListResp.DataBean;
import com.star.merchant.merchant_association.net.GetRecoveyListResp.DataBean.ListBean;
import com.star.merchant.okhttp.CallBackUtil;
import com.star.merchant.okhttp.OkhttpUtil;
import com.star.merchant.utils.MapUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prisalin.agentapp.R;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TuoPanRecoveryFragment extends BaseFragment {

    /**
     * Set in onAttach; used as the context for the refresh headers and layout managers.
     */
    private Activity activity;
    // 获取当前所在省份名
    private String locateProvince;
    // 获取当前所在城市名
    private String locateCity;
    // 获取所在城市的adcode码
    private String cityCode;
    // 当前纬度
    private double latitude = 0;
    // 当前经度
    private double longitude = 0;
    private TabLayout tab_my_order;
    private ViewPager vp_my_order;
    /**
     * Indexed by page position; index 0 must stay the mode-0 list and index 1 the other, because
     * the page index is sent as the state.
     */
    private String[] title = {"新订单", "已抢到"};
    /**
     * Assigned only when ViewPager instantiates each page, so they stay null until that page has
     * been built.
     */
    private StateFrameLayout sf_layout_new, sf_layout_finish;
    private MapLocationManager mMapLocationManager;
    /**
     * Every successful fix, from any trigger, ends in a fetch for whichever page is showing at
     * that moment.
     */
    private MapLocationManager.LocationResultListener mLocationResultListener = new MapLocationManager.LocationResultListener() {
        @Override
        public void onLocationSuccess(AMapLocation aMapLocation) {
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            locateCity = aMapLocation.getCity();
            cityCode = aMapLocation.getCityCode();
            locateProvince = aMapLocation.getProvince();
            // For example, with the second tab selected this sends state "1".
            getRecoveryList(vp_my_order.getCurrentItem() + "");
        }

        @Override
        public void onLocationFailed() {
            UIUtils.showToastSafe("定位失败, 请重试");
        }
    };
    private RxPermissions rxPermissions;
    /**
     * Created lazily on the first instantiation and then reused, so a page destroyed and rebuilt
     * by ViewPager keeps its loaded rows.
     */
    private TuoPanRecoveryAdapter newAdapter = null;
    private TuoPanRecoveryAdapter hasAdapter = null;

    /**
     * Both pages inflate the same layout and differ only in which state layout field and adapter
     * they use.
     */
    PagerAdapter storePagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            // Must match the length of title, which getPageTitle indexes.
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (position == 0) {
                view = View.inflate(mContext, R.layout.view_tuopan_recovery, null);
                RecyclerView rv_store_info = view.findViewById(R.id.rv_store_info);
                final SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
                sf_layout_new = view.findViewById(R.id.sf_layout);
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
                refreshLayout.setEnableLoadmore(false);
                final LayoutInflater inflater = LayoutInflater.from(mContext);
                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                        // The spinner is closed at once, so it does not wait for the location fix
                        // or the network reply.
                        refreshLayout.finishRefresh();
                        // 重新定位
                        reqLocationPermission();
                    }
                });
                if(newAdapter == null){
                    newAdapter = new TuoPanRecoveryAdapter(mContext, inflater, 0);
                }
                rv_store_info.setLayoutManager(new LinearLayoutManager(activity));
                rv_store_info.setItemAnimator(new DefaultItemAnimator());
                rv_store_info.setAdapter(newAdapter);
                // The page must be added to the container here; isViewFromObject matches by
                // identity against the returned view.
                container.addView(view);
            }else if (position == 1) {
                view = View.inflate(mContext, R.layout.view_tuopan_recovery, null);
                RecyclerView rv_store_info = view.findViewById(R.id.rv_store_info);
                final SmartRefreshLayout refreshLayout = view.findViewById(R.id.refreshLayout);
                sf_layout_finish = view.findViewById(R.id.sf_layout);
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
                refreshLayout.setEnableLoadmore(false);
                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                        refreshLayout.finishRefresh();
                        // 重新定位
                        reqLocationPermission();
                    }
                });

                final LayoutInflater inflater = LayoutInflater.from(mContext);
                if(hasAdapter == null){
                    hasAdapter = new TuoPanRecoveryAdapter(mContext, inflater, 1);
                }
                rv_store_info.setLayoutManager(new LinearLayoutManager(activity));
                rv_store_info.setItemAnimator(new DefaultItemAnimator());
                rv_store_info.setAdapter(hasAdapter);
                container.addView(view);
            }
            // Only positions 0 and 1 build a view; any other position returns null.
            return  view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host is an Activity; any other Context throws ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_tuopan_recovery);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView(View view) {
        tab_my_order = view.findViewById(R.id.tab_my_order);
        vp_my_order = view.findViewById(R.id.vp_my_order);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        initViewPager();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen always relocates and then refreshes the
        // current page if permission is granted.
        initPermission();
    }

    private void initPermission() {
        CheckGpsUtil.remindOpenGps(activity);
        // A fresh manager and permission helper are created on each resume; reqLocationPermission
        // relies on both being set first.
        mMapLocationManager = new MapLocationManager(activity);
        rxPermissions = new RxPermissions(this);
        reqLocationPermission();
    }

    @SuppressLint("CheckResult")
    private void reqLocationPermission() {
        // The subscription result is discarded, which is why the CheckResult lint warning is
        // suppressed. Only a grant starts a fix; a denial shows a toast and fetches nothing.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(granted -> {
            if (granted) {
                // All requested permissions are granted
                mMapLocationManager.startLocation(mLocationResultListener);
                Log.d(TAG, Manifest.permission.ACCESS_COARSE_LOCATION + " is granted.");
            } else {
                // Oops permission denied
                UIUtils.showToastSafe("App未能获取相关权限，部分功能可能不能正常使用.");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-requests location for every result, whatever the request or result code.
        reqLocationPermission();
    }

    private void initViewPager() {
        vp_my_order.setAdapter(storePagerAdapter);
        // Selecting a page relocates rather than fetching directly, so the new tab's list uses a
        // fresh position.
        vp_my_order.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                reqLocationPermission();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Tabs take their labels from getPageTitle of storePagerAdapter.
        tab_my_order.setupWithViewPager(vp_my_order);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Uses the stored coordinates without relocating; before any fix they are still 0.
            getRecoveryList(vp_my_order.getCurrentItem() + "");
        }
    }

    /**
     * state is the page index as text; "0" updates the first page and anything else updates the
     * second.
     */
    private void getRecoveryList(final String state){
        GetRecoveryListReq req = new GetRecoveryListReq();
        // With no logged-in user, nothing is sent and the lists stay as they are.
        if(SPManager.getStarUser() == null){
            return;
        }
        req.setUser_id(SPManager.getStarUser().getUser_id());
        req.setToken(SPManager.getStarUser().getToken());
        req.setState(state);
        // Coordinates go as decimal text, for example "0.0" before the first fix.
        req.setLat(latitude + "");
        req.setLng(longitude + "");
        // The request bean is flattened into the form fields posted below.
        Map<String, String> map = MapUtil.transBean2Map2(req);
        OkhttpUtil.okHttpPost("http://www.merchant.example:8080/app/app/order/getRecoveryList.do", map, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Network failures show only the exception text; the lists keep their old
                // contents.
                UIUtils.showToastSafe(e.toString());
            }

            @Override
            public void onResponse(String response) {
                if(TextUtils.isEmpty(response)){
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                // A body that cannot be parsed is treated the same as an empty one: a toast, and
                // no change to the lists.
                GetRecoveyListResp resp = GsonUtil.GsonToBean(response, GetRecoveyListResp.class);
                if(resp == null){
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                // Only the status string "10001" counts as success; otherwise the server's message
                // is shown, or a generic one if it is empty.
                if(!StringUtils.equals("10001", resp.getStatus())){
                    UIUtils.showToastSafe(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                DataBean data = resp.getData();
                if(data == null){
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                List<ListBean> list = data.getList();
                // An empty or missing list clears that page's adapter and shows the empty state,
                // so stale rows from an earlier fetch do not stay visible.
                if(ListUtils.isEmpty(list)){
                    if(StringUtils.equals("0", state)){
                        newAdapter.setEmpty();
                        sf_layout_new.showState(StateFrameLayout.STATE_EMPTY);
                    }else{
                        hasAdapter.setEmpty();
                        sf_layout_finish.showState(StateFrameLayout.STATE_EMPTY);
                    }
                    return;
                }
                // The content state is shown before the rows are replaced, so the list becomes
                // visible when setList redraws it.
                if(StringUtils.equals("0", state)){
                    sf_layout_new.showState(StateFrameLayout.STATE_CONTENT);
                    newAdapter.setList(list);
                }else{
                    sf_layout_finish.showState(StateFrameLayout.STATE_CONTENT);
                    hasAdapter.setList(list);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
