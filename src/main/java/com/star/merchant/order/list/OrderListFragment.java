/*
 * Shows a paged, pull-to-refresh list of the store's orders for one state filter. newInstance
 * stores infoType in the arguments, onCreate reads it, and initRecyclerView maps it to the state
 * string sent with every request. The first load waits for onLazyLoad. Pull-down and reload
 * restart at page 1, while load-more asks for the next page. Each response goes through
 * showOrders, which replaces or extends orders and sets hasMore; onRequestFailed rolls the page
 * counter back and leaves the loading state.
 */
package com.star.merchant.order.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.order.adapter.OrderAdapter;
import com.star.merchant.order.net.MyOrderReq;
import com.star.merchant.order.net.MyOrderResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.fragment.LazyLoadFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 订单列表Fragment
 */

public class OrderListFragment extends LazyLoadFragment implements StateFrameLayout.OnReloadListener {
    private SmartRefreshLayout refreshLayout;
    private StateFrameLayout stateLayout;
    private RecyclerView recyclerView;
    private OrderAdapter adapter;
    private LayoutInflater inflater;
    // 当前为第几页
    private int page = 1;
    // 每页数据量
    private int pageSize = 10;
    // 是否可以加载更多
    private boolean hasMore = true;
    /**
     * Set once in initRecyclerView from infoType and sent unchanged with every page request.
     */
    private String state;

