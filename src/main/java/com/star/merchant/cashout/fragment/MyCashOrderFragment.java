/*
 * Shows a paged list of cash-out orders for one state value, requested from the cash-out order
 * list endpoint with type "1". onViewCreated only binds views and listeners. The first request
 * comes from onLazyLoad or onResume, which reset pageNo to 1 and hasMore to true; pull refresh and
 * reload go through refreshData, which also shows the loading view. loadOrders checks the reply
 * and hands the data to showData, which replaces or extends orders and sets hasMore. Every failure
 * path goes through onRequestFailed, which restores the content view and undoes a failed page
 * advance.
 */
package com.star.merchant.cashout.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.merchant.cashout.adapter.OrderListAdapter;
import com.star.merchant.cashout.net.GetCashOutReq;
import com.star.merchant.cashout.net.MyCashOrderResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.util2.GsonUtils;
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

/**
 * 提现订单列表
 */
public class MyCashOrderFragment extends LazyLoadFragment implements StateFrameLayout.OnReloadListener {

    /**
     * Read from the "state" argument, then given to the adapter and sent as the request's state
     * field.
     */
    private int cashType;
    private int pageNo = 1; // 当前页数
    private int pageSize = 10; // 每页显示的数据量
    private boolean hasMore = true; // 用来记录是否有更多数据
    private StateFrameLayout stateLayout;
    private RecyclerView orderList;
    private com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    /**
     * Accumulated rows; page 1 replaces it with the response's own list object.
     */
    private List<MyCashOrderResp.DataBean.OrderListBean> orders = new ArrayList<>();
    private OrderListAdapter adapter;
    private LayoutInflater inflater;


    /**
     * The position is stored under "state", the key onCreate reads.
     */
    public static com.star.merchant.cashout.fragment.MyCashOrderFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("state", position);
        com.star.merchant.cashout.fragment.MyCashOrderFragment fragment = new com.star.merchant.cashout.fragment.MyCashOrderFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used unchecked, so instances must come from newInstance.
        this.cashType = getArguments().getInt("state");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateLayout = (StateFrameLayout) view.findViewById(R.id.sf_information);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        orderList = (RecyclerView) view.findViewById(R.id.rv_order);
        initRefresh();
        initViews();
    }

    @Override
    public void onLazyLoad() {
        pageNo = 1; // 当前页数
        hasMore = true; // 用来记录是否有更多数据
        loadOrders(pageNo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1, and that reply replaces rows added by load-more.
        pageNo = 1; // 当前页数
        hasMore = true; // 用来记录是否有更多数据
        loadOrders(pageNo);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener); // 刷新控件注册刷新监听器
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(loadMoreListener);// 刷新控件
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
    }

    /**
     * No request starts here; loading waits for onLazyLoad or onResume.
     */
    private void initViews() {
        stateLayout.setOnReloadListener(this);
        this.adapter = new OrderListAdapter(getContext(), inflater, cashType);
        // Reload requests from the adapter go to reload(), and so to refreshData with the loading
        // view.
        this.adapter.setOnReloadListener(this);
        this.orderList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.orderList.setItemAnimator(new DefaultItemAnimator());
        this.orderList.setAdapter(adapter);
    }

    private void refreshData() {
        hasMore = true; // 用来记录是否有更多数据
        stateLayout.setState(StateFrameLayout.STATE_LOADING);
        pageNo = 1; // 当前页数
        loadOrders(pageNo);
    }

    /**
     * The parameter shadows the field; callbacks pass this requested page to onRequestFailed.
     */
    private void loadOrders(int pageNo) {
        GetCashOutReq req = new GetCashOutReq();
        // With no stored user nothing is sent, and a loading view from refreshData stays visible.
        if (UserPrefs.getStarUserInfo() == null) return;
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setPage(String.valueOf(pageNo));
        req.setShow_count(String.valueOf(pageSize));
        req.setState(""+cashType);
        req.setType("1");
        HttpUtils.post("http://www.merchant-server.example:8080/app/app/order/getCashoutOrderList.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String response) {
                // Nothing is switched here; showData or onRequestFailed sets the content view.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("数据返回错误");
                    onRequestFailed(pageNo);
                    return;
                }
                MyCashOrderResp resp = GsonUtils.fromJson(response, MyCashOrderResp.class);
                if (resp == null) {
                    ToastUtils.showToast("数据返回错误");
                    onRequestFailed(pageNo);
                    return;
                }
                // Only a status exactly equal to "10001" is accepted. Otherwise the server
                // message, or a generic error text when it is empty, is shown.
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    onRequestFailed(pageNo);
                    // A "10007" status, after the failure handling, also opens the login screen.
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(getActivity());
                    }
                    return;
                }

                MyCashOrderResp.DataBean data = resp.getData();
                showData(data);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
                onRequestFailed(pageNo);
            }
        });
    }



    private void showData(MyCashOrderResp.DataBean dataBean) {
        if (dataBean == null) {
            // Null data counts as a failed request, so a failed later page rolls pageNo back.
            onRequestFailed(pageNo);
            return;
        }
        stateLayout.setState(StateFrameLayout.STATE_CONTENT);
        List<MyCashOrderResp.DataBean.OrderListBean> orderList = dataBean.getOrderList();
        // An empty page ends paging. Only on page 1 are the rows cleared and the empty view shown.
        if (ListUtils.isEmpty(orderList)) {
            hasMore = false;
            if (1 == pageNo) {
                orders.clear();
                adapter.clear();
                stateLayout.setState(StateFrameLayout.STATE_EMPTY); // 第一页无数据
            }
            return;
        }

        if (1 == pageNo) {
            orders = orderList;
        } else {
            orders.addAll(orderList);
        }
        // For example, 10 rows keeps hasMore true and 3 rows sets it to false.
        hasMore = orderList.size() >= pageSize;
        // Hands over the full accumulated list each time.
        adapter.appendData(orders);
    }

    /**
     * 刷新监听器
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            refreshData();
            // Closed immediately rather than when the reply arrives.
            MyCashOrderFragment.this.refreshLayout.finishRefresh();
        }
    };

    /**
     * 加载更多监听器
     */
    OnLoadmoreListener loadMoreListener = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
            if (MyCashOrderFragment.this.hasMore) {
                // Advanced before the request; onRequestFailed can undo it.
                MyCashOrderFragment.this.pageNo++;
                loadOrders(pageNo);
            } else {
                ToastUtils.showToast("无更多数据");
            }
            refreshLayout.finishLoadmore();
        }
    };

    private void onRequestFailed(int requestPage) {
        stateLayout.setState(StateFrameLayout.STATE_CONTENT);
        // For example, a failed page 2 with pageNo still 2 resets it to 1, so the next load-more
        // retries page 2. A reset to page 1 in between leaves pageNo untouched.
        if (requestPage > 1 && pageNo == requestPage) {
            pageNo = requestPage - 1;
        }
    }

    @Override
    public void reload() {
        refreshData();
    }
}
