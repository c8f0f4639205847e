/*
 * Shows a paged list of association orders for one cash type, fetched from the cash-out order list
 * endpoint with type "3". onViewCreated wires the refresh and load-more listeners and the adapter.
 * initViews, onLazyLoad, onResume, pull refresh and reload each reset pageNo to 1 and hasMore to
 * true before calling loadOrders. loadOrders posts the request and sends the reply either to
 * showData, which replaces or extends orders and recomputes hasMore, or to onRequestFailed, which
 * undoes a failed page advance. showData reads the shared pageNo field when the reply arrives, so
 * every path writes the same paging state.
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

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.merchant.association.net.GetAssociationResp;
import com.star.merchant.cashout.adapter.AssociationOrderAdapter;
import com.star.merchant.cashout.net.GetCashOutReq;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.fragment.LazyLoadFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 关联订单列表
 */
public class AssociationOrderFragment extends LazyLoadFragment implements StateFrameLayout.OnReloadListener {

    /**
     * Read from the "cash_type" argument in onCreate, then passed to the adapter and sent as the
     * request's state field.
     */
    private int cashType;
    /**
     * Page to request next: load-more increments it and onRequestFailed can roll it back.
     */
    private int pageNo = 1; // 当前页数
    private int pageSize = 10; // 每页显示的数据量
    private boolean hasMore = true; // 用来记录是否有更多数据
    private StateFrameLayout stateLayout;
    private RecyclerView orderList;
    private com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    /**
     * Accumulated rows; on page 1 this becomes the response's own list object.
     */
    private List<GetAssociationResp.DataBean.AgreementOrderListBean> orders = new ArrayList<>();
    private AssociationOrderAdapter adapter;
    /**
     * Kept from onCreateView so initViews can hand it to the adapter.
     */
    private LayoutInflater inflater;