    /**
     * Build the fragment through this method: onCreate reads info_type from the arguments without
     * a null check.
     */
    public static OrderListFragment newInstance(int infoType) {
        Bundle args = new Bundle();
        args.putInt("info_type", infoType);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds every page loaded so far. On page 1 it becomes the response's own list, and later
     * pages are appended to it.
     */
    private List<MyOrderResp.DataBean.ListBean> orders = new ArrayList<>();
    private int infoType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取数据
        Bundle arguments = getArguments();
        // Read here so that initRecyclerView, which runs later in onViewCreated, can map it to
        // state.
        infoType = arguments.getInt("info_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateLayout = (StateFrameLayout) view.findViewById(R.id.sf_information);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_order);
        // 2.初始化监听器
        initListeners();
        // 3.初始化RecyclerView
        initRecyclerView();
    }

    @Override
    public void onLazyLoad() {
        // The first lazy load resets page only. hasMore keeps its initial true, and stateLayout is
        // not switched to loading.
        page = 1;
        requestOrders(page);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        // 下拉刷新
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadmore(true);
        // 加载更多
        refreshLayout.setOnLoadmoreListener(loadMoreListener);
        ClassicsHeader classicsHeader = new ClassicsHeader(getContext());
        refreshLayout.setRefreshHeader(classicsHeader);
    }

    /**
     * 初始化适配器并装配RecyclerView
     */
    private void initRecyclerView() {
        // 初始化数据
        switch (infoType) {
            // The mapping is 0 to "5", 1 through 5 to "0" through "4", and 6 to "6". Any other
            // infoType leaves state null.
            case 0:
                state = "5";
                break;

            case 1:
                state = "0";
                break;

            case 2:
                state = "1";
                break;

            case 3:
                state = "2";
                break;

            case 4:
                state = "3";
                break;

            case 5:
                state = "4";
                break;

            case 6:
                state = "6";
                break;
        }

        // 初始化加载框
        stateLayout.setOnReloadListener(this);
        // 初始化适配器并装配RecyclerView
        adapter = new OrderAdapter(getContext(), inflater);
        // Reload requests from the adapter and from the state layout both reach reload(), which
        // restarts at page 1.
        adapter.setOnReloadListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        hasMore = true;
        page = 1;
        // 加载中
        stateLayout.setState(StateFrameLayout.STATE_LOADING);
        requestOrders(page);
    }

    /**
     * 监听下拉刷新
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            refreshData();
            // The header is closed right away, not when the response arrives. The state layout's
            // loading view covers the wait.
            OrderListFragment.this.refreshLayout.finishRefresh();
        }
    };

    /**
     * 监听加载更多
     */
    OnLoadmoreListener loadMoreListener = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout layout) {
            if (hasMore) {
                // page is raised before the request is sent. If that request fails,
                // onRequestFailed lowers it again: 2 becomes 3, then goes back to 2.
                page++;
                requestOrders(page);
            } else {
                ToastUtils.showToast("无更多数据");
            }
            layout.finishLoadmore();
        }
    };

    /**
     * 获取订单数据
     */
    private void requestOrders(int page) {
        MyOrderReq myOrderReq = new MyOrderReq();
        // With no stored user nothing is sent, so a loading state set by refreshData stays shown.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
		myOrderReq.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        myOrderReq.setToken(UserPrefs.getStarUserInfo().getToken());
        // page and show_count are sent as strings. Page 3 with pageSize 10 asks for the third
        // block of ten orders.
        myOrderReq.setPage(String.valueOf(page));
        myOrderReq.setShow_count(String.valueOf(pageSize));
        myOrderReq.setState(state);
        HttpUtils.post("http://api.server.example:8080/app/app/order/getBsStoreOrderList.do", FieldMapper.getFieldValues(myOrderReq), new HttpCallback.StringCallback() {

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
                // This page is requestOrders' own parameter, captured by the callback. So the
                // rollback compares the page that was requested, not whatever the field holds by
                // now.
                onRequestFailed(page);
            }

            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("数据返回错误");
                    onRequestFailed(page);
                    return;
                }
                MyOrderResp myOrderResp = GsonUtils.fromJson(response, MyOrderResp.class);
                if (myOrderResp == null) {
                    ToastUtils.showToast("数据返回错误");
                    onRequestFailed(page);
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", myOrderResp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(myOrderResp.getMessage()) ? "数据返回错误" : myOrderResp.getMessage());
                    onRequestFailed(page);

                    // 判断token过期，跳转到登陆页面
                    if (StringUtils.allSameNonEmpty("10007", myOrderResp.getStatus())) {
                        // 跳转到登陆页面
                        ActivityJumpUtil.jumpToLoginActivity(getActivity());
                    }
                    return;
                }
                MyOrderResp.DataBean data = myOrderResp.getData();
                showOrders(data);
            }
        });
    }

    private void showOrders(MyOrderResp.DataBean order) {
        if (order == null) {
            // Here the field page is passed, which normally still equals the page that was
            // requested.
            onRequestFailed(page);
            return;
        }
        // 显示内容
        stateLayout.setState(StateFrameLayout.STATE_CONTENT);
        List<MyOrderResp.DataBean.ListBean> list = order.getList();
        // An empty page ends paging. On page 1 it also clears the old data and shows the empty
        // state; on later pages the existing list stays on screen.
        if (ListUtils.isEmpty(list)) {
            hasMore = false;
            if (1 == page) {
                orders.clear();
                adapter.clearOrders();
                // 空数据
                stateLayout.setState(StateFrameLayout.STATE_EMPTY);
            }
            return;
        }
        if (1 == page) {
            // The first page is taken as is, and later pages are appended into this same list.
            orders = list;
        } else {
            orders.addAll(list);
        }
        // A full page means more may follow. With pageSize 10, a reply of 10 items keeps hasMore
        // true and 7 items sets it false; an exact multiple costs one extra, empty request.
        hasMore = list.size() >= pageSize;
        adapter.replaceOrders(orders);
    }

    private void onRequestFailed(int requestPage) {
        // 显示内容
        stateLayout.setState(StateFrameLayout.STATE_CONTENT);
        // Rolls back only if no newer request has moved page in the meantime. A failure for page 3
        // after page has reached 4 changes nothing, and page 1 is never lowered.
        if (requestPage > 1 && page == requestPage) {
            page = requestPage - 1;
        }
    }

    @Override
    public void reload() {
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
