/*
 * Shows one tab's list of merchant orders with pull-to-refresh and paged load-more, fetching each
 * page from the server over OkHttp. The tab position passed to newInstance is read in onCreate and
 * turned into an order state in initData. Every request carries that state along with the stored
 * user id and token. onLazyLoad, refresh, reload and load-more all go through queryMyOrder, whose
 * callback hands usable data to checkResp or rolls back the page counter through onRequestFailed.
 * The fields pageNum, hasMore and listBeen are the shared paging state that these paths read and
 * update.
 */
package com.star.merchant.order.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.utils.GsonUtil;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.okhttp.CallBackUtil;
import com.star.merchant.okhttp.OkhttpUtil;
import com.star.merchant.order.adapter.MyOrderAdapter;
import com.star.merchant.order.net.MyOrderReq;
import com.star.merchant.order.net.MyOrderResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.MapUtil;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyOrderFragment extends BaseLazyFragment implements StateFrameLayout.OnReloadListener {

    /**
     * Bundle key under which newInstance stores the tab position that onCreate reads back.
     */
    private static final String ORDER_TYPE = "info_type";

    private LayoutInflater mInflater;

    private StateFrameLayout sf_information;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rv_order;

    private MyOrderAdapter adapter;
    /**
     * Page most recently requested, starting at 1. Load-more advances it before the request, and
     * onRequestFailed steps it back if that page fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * checkResp sets this false when a page comes back empty or shorter than pageSize. Load-more
     * then only shows a toast instead of requesting.
     */
    private boolean hasMore = true;

    private String orderStatus;
    private int position;
    /**
     * Rows accumulated across pages and handed to the adapter. Page 1 replaces the whole list, and
     * later pages are appended.
     */
    private List<MyOrderResp.DataBean.ListBean> listBeen = new ArrayList<>();

    /**
     * Create the fragment through this method rather than the constructor, so that onCreate finds
     * the position in its arguments.
     */
    public static MyOrderFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt(ORDER_TYPE, position);
        MyOrderFragment fragment = new MyOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt(ORDER_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Kept so that initData can pass it to MyOrderAdapter.
        mInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sf_information = view.findViewById(R.id.sf_information);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rv_order = view.findViewById(R.id.rv_order);
        initRefresh();
        // initRefresh and initData use the views found above, so they must run after those
        // lookups.
        initData();
    }

    @Override
    public void onLazyLoad() {
        // The first lazy load always restarts at page 1.
        pageNum=1;
        queryMyOrder(pageNum);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(refreshListener);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnLoadmoreListener(loadMoreListener);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
    }

    private void initData() {
        // Map the tab position to the order state sent to the server
        switch (position) {
            // A position outside 0 to 6 matches no case, so orderStatus stays null when the
            // request is built.
            case 0:
                orderStatus = "5";
                break;

            case 1:
                orderStatus = "0";
                break;

            case 2:
                orderStatus = "1";
                break;

            case 3:
                orderStatus = "2";
                break;

            case 4:
                orderStatus = "3";
                break;

            case 5:
                orderStatus = "4";
                break;

            case 6:
                orderStatus = "6";
                break;
        }

        // The state layout and the adapter share this fragment as their reload listener, so a
        // retry from either one runs refreshData.
        sf_information.setOnReloadListener(this);
        adapter = new MyOrderAdapter(getContext(), mInflater);
        adapter.setOnReloadListener(this);
        rv_order.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_order.setItemAnimator(new DefaultItemAnimator());
        rv_order.setAdapter(adapter);
    }

    OnRefreshListener refreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            refreshData();
            // finishRefresh runs right after the request starts, so the header closes without
            // waiting for the response. refreshData shows the loading state in its place.
            refreshLayout.finishRefresh();
        }
    };

    OnLoadmoreListener loadMoreListener = new OnLoadmoreListener() {
        @Override
        public void onLoadmore(RefreshLayout refreshlayout) {
            if (hasMore) {
                // The counter is advanced before the request. If the request fails,
                // onRequestFailed moves it back, so the next load-more asks for the same page
                // again.
                pageNum++;
                queryMyOrder(pageNum);
            } else {
                UIUtils.showToastSafe("无更多数据");
            }
            // Called on both branches, so the footer never stays spinning.
            refreshlayout.finishLoadmore();
        }
    };

    private void refreshData() {
        // Resetting hasMore turns load-more back on after an earlier short page had turned it off.
        hasMore = true;
        pageNum = 1;
        sf_information.showState(StateFrameLayout.STATE_LOADING);
        queryMyOrder(pageNum);
    }

    private void queryMyOrder(int pageNum) {
        MyOrderReq myOrderReq = new MyOrderReq();
        // With no stored user the method returns without sending anything. No callback fires, so
        // the state layout keeps whatever state it had, including loading.
        if (SPManager.getStarUser()==null){
            return;
        }
        myOrderReq.setUser_id(SPManager.getStarUser().getUser_id());
        myOrderReq.setToken(SPManager.getStarUser().getToken());
        myOrderReq.setPage(String.valueOf(pageNum));
        myOrderReq.setShow_count(String.valueOf(pageSize));
        myOrderReq.setState(orderStatus);
        // The request bean is flattened into the form map that okHttpPost sends.
        Map<String, String> myOrderMap = MapUtil.transBean2Map2(myOrderReq);
        OkhttpUtil.okHttpPost("http://www.shop-api.example:8080/app/app/order/getBsStoreOrderList.do", myOrderMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                UIUtils.showToastSafe(e.toString());
                // The page number captured by this request, not the current field, goes to
                // onRequestFailed. That lets a failure for an older page be recognised.
                onRequestFailed(pageNum);
            }

            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    UIUtils.showToastSafe("数据返回错误");
                    onRequestFailed(pageNum);
                } else {
                    MyOrderResp orderResp = GsonUtil.GsonToBean(response, MyOrderResp.class);
                    if (orderResp == null) {
                        UIUtils.showToastSafe("数据返回错误");
                        onRequestFailed(pageNum);
                    } else {
                        // Only status 10001 goes on to checkResp. Any other status shows the
                        // server message or a fallback and rolls back the page. Status 10007 also
                        // opens the login screen.
                        if (StringUtils.equals("10001", orderResp.getStatus())) {
                            MyOrderResp.DataBean data = orderResp.getData();
                            checkResp(data);
                        } else {
                            UIUtils.showToastSafe(StringUtils.isEmpty(orderResp.getMessage()) ? "数据返回错误" : orderResp.getMessage());
                            onRequestFailed(pageNum);
                            if (StringUtils.equals("10007", orderResp.getStatus())) {
                                ActivityJumpUtil.jumpToLoginActivity(getActivity());
                            }
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Applies one page of results. An empty page ends paging, and on page 1 it also clears the
     * list and shows the empty state. A non-empty page replaces or extends listBeen.
     */
    private void checkResp(MyOrderResp.DataBean dataBean) {
        if (dataBean == null) {
            onRequestFailed(pageNum);
            return;
        } else {
            sf_information.showState(StateFrameLayout.STATE_CONTENT);
            List<MyOrderResp.DataBean.ListBean> list = dataBean.getList();
            if (ListUtils.isEmpty(list)) {
                hasMore = false;
                if (1 == pageNum) {
                    listBeen.clear();
                    adapter.setEmpty();
                    sf_information.showState(StateFrameLayout.STATE_EMPTY);
                }
                return;
            }
            if (1 == pageNum) {
                listBeen = list;
            } else {
                listBeen.addAll(list);
            }
            // Example: with pageSize 10, a page of 10 rows keeps hasMore true. A page of 7 rows
            // sets it false, so no further request follows a short page.
            hasMore = list.size() >= pageSize;
            adapter.setOrderList(listBeen);
        }
    }

    /**
     * Example: if page 3 fails while pageNum is still 3, pageNum becomes 2 and the next load-more
     * asks for page 3 again. Page 1 is never decremented. A failure for an older page is ignored
     * once pageNum has moved on.
     */
    private void onRequestFailed(int requestPage) {
        // Shows content rather than an error state, so rows already loaded stay visible after a
        // failure.
        sf_information.showState(StateFrameLayout.STATE_CONTENT);
        if (requestPage > 1 && pageNum == requestPage) {
            pageNum = requestPage - 1;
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
