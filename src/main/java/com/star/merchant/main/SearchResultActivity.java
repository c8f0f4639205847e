/*
 * Searches services for a keyword received in the intent and lists the matching stores.
 * initTitleBar reads the keyword and titles the bar with it. initData then either shows the empty
 * view straight away or asks for a location and runs search once that attempt ends, whether it
 * succeeded or failed. search posts the request, checks the reply and passes the store list to
 * showResult, which clears or fills the adapter and swaps the list and empty views. The keyword
 * and coordinates are fields shared by these steps, so initData depends on initTitleBar having
 * read the keyword first.
 */
package com.star.merchant.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.star.merchant.common.helper.LocationHelper;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.domain.UrlConfig;
import com.star.merchant.home.adapter.StoreListAdapter;
import com.star.merchant.home.net.GetHomePageStoreResp;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.main.net.SearchServiceReq;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.List;

import okhttp3.Call;

/**
 * 搜索结果：按搜索页传来的关键字（extra "content"）搜索服务，列出提供这些服务的店铺，点店铺进店铺详情
 */
public class SearchResultActivity extends BaseActivity {

    private RecyclerView resultList;
    private TextView emptyView;
    private StoreListAdapter storeAdapter;

    private String content;
    /**
     * Empty strings, not null, so a failed location still sends blank coordinates rather than
     * none.
     */
    private String latitude = "";
    private String longitude = "";

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_search_result);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTopBarLayout(R.layout.common_top_bar);
        // Read here instead of in initData because the title needs it; initData and search reuse
        // the same field.
        content = getIntent().getStringExtra("content");
        setTopBarTitle(StringUtils.isEmpty(content) ? "搜索结果" : content);
    }

    @Override
    protected void initViews() {
        super.initViews();
        resultList = findViewById(R.id.rv_search_result);
        emptyView = findViewById(R.id.tv_empty);
        storeAdapter = new StoreListAdapter(context, LayoutInflater.from(context));
        resultList.setLayoutManager(new LinearLayoutManager(context));
        resultList.setItemAnimator(new DefaultItemAnimator());
        resultList.setAdapter(storeAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Without a keyword no request is made and the empty view is shown at once.
        if (StringUtils.isEmpty(content)) {
            showResult(null);
            return;
        }
        // 先定位（用于计算距离），定位失败也照样搜索
        new LocationHelper(context).requestLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationReceived(AMapLocation location) {
                // String.valueOf keeps the double's own text, e.g. 31.2304 becomes "31.2304".
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
                search();
            }

            @Override
            public void onError() {
                search();
            }
        });
    }

    private void search() {
        SearchServiceReq req = new SearchServiceReq();
        // With no stored user the request goes out without user_id or token, so searching also
        // works when not logged in.
        if (UserPrefs.getStarUserInfo() != null) {
            req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
            req.setToken(UserPrefs.getStarUserInfo().getToken());
        }
        req.setContent(content);
        req.setLat(latitude);
        req.setLng(longitude);
        // Always asks for page "1" with show_count "20"; this screen never requests another page.
        req.setPage("1");
        req.setShow_count("20");
        showLoading();
        HttpUtils.post(UrlConfig.SEARCH_SERVICE, FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String response) {
                // Called first in every branch, so the loading indicator is cleared on any
                // outcome.
                hideLoading();
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // Parsed as the home-page store reply, so the same StoreListAdapter and item type
                // render the results.
                GetHomePageStoreResp resp = GsonUtils.fromJson(response, GetHomePageStoreResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // Anything that fails the check against "10001" shows the server's message, or a
                // generic error when that is empty, and leaves the list untouched.
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                // Missing data is treated like an empty result and shows the empty view.
                showResult(resp.getData() == null ? null : resp.getData().getList());
            }

            @Override
            public void onFailure(Call call, Exception e) {
                hideLoading();
                // A transport failure only shows the exception text; the previous list and
                // visibility stay as they were.
                ToastUtils.show(e.toString());
            }
        });
    }

    /**
     * Also called with null when the keyword is empty. Clearing the adapter on empty makes sure no
     * stale stores remain behind the empty view.
     */
    private void showResult(List<GetHomePageStoreResp.DataBean.ListBean> stores) {
        if (ListUtils.isEmpty(stores)) {
            storeAdapter.clearItems();
            emptyView.setVisibility(View.VISIBLE);
            resultList.setVisibility(View.GONE);
        } else {
            storeAdapter.replaceItems(stores);
            emptyView.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        }
    }
}
