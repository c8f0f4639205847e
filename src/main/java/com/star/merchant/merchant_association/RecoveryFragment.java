/*
 * Shows two swipeable lists, new orders and grabbed orders, each with pull-to-refresh, and fills
 * whichever page is current from the server using the device's location. Every onResume, page
 * swipe, pull-down or activity result runs the same chain: request coarse location permission,
 * then on grant ask LocationHelper for a fix, whose callback stores the coordinates and calls
 * loadRecoveryList with the current page index. Both pages share one layout and differ only in the
 * adapter type (0 or 1) and the StateFrameLayout field they fill. The response handler routes data
 * by the index it was sent with.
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
import com.star.merchant.common.helper.LocationHelper;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.PermissionUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.merchant_association.net.GetRecoveryListReq;
import com.star.merchant.merchant_association.net.GetRecoveyListResp;
import com.star.merchant.utils.FieldMapper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prisalin.agentapp.R;

import java.util.List;

import okhttp3.Call;

/**
 * 拖盘回收Fragment
 */
public class RecoveryFragment extends BaseFragment {
  /**
   * Captured in onAttach and used for inflating, permission/GPS checks and LocationHelper, so it
   * is null before the fragment is attached.
   */
  private Activity hostActivity;

  private TabLayout tabLayout;
  private ViewPager viewPager;
  private RxPermissions permissionRequester;

  /**
   * Reassigned each time the pager inflates a page, so they always point at the page views that
   * exist now.
   */
  private StateFrameLayout newOrderState;
  private StateFrameLayout grabbedState;

  /**
   * Read by getPageTitle, which is what setupWithViewPager uses for the tab labels; its order must
   * match the page positions.
   */
  private String[] tabTitles = new String[] { "新订单", "已抢到" };
  /**
   * Created once, on first inflation, and kept when the pager destroys and recreates a page, so a
   * recreated page shows the last loaded rows at once.
   */
  private RecoveryListAdapter newOrderAdapter = null;
  private RecoveryListAdapter grabbedAdapter = null;

