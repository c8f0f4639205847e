/*
 * Loads one list of offer entries for the signed-in user from the server and shows it through
 * AskOrderAdapter, with a StateFrameLayout switching between loading, empty and content views. The
 * first load comes from onLazyLoad. Later loads come from pull-to-refresh and from the state
 * layout's reload callback, both through refreshData, which shows the loading state before
 * querying. The response is checked in stages: non-empty body, a JSON object, status "10001", a
 * data object, then a non-empty offerList array, which is parsed into beans and handed to
 * checkResp. The response callbacks use sf_information and adapter, so onViewCreated must have run
 * before any query.
 */
package com.star.merchant.ask.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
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
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.okhttp.CallBackUtil;
import com.star.merchant.okhttp.OkhttpUtil;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.MapUtil;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 精准服务列表list
 */
public class AskOrderFragment extends BaseLazyFragment implements StateFrameLayout.OnReloadListener {

    /**
     * Kept from onCreateView because AskOrderAdapter is built with this inflater in initData.
     */
    private LayoutInflater mInflater;
    private StateFrameLayout sf_information;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_order;
    private AskOrderAdapter adapter;

    /**
     * Holds the last list handed to the adapter; it is replaced by reference on each successful
     * load.
     */
    private List<AskOrderDaibaojiaResp.DataBean.ListBean> listBean = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_ask_order, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sf_information = (StateFrameLayout) view.findViewById(R.id.sf_information);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        rv_order = (RecyclerView) view.findViewById(R.id.rv_order);

        // Both helpers use the views found just above, and initData must create the adapter before
        // any response callback calls it.
        initRefresh();
        initData();
    }

    @Override
    public void onLazyLoad() {
        // Unlike refreshData, this does not switch to the loading state first.
        queryMyOrder();
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        // The whole list comes back in one request with no paging fields, so there is nothing to
        // load more.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
    }

    private void initData() {
        sf_information.setOnReloadListener(this);

        adapter = new AskOrderAdapter(getContext(), mInflater);

        rv_order.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_order.setItemAnimator(new DefaultItemAnimator());
        rv_order.setAdapter(adapter);
    }

    /**
     * Built as a field at construction time, before the views exist; refreshLayout is read only
     * when a refresh actually fires.
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            refreshData();
            // The header is retracted right after the request starts, without waiting for the
            // response; the loading state set in refreshData covers the wait.
            refreshLayout.finishRefresh();
        }
    };

    private void refreshData() {
        sf_information.showState(StateFrameLayout.STATE_LOADING);
        queryMyOrder();
    }

    private void queryMyOrder() {
        AskOrderDaibaojiaReq askOrderListReq = new AskOrderDaibaojiaReq();
        // With no stored user the method returns without a request or a state change, so a loading
        // state set by refreshData stays on screen.
        if (SPManager.getStarUser() == null) return;
        askOrderListReq.setUser_id(SPManager.getStarUser().getUser_id());
        askOrderListReq.setToken(SPManager.getStarUser().getToken());

        // The request bean is turned into a field map that is posted as form parameters.
        Map<String, String> askOrderMap = MapUtil.transBean2Map2(askOrderListReq);
        OkhttpUtil.okHttpPost("http://api.merchant.example:8080/app/app/order/getBsOfferListByAsk.do", askOrderMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // On failure the exception text is shown and the empty state covers the list, but
                // the adapter's old items are not cleared.
                UIUtils.showToastSafe(e.toString());
                sf_information.showState(StateFrameLayout.STATE_EMPTY);
            }

            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    UIUtils.showToastSafe("数据返回错误");
                    sf_information.showState(StateFrameLayout.STATE_EMPTY);
                    return;
                }
                JSONObject jsonObject = JSONObject.parseObject(response);
                if (jsonObject == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    sf_information.showState(StateFrameLayout.STATE_EMPTY);
                    return;
                }
                String message = jsonObject.getString("message");
                String status = jsonObject.getString("status");
                // Only status "10001" goes on to parse data; any other status shows the server
                // message, or a fallback when it is empty, and "10007" also opens the login
                // screen.
                if (!StringUtils.equals("10001", status)) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "数据返回错误" : message);
                    sf_information.showState(StateFrameLayout.STATE_EMPTY);
                    if (StringUtils.equals("10007", status)) {
                        ActivityJumpUtil.jumpToLoginActivity(getActivity());
                    }
                    return;
                }
                JSONObject dataObj = jsonObject.getJSONObject("data");
                if (dataObj == null) {
                    UIUtils.showToastSafe("暂无数据");
                    // Clears the adapter so rows from an earlier load do not stay behind the empty
                    // state.
                    adapter.clear();
                    sf_information.showState(StateFrameLayout.STATE_EMPTY);
                    return;
                }
                JSONArray listArray = dataObj.getJSONArray("offerList");
                if ((listArray == null) || (listArray.size() == 0)) {
                    UIUtils.showToastSafe("暂无数据");
                    adapter.clear();
                    sf_information.showState(StateFrameLayout.STATE_EMPTY);
                    return;
                }
                // The array is written back to a JSON string and parsed again to get typed beans.
                List<AskOrderDaibaojiaResp.DataBean.ListBean> list =  JSON.parseArray(listArray.toJSONString(),AskOrderDaibaojiaResp.DataBean.ListBean.class);
                checkResp(list);
            }
        });

    }

    private void checkResp(List<AskOrderDaibaojiaResp.DataBean.ListBean>  list) {
        // Content is shown first and switched to empty just below when the parsed list has no
        // entries.
        sf_information.showState(StateFrameLayout.STATE_CONTENT);
        if (ListUtils.isEmpty(list)) {
            UIUtils.showToastSafe("暂无数据");
            adapter.clear();
            sf_information.showState(StateFrameLayout.STATE_EMPTY);
        }
        listBean = list;
        adapter.setItems(listBean);
    }

    @Override
    public void reload() {
        refreshData();
    }
}
