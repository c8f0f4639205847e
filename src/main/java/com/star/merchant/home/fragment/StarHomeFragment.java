/*
 * Runs the home screen: an auto-rotating ad banner, a paged pull-to-refresh list of stores, a city
 * picker, and shortcuts to search and pallet recovery. Setup runs along two paths. initViews asks
 * for coarse location permission; when it is granted, a location fix starts, and its success sends
 * the first store request. initData builds the list and the refresh handlers and fetches the
 * banner ads. getStoreList is the one request path shared by the location callback, the city
 * picker and both refresh gestures. It reads latitude, longitude and currentCity and updates
 * storeListTemp and hasMore. onResume rebuilds the picker's hot cities, and coming back from the
 * GPS settings page asks for permission again.
 */
package com.star.merchant.home.fragment;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.merchant.common.manager.MapLocationManager;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.ui.view.convenientbanner.ConvenientBanner;
import com.star.merchant.common.ui.view.convenientbanner.RotateDownPageTransformer;
import com.star.merchant.common.ui.view.convenientbanner.holder.CBViewHolderCreator;
import com.star.merchant.common.ui.view.convenientbanner.holder.Holder;
import com.star.merchant.common.ui.view.convenientbanner.listener.OnItemClickListener;
import com.star.merchant.common.utils.CheckGpsUtil;
import com.star.merchant.common.utils.GsonUtil;
import com.star.merchant.common.utils.LogUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.home.adapter.StarHomeAdapter;
import com.star.merchant.home.net.GetAdInfoResp;
import com.star.merchant.home.net.GetHomePageStoreReq;
import com.star.merchant.home.net.GetHomePageStoreResp;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.main.PalletRecoveryActivity;
import com.star.merchant.main.SearchActivity;
import com.star.merchant.okhttp.CallBackUtil;
import com.star.merchant.okhttp.OkhttpUtil;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.MapUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.prisalin.agentapp.R;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StarHomeFragment extends BaseFragment implements View.OnClickListener {
    private ConvenientBanner convenientBanner;
    private StarUserInfo starUser;
    private Activity activity;
    private TextView tv_location;
    private TextView tv_search;
    private ImageView iv_tray;
    private TextView tv_business;
    private SwipeRecyclerView rv_home_business;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page index sent as the page parameter. Pull-to-refresh and city picks reset it to 1,
     * and load-more increments it only while hasMore is true.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Whether another page may exist. Refresh sets it to true, an empty page sets it to false, and
     * otherwise it is true only when the last page came back full (its size equals pageSize).
     */
    private boolean hasMore;

    /**
     * Rows gathered across pages: page 1 replaces it, later pages append to it, and the whole list
     * is handed to homeAdapter after each successful response.
     */
    private List<GetHomePageStoreResp.DataBean.ListBean> storeListTemp = new ArrayList<>();
    private StarHomeAdapter homeAdapter;
    private MapLocationManager mMapLocationManager;
    private RxPermissions rxPermissions;
    private String locateCity;
    private double latitude;
    private double longitude;
    /**
     * City filter sent with every store request. It starts empty and is set only by the city
     * picker, not by a location fix.
     */
    private String currentCity = "";
    private String cityCode;
    private String locateProvince;
    private List<HotCity> hotCities;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity, so this fragment must be hosted by an Activity.
        // starUser is read from SPManager again on every attach.
        starUser = SPManager.getStarUser();
        activity = (Activity) context;
    }

    @Override
    protected View provideLayout() {
        return UIUtils.inflate(activity, R.layout.fragment_star_home);
    }

    @Override
    protected void initArgs() {

    }

    @Override
    protected void initViews(View view) {
        tv_location = view.findViewById(R.id.tv_location);
        tv_search = view.findViewById(R.id.tv_search);
        convenientBanner = view.findViewById(R.id.convenientBanner);
        iv_tray = view.findViewById(R.id.iv_tray);
        tv_business = view.findViewById(R.id.tv_business);

        rv_home_business = view.findViewById(R.id.rv_home_business);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        tv_search.setOnClickListener(this);
        iv_tray.setOnClickListener(this);
        tv_location.setOnClickListener(this);

        // currentCity is empty until the user picks a city, so the locating placeholder stays
        // until a fix or a pick replaces it.
        tv_location.setText(StringUtils.isEmpty(currentCity) ? "正在定位..." : currentCity);

        CheckGpsUtil.remindOpenGps(activity);
        // The location manager must exist before reqLocationPermission runs, because the
        // permission callback starts location on it.
        mMapLocationManager = new MapLocationManager(activity);
        rxPermissions = new RxPermissions(this);
        reqLocationPermission();
    }

    @SuppressLint("CheckResult")
    private void reqLocationPermission() {
        // Each call asks for the permission again and, if it is granted, starts a new fix reported
        // to mLocationResultListener. It is called from initViews, from the picker's locate entry
        // and on return from GPS settings.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        mMapLocationManager.startLocation(mLocationResultListener);
                        Log.d(TAG, Manifest.permission.ACCESS_COARSE_LOCATION + " is granted.");
                    } else {
                        UIUtils.showToastSafe("App未能获取定位的相关权限，部分功能可能不能正常使用.");
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initRecycle creates homeAdapter, which the response callbacks of both initAdInfo and
        // getStoreList call.
        initRecycle();
        initRefresh();
        initAdInfo();
    }

    private void initAdInfo() {
        String urlStore = "http://www.merchant-api.example:8080/app/app/order/getAdInfo.do";
        // Posts with no parameters. The reply must pass four checks in order: a non-empty body,
        // successful parsing, a status equal to "10001", and non-null data. Any failure shows a
        // toast and returns, and the banner is left unset.
        OkhttpUtil.okHttpPost(urlStore, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                UIUtils.showToastSafe(e.toString());
            }

            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                GetAdInfoResp getAdInfoResp = GsonUtil.GsonToBean(response, GetAdInfoResp.class);
                if (getAdInfoResp == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                if (!StringUtils.equals("10001", getAdInfoResp.getStatus())) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(getAdInfoResp.getMessage()) ? "数据返回错误" : getAdInfoResp.getMessage());
                    return;
                }
                GetAdInfoResp.DataBean data = getAdInfoResp.getData();
                if (data == null) {
                    UIUtils.showToastSafe("暂无附近商家信息");
                    homeAdapter.setEmpty();
                    return;
                }
                // The ad list replaces sztoreList before the banner is built, because the banner's
                // click handler looks items up in this field by position.
                sztoreList = data.getList();
                initBanner();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // hotCities is rebuilt on every resume, so the list is ready before the user can tap the
        // location label that opens the picker.
        initHotCity();
    }

    private void initHotCity() {
        hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京", "北京", "101010100"));
        hotCities.add(new HotCity("上海", "上海", "101020100"));
        hotCities.add(new HotCity("广州", "广东", "101280101"));
        hotCities.add(new HotCity("深圳", "广东", "101280601"));
        hotCities.add(new HotCity("杭州", "浙江", "101210101"));
        hotCities.add(new HotCity("南京", "江苏", "101190101"));
    }

    private List<GetAdInfoResp.DataBean.ListBean> sztoreList = new ArrayList<>();

    /**
     * Called by MapLocationManager after startLocation. It stores the coordinates used by
     * getStoreList and then requests the current pageNum, which is 1 unless load-more has advanced
     * it. The located city is shown on the label and passed to the city picker's locate entry, but
     * it is not sent as the city filter.
     */
    private MapLocationManager.LocationResultListener mLocationResultListener = new MapLocationManager.LocationResultListener() {
        @Override
        public void onLocationSuccess(AMapLocation aMapLocation) {
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();

            locateCity = aMapLocation.getCity();
            cityCode = aMapLocation.getCityCode();
            locateProvince = aMapLocation.getProvince();
            getStoreList(pageSize, pageNum);

            tv_location.setText(StringUtils.isEmpty(locateCity) ? "正在定位..." : locateCity);

            CityPicker.from(StarHomeFragment.this)
                    .locateComplete(new LocatedCity(locateCity, locateProvince, cityCode), LocateState.SUCCESS);
        }

        @Override
        public void onLocationFailed() {
            UIUtils.showToastSafe("定位失败, 请重试");
        }
    };

    private void initBanner() {
        if (sztoreList == null) {
            sztoreList = new ArrayList<>();
        }
        // An empty or missing ad list gets one blank item, so the banner still has a page to show.
        // The click handler ignores any item whose store id is empty.
        if (sztoreList.size() == 0) {
            sztoreList.add(new GetAdInfoResp.DataBean.ListBean());
        }
        convenientBanner.setPages(new CBViewHolderCreator<ImageHolderView>() {
            @Override
            public ImageHolderView createHolder() {
                return new ImageHolderView();
            }
        }, sztoreList);

        convenientBanner.setPageIndicator(new int[]{R.drawable.home_bannerpiont_normal, R.drawable.home_bannerpiont_highlight});
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        convenientBanner.setPageTransformer(new RotateDownPageTransformer());
        // Pages advance every 3000 ms.
        convenientBanner.startTurning(3000);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes sztoreList, the same list instance passed to setPages above.
                GetAdInfoResp.DataBean.ListBean listBean = sztoreList.get(position);
                if (listBean == null) return;
                String store_id = listBean.getStore_id();
                if (StringUtils.isEmpty(store_id)) return;
                ActivityJumpUtil.jumpToStoreDetail(activity, store_id);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_location://定位城市
                CityPicker.from(this) //activity或fragment
                        .enableAnimation(true)
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                LogUtils.e(data.getCode());
                                // A pick resets paging to page 1 and filters by the picked city's
                                // name; the coordinates from the last fix are still sent with it.
                                pageNum = 1;
                                currentCity = data.getName();
                                getStoreList(pageSize, pageNum);
                                tv_location.setText(StringUtils.isEmpty(currentCity) ? "正在定位..." : currentCity);
                            }

                            @Override
                            public void onCancel() {
                                LogUtils.e("取消选择");
                            }

                            @Override
                            public void onLocate() {
                                // The picker's locate entry repeats the permission request, which
                                // starts a new fix that ends in locateComplete on the picker.
                                reqLocationPermission();
                            }
                        })
                        .show();
                break;
            case R.id.tv_search://搜索
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.iv_tray://托盘回收
                startActivity(new Intent(getContext(), PalletRecoveryActivity.class));
                break;
        }
    }

    private void initRecycle() {
        LayoutInflater mInflater = LayoutInflater.from(activity);
        // The adapter is created only when absent, so a second call keeps the same adapter and the
        // rows it holds.
        if (homeAdapter == null) {
            homeAdapter = new StarHomeAdapter(activity, mInflater);
        }
        rv_home_business.setLayoutManager(new LinearLayoutManager(activity));
        rv_home_business.setItemAnimator(new DefaultItemAnimator());
        rv_home_business.setHasFixedSize(true);
        rv_home_business.setNestedScrollingEnabled(false);
        rv_home_business.setAdapter(homeAdapter);
    }

    private void initRefresh() {
        refreshLayout.setEnableLoadmore(true);
        ClassicsHeader classicsHeader = new ClassicsHeader(activity);
        classicsHeader.setAccentColor(getResources().getColor(R.color.white));
        refreshLayout.setRefreshHeader(classicsHeader);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh and load-more only send the request. finishRefresh and finishLoadmore
                // run right away, so the indicators close before the response arrives.
                pageNum = 1;
                hasMore = true;
                getStoreList(pageSize, pageNum);
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With pageSize 10: a full first page of 10 rows leaves hasMore true, so load-more
                // requests page 2. If page 2 returns 4 rows, hasMore becomes false, and the next
                // load-more shows the no-more toast without sending a request.
                if (hasMore) {
                    pageNum++;
                    getStoreList(pageSize, pageNum);
                } else {
                    UIUtils.showToastSafe("无更多数据");
                }
                refreshlayout.finishLoadmore();
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names, and every caller passes those fields.
     * The request is built from the last fix and currentCity, converted to a form map and posted.
     * Before any fix, both coordinates are sent as "0.0".
     */
    private void getStoreList(int pageSize, int pageNum) {
        GetHomePageStoreReq homePageStoreReq = new GetHomePageStoreReq();
        homePageStoreReq.setLat(latitude + "");
        homePageStoreReq.setLng(longitude + "");
        homePageStoreReq.setCity(currentCity);
        homePageStoreReq.setPage(String.valueOf(pageNum));
        homePageStoreReq.setShow_count(String.valueOf(pageSize));
        Map<String, String> homeStoreMap = MapUtil.transBean2Map2(homePageStoreReq);
        String urlStore = "http://www.merchant-api.example:8080/app/phase3/userp3/getHomePageStore";
        OkhttpUtil.okHttpPost(urlStore, homeStoreMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                UIUtils.showToastSafe(e.toString());
            }

            @Override
            public void onResponse(String response) {
                // Same four checks as the ad request: empty body, failed parse, a status other
                // than "10001", and null data. Each shows a toast and returns.
                if (TextUtils.isEmpty(response)) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                GetHomePageStoreResp getAdInfoResp = GsonUtil.GsonToBean(response, GetHomePageStoreResp.class);
                if (getAdInfoResp == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                if (!StringUtils.equals("10001", getAdInfoResp.getStatus())) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(getAdInfoResp.getMessage()) ? "数据返回错误" : getAdInfoResp.getMessage());
                    return;
                }
                GetHomePageStoreResp.DataBean data = getAdInfoResp.getData();
                if (data == null) {
                    UIUtils.showToastSafe("暂无附近商家信息");
                    homeAdapter.setEmpty();
                    return;
                }
                List<GetHomePageStoreResp.DataBean.ListBean> storeList = data.getList();
                // An empty page ends paging. Only an empty first page clears the list, so an empty
                // later page keeps the rows already shown.
                if (storeList == null || storeList.size() == 0) {
                    hasMore = false;
                    if (pageNum == 1) {
                        homeAdapter.setEmpty();
                        UIUtils.showToastSafe("暂无附近商家信息");
                    }
                    return;
                }
                if (1 == pageNum) {
                    // Page 1 makes the response list itself the accumulated list, and later pages
                    // append their rows to it.
                    storeListTemp = storeList;
                } else {
                    storeListTemp.addAll(storeList);
                }
                hasMore = storeList.size() == pageSize;
                if (homeAdapter != null) {
                    homeAdapter.setStoreList(storeListTemp);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CheckGpsUtil.GPS_REQUEST_CODE://从GPS设置页返回
                // Coming back from the GPS settings page asks for permission again, so a location
                // fix can start.
                reqLocationPermission();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the host activity once the fragment is destroyed.
        if (activity != null) {
            activity = null;
        }
    }

    /**
     * Banner page holder: createView makes one ImageView per page that stretches to fill the page,
     * and UpdateUI loads that page's ad image into it, showing a placeholder drawable until the
     * load finishes.
     */
    private class ImageHolderView implements Holder<GetAdInfoResp.DataBean.ListBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, GetAdInfoResp.DataBean.ListBean data) {
            // Glide is bound to the activity field, so loads follow that activity's lifecycle.
            // DiskCacheStrategy.RESOURCE keeps the decoded, transformed image on disk rather than
            // the original download.
            Glide.with(activity)
                    .load(data.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.star_banner_0)
                    .into(imageView);
        }
    }

}