  private LocationHelper locationHelper;
  /**
   * Both stay 0.0 until the first location fix arrives, so a load triggered through
   * onHiddenChanged before that sends "0.0" as lat and lng.
   */
  private double latitude;
  private double longitude;
  private String city;
  private String cityCode;
  private String province;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The cast assumes the fragment is always attached to an Activity.
    hostActivity = (Activity) context;
  }

  @Override
  protected View provideLayout() {
    return ToastUtils.inflate(hostActivity, R.layout.fragment_tuopan_recovery);
  }

  @Override
  protected void initArgs() {
  }

  @Override
  protected void initViews(View root) {
    tabLayout = (TabLayout) root.findViewById(R.id.tab_my_order);
    viewPager = (ViewPager) root.findViewById(R.id.vp_my_order);
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // Uses viewPager, so it depends on initViews having already run.
    setupViewPager();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, replacing the LocationHelper and RxPermissions each time, so each
    // return to the screen triggers a fresh fix and a reload.
    initLocation();
  }

  private void initLocation() {
    PermissionUtils.checkGpsEnabled(hostActivity);
    locationHelper = new LocationHelper(hostActivity);
    permissionRequester = new RxPermissions(this);
    requestLocationPermission();
  }

  @SuppressLint("CheckResult")
  private void requestLocationPermission() {
    permissionRequester.request(new String[] {
        Manifest.permission.ACCESS_COARSE_LOCATION
    }).subscribe(granted -> onPermissionResult(granted));
  }

  private void onPermissionResult(Boolean granted) throws Exception {
    if (granted) {
      // The list load happens only inside the location callback, so if permission is denied
      // nothing is loaded, only the toast is shown.
      locationHelper.requestLocation(locationCallback);
      Log.d(tag, Manifest.permission.ACCESS_COARSE_LOCATION + " is granted.");
    } else {
      ToastUtils.showToast("App未能获取相关权限，部分功能可能不能正常使用.");
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any returned result, whatever its codes, restarts the permission and location chain.
    requestLocationPermission();
  }

  private LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {
    @Override
    public void onLocationReceived(AMapLocation aMapLocation) {
      latitude = aMapLocation.getLatitude();
      longitude = aMapLocation.getLongitude();
      city = aMapLocation.getCity();
      cityCode = aMapLocation.getCityCode();
      province = aMapLocation.getProvince();

      // The page index is sent as a string: page 1 gives "1", which loads the grabbed list.
      loadRecoveryList(viewPager.getCurrentItem() + "");
    }

    @Override
    public void onError() {
      ToastUtils.showToast("定位失败, 请重试");
    }
  };

  PagerAdapter pagerAdapter = new PagerAdapter() {
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      // Only positions 0 and 1 are ever requested, because getCount returns 2.
      if (position == 0) {
        // 新订单
        View rootView = View.inflate(activity, R.layout.view_tuopan_recovery, null);
        RecyclerView goodsShelfRv = (RecyclerView) rootView.findViewById(R.id.rv_store_info);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        newOrderState = (StateFrameLayout) rootView.findViewById(R.id.sf_layout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(hostActivity));
        refreshLayout.setEnableLoadmore(false);

        LayoutInflater inflater = LayoutInflater.from(activity);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
          @Override
          public void onRefresh(RefreshLayout layout) {
            // The refresh indicator is closed at once rather than when the data arrives; the
            // reload itself happens after the new location fix.
            refreshLayout.finishRefresh();
            requestLocationPermission();
          }
        });

        // Type 0 is passed to the adapter for this page; the grabbed page passes 1.
        if (newOrderAdapter == null) {
          newOrderAdapter = new RecoveryListAdapter(activity, inflater, 0);
        }
        goodsShelfRv.setLayoutManager(new LinearLayoutManager(hostActivity));
        goodsShelfRv.setItemAnimator(new DefaultItemAnimator());
        goodsShelfRv.setAdapter(newOrderAdapter);

        container.addView(rootView);
        // The inflated view itself is the page key, which is why isViewFromObject compares by
        // identity.
        return rootView;
      } else if (position == 1) {
        // already grabbed
        View rootView = View.inflate(activity, R.layout.view_tuopan_recovery, null);
        RecyclerView goodsShelfRv = (RecyclerView) rootView.findViewById(R.id.rv_store_info);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        grabbedState = (StateFrameLayout) rootView.findViewById(R.id.sf_layout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(hostActivity));
        refreshLayout.setEnableLoadmore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
          @Override
          public void onRefresh(RefreshLayout layout) {
            refreshLayout.finishRefresh();
            requestLocationPermission();
          }
        });
        LayoutInflater inflater = LayoutInflater.from(activity);

        if (grabbedAdapter == null) {
          grabbedAdapter = new RecoveryListAdapter(activity, inflater, 1);
        }
        goodsShelfRv.setLayoutManager(new LinearLayoutManager(hostActivity));
        goodsShelfRv.setItemAnimator(new DefaultItemAnimator());
        goodsShelfRv.setAdapter(grabbedAdapter);

        container.addView(rootView);
        return rootView;
      } else {
        return null;
      }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Only the view is removed; the adapter stays in its field for reuse.
      container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return tabTitles[position];
    }

    @Override
    public int getCount() {
      return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
      return view == o;
    }
  };

  private void setupViewPager() {
    viewPager.setAdapter(pagerAdapter);
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Selecting a page does not load directly: it reruns the permission/location chain, and
        // the callback then reads the newly current item.
        requestLocationPermission();
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
    tabLayout.setupWithViewPager(viewPager);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Coming back into view reloads with the stored coordinates, without asking for a new
    // location.
    if (!hidden) {
      loadRecoveryList(viewPager.getCurrentItem() + "");
    }
  }

  private void loadRecoveryList(String state) {
    GetRecoveryListReq recoveryListReq = new GetRecoveryListReq();
    // Without cached user info the request is skipped silently and the lists stay as they were.
    if (UserPrefs.getStarUserInfo() == null) {
      return;
    }
    recoveryListReq.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
    recoveryListReq.setToken(UserPrefs.getStarUserInfo().getToken());
    recoveryListReq.setState(state);
    // String concatenation gives the double's default text form, for example 30.5 becomes "30.5".
    recoveryListReq.setLat(latitude + "");
    recoveryListReq.setLng(longitude + "");
    HttpUtils.post("http://www.server.example:8080/app/app/order/getRecoveryList.do",
        FieldMapper.getFieldValues(recoveryListReq),
        new HttpCallback.StringCallback() {
          @Override
          public void onResponse(Object response) {
            handleResponse((String) response);
          }

          @Override
          public void onFailure(Call call, Exception e) {
            ToastUtils.showToast(e.toString());
          }

          public void handleResponse(String result) {
            if (TextUtils.isEmpty(result)) {
              ToastUtils.showToast("数据返回错误");
              return;
            }
            GetRecoveyListResp resp = GsonUtils.fromJson(result, GetRecoveyListResp.class);
            if (resp == null) {
              ToastUtils.showToast("数据返回错误");
              return;
            }
            // The status must equal "10001"; otherwise the server's message is shown, or a generic
            // error when the message is empty, and the lists are left untouched.
            if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
              ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
              return;
            }
            GetRecoveyListResp.DataBean dataBean = resp.getData();
            if (dataBean == null) {
              ToastUtils.showToast("数据返回错误");
              return;
            }
            List<GetRecoveyListResp.DataBean.ListBean> recoveryList = dataBean.getList();
            // An empty or missing list clears the matching adapter and shows the empty state, so
            // stale rows from an earlier load disappear.
            if (ListUtils.isEmpty(recoveryList)) {
              // The captured state decides the target page, not the page shown now, so a late
              // response still fills the page that asked for it; any value other than "0" goes to
              // the grabbed page.
              if (StringUtils.allSameNonEmpty("0", state)) {
                newOrderAdapter.clearData();
                newOrderState.setState(StateFrameLayout.STATE_EMPTY);
              } else {
                grabbedAdapter.clearData();
                grabbedState.setState(StateFrameLayout.STATE_EMPTY);
              }
              return;
            }
            if (StringUtils.allSameNonEmpty("0", state)) {
              newOrderState.setState(StateFrameLayout.STATE_CONTENT);
              newOrderAdapter.setData(recoveryList);
            } else {
              grabbedState.setState(StateFrameLayout.STATE_CONTENT);
              grabbedAdapter.setData(recoveryList);
            }
          }
        });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
