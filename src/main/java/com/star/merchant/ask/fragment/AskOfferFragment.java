/*
 * Shows the current user's offer list in a pull-to-refresh RecyclerView, loaded the first time the
 * fragment becomes visible and again on pull-down or a StateFrameLayout reload. onViewCreated
 * wires the refresh header and the adapter. onLazyLoad, refreshData and reload all end in
 * loadOffers, which posts user id and token and reads the reply with fastjson as a raw JSONObject
 * rather than a response class. Every failure path shows a toast and sets stateLayout to EMPTY. A
 * usable list goes through showOffers into adapter.
 */
package com.star.merchant.ask.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.merchant.ask.adapter.AskOrderAdapter;
import com.star.merchant.ask.net.AskOrderDaibaojiaReq;
import com.star.merchant.ask.net.AskOrderDaibaojiaResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.fragment.LazyLoadFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AskOfferFragment extends LazyLoadFragment implements StateFrameLayout.OnReloadListener {

    private StateFrameLayout stateLayout;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private LayoutInflater inflater;
    private AskOrderAdapter adapter;
    /**
     * Starts as an empty list and is replaced by whatever list showOffers last received.
     */
    private List<AskOrderDaibaojiaResp.DataBean.ListBean> offerList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for initList, which passes it to AskOrderAdapter. onCreateView runs before
        // onViewCreated, so the field is set by the time initList uses it.
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_ask_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stateLayout = view.findViewById(R.id.sf_information);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.rv_order);

        initRefresh();
        initList();
    }

    @Override
    public void onLazyLoad() {
        loadOffers();
    }

    /**
     * Load-more is turned off, so the list is only ever fetched whole through pull-down.
     */
    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadmore(false);
        ClassicsHeader header = new ClassicsHeader(getContext());
        refreshLayout.setRefreshHeader(header);
    }

    /**
     * finishRefresh runs right after the request is posted, so the pull header closes at once. The
     * STATE_LOADING set by refreshData covers the wait instead.
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            refreshData();
            refreshLayout.finishRefresh();
        }
    };

    /**
     * This fragment is registered as the reload listener so the StateFrameLayout's reload action
     * calls reload, and from there refreshData.
     */
    private void initList() {
        stateLayout.setOnReloadListener(this);
        adapter = new AskOrderAdapter(getContext(), inflater);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    // state 1 while reloading, 2 with content, 3 when there is nothing to show
    private void refreshData() {
        stateLayout.setState(StateFrameLayout.STATE_LOADING);
        loadOffers();
    }

    @Override
    public void reload() {
        refreshData();
    }


    /**
     * With no logged-in user this returns before posting. A STATE_LOADING set by refreshData then
     * stays on screen.
     */
    private void loadOffers() {
        AskOrderDaibaojiaReq req = new AskOrderDaibaojiaReq();
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());

        HttpUtils.post("http://www.merchant.example:8080/app/app/order/getBsOfferListByAsk.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String s) {
                handleResponse(s);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
                stateLayout.setState(StateFrameLayout.STATE_EMPTY);
            }

            public void handleResponse(String s) {
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.show("数据返回错误");
                    stateLayout.setState(StateFrameLayout.STATE_EMPTY);
                    return;
                }
                // The body is known to be non-empty here. The null check covers a parse that
                // yields no object.
                JSONObject jsonObject = JSONObject.parseObject(s);
                if (jsonObject == null) {
                    ToastUtils.show("数据返回错误");
                    stateLayout.setState(StateFrameLayout.STATE_EMPTY);
                    return;
                }
                String message = jsonObject.getString("message");
                String status = jsonObject.getString("status");
                // Any status other than "10001" shows the server message, or a generic error when
                // there is none, and sets EMPTY. Status "10007" also opens the login screen.
                if (!StringUtils.allSameNonEmpty("10001", status)) {
                    ToastUtils.show(StringUtils.isEmpty(message) ? "数据返回错误" : message);
                    stateLayout.setState(StateFrameLayout.STATE_EMPTY);
                    // session expired, log in again
                    if (StringUtils.allSameNonEmpty("10007", status)) {
                        ActivityJumpUtil.jumpToLoginActivity(getActivity());
                    }
                    return;
                }
                JSONObject dataObj = jsonObject.getJSONObject("data");
                if (dataObj == null) {
                    ToastUtils.show("暂无数据");
                    adapter.clear();
                    stateLayout.setState(StateFrameLayout.STATE_EMPTY);
                    return;
                }
                // The list is read from data.offerList. When it is null or has no entries,
                // adapter.clear() runs so rows from an earlier load do not stay visible under the
                // EMPTY state.
                JSONArray array = dataObj.getJSONArray("offerList");
                if (array == null || array.size() == 0) {
                    ToastUtils.show("暂无数据");
                    adapter.clear();
                    stateLayout.setState(StateFrameLayout.STATE_EMPTY);
                    return;
                }
                // The JSONArray is serialized back to text and then parsed into typed ListBean
                // objects for the adapter.
                List<AskOrderDaibaojiaResp.DataBean.ListBean> offerList = JSON.parseArray(array.toJSONString(), AskOrderDaibaojiaResp.DataBean.ListBean.class);
                showOffers(offerList);
            }
        });
    }

    /**
     * Switches the state layout to CONTENT, stores the list in the offerList field and hands it to
     * the adapter.
     */
    private void showOffers(List<AskOrderDaibaojiaResp.DataBean.ListBean> offerList) {
        stateLayout.setState(StateFrameLayout.STATE_CONTENT);
        if (ListUtils.isEmpty(offerList)) {
            ToastUtils.show("暂无数据");
            adapter.clear();
            stateLayout.setState(StateFrameLayout.STATE_EMPTY);
        }
        this.offerList = offerList;
        adapter.setItems(offerList);
    }
}
