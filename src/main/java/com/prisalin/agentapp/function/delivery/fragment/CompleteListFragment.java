/*
 * Shows the paged list of completed ("shipment_signed") delivery orders in a swipe-to-refresh list
 * that loads more at its end. A pull-down, a new date range or refreshData resets to page 1 and
 * calls requestDeliveryList, while onLoadMore advances pageNo first; every request goes through
 * DeliveryNetManager with the shared deliveryTask callback. On success, deliveryTask replaces or
 * extends orderList depending on pageNo, updates hasMore and the adapter, and posts the server's
 * total on EventBus; on failure it steps pageNo back. pageNo, hasMore and orderList are the state
 * these paths share, so a change to one path must keep the others consistent.
 */
package com.prisalin.agentapp.function.delivery.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.fragment.RefreshableFragment;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.ui.widget.load.LoadingLayout;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.adapter.HasCompleteAdapter;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.convert.DeliveryConverter;
import com.prisalin.agentapp.function.delivery.net.DeliveryReq;
import com.prisalin.agentapp.function.delivery.net.DeliveryRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：已完成类Fragment
 */
public class CompleteListFragment extends RefreshableFragment implements LoadMoreListView.OnLoadMoreListener {
    private Activity activity;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private HasCompleteAdapter adapter;
    private DeliveryConverter dataSource;
    private UserInfo dataManager;

    private List<OrderDetailInfo> orderList = new ArrayList<>();
    /**
     * 1-based page index sent with each request; onLoadMore raises it before requesting and the
     * failure handler lowers it again.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Whether the last page came back full, which is the only thing that lets onLoadMore ask for
     * another page.
     */
    private boolean hasMore = true;
    /**
     * Stored by setDateRange and handed to every requestDeliveryList call.
     */
    private String startDate;
    private String endDate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, otherwise this cast throws while the fragment
        // attaches.
        activity = (Activity) context;
    }

    @Override
    protected View inflateContentView() {
        return ToastUtils.inflate(activity, R.layout.fragment_complete);
    }

    @Override
    protected void initData() {
        dataSource = new DeliveryConverter();
        dataManager = UserPrefs.getUser();
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        listView = (LoadMoreListView) view.findViewById(R.id.lv_has_complete);

        adapter = new HasCompleteAdapter(activity);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initEvent(Bundle savedInstanceState) {
        initRefreshListener();
    }

    @Override
    public void setDateRange(String start, String end) {
        // Stores the new range, then restarts from page 1 through refreshData.
        this.startDate = start;
        this.endDate = end;
        refreshData();
    }


    /**
     * One callback object is reused for every request; HttpTask calls onTrueMsg or onFalseMsg,
     * which cast to the delivery request and response types before handling.
     */
    HttpTask deliveryTask = new HttpTask(activity) {
        @Override
        public void onTrueMsg(Object req, Object res) {
            onSuccess((DeliveryReq) req, (DeliveryRes) res);
        }

        @Override
        public void onFalseMsg(Object req, Object res) {
            onFailure((DeliveryReq) req, (DeliveryRes) res);
        }
        public void onSuccess(DeliveryReq requestBean, DeliveryRes resultBean) {
            // Only a successful body that carries data changes the list, the spinner or the posted
            // total.
            if (resultBean.getBody().isResult() && null != resultBean.getBody().getData()) {
                DeliveryRes.DeliveryResponse.DataBean dataBean = resultBean.getBody().getData();
                // A full page means more may follow: with pageSize 10, a response of 10 rows gives
                // true and one of 7 rows gives false.
                hasMore = dataBean.getRows().size() >= pageSize;
                if (1 == pageNo) {
                    // Page 1 replaces the list with the response's own rows list, so later pages
                    // are appended into that same list.
                    orderList = dataBean.getRows();
                } else {
                    // Only later pages close the list's load-more footer; a page-1 load comes from
                    // a refresh, whose spinner is stopped just below.
                    listView.loadComplete();
                    orderList.addAll(dataBean.getRows());
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                setLoadingStatus(getListStatus(orderList));
                adapter.setItems(orderList);

                // Publishes the server's total under the key "HasComplete" to any EventBus
                // subscriber.
                KeyValue eventBean = new KeyValue<>("HasComplete",dataBean.getTotal());
                EventBus.getDefault().post(eventBean);
            }
        }

        public void onFailure(DeliveryReq requestBean, DeliveryRes resultBean) {
            super.onFalseMsg(requestBean, resultBean);
            // Rolls back the increment made by onLoadMore so the failed page is asked for again:
            // if page 3 fails, pageNo returns to 2 and the next load-more requests 3 once more;
            // page 1 stays 1.
            if (pageNo > 1) {
                pageNo--;
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            listView.loadComplete();
            ToastUtils.showToast(resultBean.getMsg());
        }
    };
    /**
     * 已完成订单
     */
    private void requestDeliveryList(String startDate, String endDate) {
        // Casts the host to DeliveryListActivity, so this fragment only works inside that
        // activity; the order key and keyword come from its two filter values (company, date).
        String orderKey = ((DeliveryListActivity) getActivity()).getFilterValue1();
        String keyWord = ((DeliveryListActivity) getActivity()).getFilterValue2();
        // Asks for the "shipment_signed" type; page number and page size are sent as strings.
        DeliveryNetManager.getDeliveryList(deliveryTask, "shipment_signed",
                String.valueOf(pageNo),String.valueOf(pageSize), orderKey, keyWord);
    }

    private void initRefreshListener() {
        listView.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down starts over: page 1, hasMore reset, loading status shown and the
                // rows cleared before the request, so old rows are not visible while it runs.
                pageNo = 1;
                hasMore = true;
                setLoadingStatus(LoadingLayout.Status.LOADING);
                orderList.clear();
                adapter.setItems(orderList);
                requestDeliveryList(startDate, endDate);
            }
        });

    }

    @Override
    protected View getContentView() {
        return inflateContentView();
    }

    @Override
    protected void refreshData() {
        // Unlike a pull-down, this keeps the current rows on screen until the page-1 response
        // replaces them.
        pageNo = 1;
        hasMore = true;
        requestDeliveryList(startDate, endDate);
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            pageNo++;
            requestDeliveryList(startDate, endDate);
        } else {
            // With no further pages the footer is just closed, so the list stops waiting for data.
            listView.loadComplete();
        }
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return true;
    }
}