    /**
     * Stores cashType under "cash_type", the same key onCreate reads back.
     */
    public static com.star.merchant.cashout.fragment.AssociationOrderFragment newInstance(int cashType) {
        Bundle args = new Bundle();
        args.putInt("cash_type", cashType);
        com.star.merchant.cashout.fragment.AssociationOrderFragment fragment = new com.star.merchant.cashout.fragment.AssociationOrderFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced without a check, so the fragment must be created through
        // newInstance.
        this.cashType = getArguments().getInt("cash_type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_association_order_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        stateLayout = (StateFrameLayout) view.findViewById(R.id.sf_information);
        refreshLayout = (com.scwang.smartrefresh.layout.SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        orderList = (RecyclerView) view.findViewById(R.id.rv_order);
        // Listeners are attached before initViews, which already issues the first request.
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
        // Runs on every resume, so returning to the screen reloads from page 1 and the reply
        // replaces any pages added by load-more.
        pageNo = 1; // 当前页数
        hasMore = true; // 用来记录是否有更多数据
        loadOrders(pageNo);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener); // 刷新控件注册刷新监听器
        refreshLayout.setOnLoadmoreListener(loadMoreListener);// 刷新控件
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
    }

    private void initViews() {
        stateLayout.setOnReloadListener(this);
        // Depends on the inflater saved in onCreateView, so initViews must run after it.
        adapter = new AssociationOrderAdapter(getContext(), inflater, cashType);
        orderList.setLayoutManager(new LinearLayoutManager(getContext()));
        orderList.setItemAnimator(new DefaultItemAnimator());
        orderList.setAdapter(adapter);
        // The adapter's reload restarts from page 1 without switching the state layout to loading,
        // unlike refreshData.
        adapter.setOnReloadListener(new StateFrameLayout.OnReloadListener() {
            @Override
            public void reload() {
                pageNo = 1;
                hasMore = true;
                loadOrders(pageNo);
            }
        });
        pageNo = 1; // 当前页数
        hasMore = true; // 用来记录是否有更多数据
        loadOrders(pageNo);
    }

    private void refreshData() {
        // Shows the loading view first; the reply handler in loadOrders switches it back to
        // content.
        stateLayout.setState(StateFrameLayout.STATE_LOADING);
        pageNo = 1; // 当前页数
        hasMore = true; // 用来记录是否有更多数据
        loadOrders(pageNo);
    }

    /**
     * The parameter shadows the field, so the callbacks report the page that was actually
     * requested to onRequestFailed.
     */
    private void loadOrders(int pageNo) {
        GetCashOutReq req = new GetCashOutReq();
        // With no stored user nothing is sent, and the state layout keeps its current state, for
        // example loading after refreshData.
        if (UserPrefs.getStarUserInfo() == null) return;
        req.setPage(String.valueOf(pageNo));
        req.setShow_count(String.valueOf(pageSize));
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setState(""+cashType);
        req.setType("3");
        HttpUtils.post("http://www.merchant-server.example:8080/app/app/order/getCashoutOrderList.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String response) {
                // Set before any check, so every reply, including an error reply, leaves the
                // loading view.
                stateLayout.setState(StateFrameLayout.STATE_CONTENT);
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("数据返回错误");
                    onRequestFailed(pageNo);
                    return;
                }
                GetAssociationResp resp = GsonUtils.fromJson(response, GetAssociationResp.class);
                if (resp == null) {
                    ToastUtils.showToast("数据返回错误");
                    onRequestFailed(pageNo);
                    return;
                }
                // Only a status exactly equal to "10001" continues. Any other or missing status
                // shows the server message, or a generic error text when that is empty, and is
                // handled as a failure.
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    onRequestFailed(pageNo);
                    return;
                }

                GetAssociationResp.DataBean data = resp.getData();
                showData(data);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
                onRequestFailed(pageNo);
            }
        });
    }



    private void showData(GetAssociationResp.DataBean dataBean) {
        // Null data only shows a toast; rows, pageNo and hasMore stay unchanged.
        if (dataBean == null) {
            ToastUtils.showToast("暂无数据");
            return;
        }
        stateLayout.setState(StateFrameLayout.STATE_CONTENT);
        List<GetAssociationResp.DataBean.AgreementOrderListBean> agreementOrderList = dataBean.getAgreementOrderList();
        // An empty page ends paging. On page 1 it also clears the rows and shows the empty view;
        // on later pages the existing rows remain.
        if (ListUtils.isEmpty(agreementOrderList)) {
            hasMore = false;
            if (1 == pageNo) {
                orders.clear();
                adapter.clear();
                stateLayout.setState(StateFrameLayout.STATE_EMPTY); // 第一页无数据
            }
            return;
        }

        if (1 == pageNo) {
            orders = agreementOrderList;
        } else {
            orders.addAll(agreementOrderList);
        }
        // A full page means more may follow: 10 rows sets hasMore to true and 7 sets it to false,
        // so a last page of exactly 10 rows costs one extra empty request.
        hasMore = agreementOrderList.size() >= pageSize;
        // The whole accumulated list is passed, not only the new page.
        adapter.appendData(orders);
    }

    /**
     * 刷新监听器
     */
    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            pageNo = 1; // 当前页数
            hasMore = true; // 用来记录是否有更多数据
            // refreshData shows the loading view and reloads; the spinner is closed at once rather
            // than when the reply arrives.
            refreshData();
            AssociationOrderFragment.this.refreshLayout.finishRefresh();
        }
    };

    /**
     * 加载更多监听器
     */
    OnLoadmoreListener loadMoreListener = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
            if (AssociationOrderFragment.this.hasMore) {
                // Incremented before the request so that onRequestFailed can roll it back if that
                // page fails.
                AssociationOrderFragment.this.pageNo++;
                loadOrders(pageNo);
            } else {
                ToastUtils.showToast("无更多数据");
            }
            refreshLayout.finishLoadmore();
        }
    };

    /**
     * Rolls back only when the failed page is past 1 and pageNo still equals it. For example, a
     * failed page 3 returns pageNo to 2, so the next load-more asks for page 3 again.
     */
    private void onRequestFailed(int requestPage) {
        stateLayout.setState(StateFrameLayout.STATE_CONTENT);
        if (requestPage > 1 && pageNo == requestPage) {
            pageNo = requestPage - 1;
        }
    }

    @Override
    public void reload() {
        // Called from the state layout; restarts from page 1 and shows the loading view.
        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
