/*
 * Shows one tab of the receiver list, fetching rows with the status value "ps_deliver" page by
 * page into a ReceiverHasSendAdapter. The first load, pull-to-refresh and load-more all go through
 * requestList. The pageNo, hasMore and rows fields carry paging state from a request to its reply
 * in requestTask. A successful reply replaces or extends rows and posts the total on EventBus.
 * Every reply then ends in refreshUi, which pushes rows to the adapter, sets the view state and
 * reports to the host's page callback.
 */
package com.prisalin.agentapp.function.receiver.fragment;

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
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListActivity;
import com.prisalin.agentapp.function.receiver.adapter.ReceiverHasSendAdapter;
import com.prisalin.agentapp.function.receiver.net.ReceiverListReq;
import com.prisalin.agentapp.function.receiver.net.ReceiverListRes;
import com.prisalin.agentapp.function.receiver.net.manager.ReceiverNetManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HasReceiverFragment extends RefreshableFragment implements LoadMoreListView.OnLoadMoreListener {

    private LoadMoreListView listView;
    private ReceiverHasSendAdapter adapter;
    private Activity activity;
    private SwipeRefreshLayout refreshLayout;
    private ReceiverListActivity.ReceiverPageCallback changeListener;
    private UserInfo commonHelper;
    private ReceiverListActivity receiverActivity;
    private List<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> rows = new ArrayList<>();
    /**
     * pageNo counts from 1. pageSize is both the requested page size and the yardstick for
     * hasMore.
     */
    private int pageNo = 1, pageSize = 10;
    private boolean hasMore = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts require the host to be a ReceiverListActivity; any other host throws
        // ClassCastException here.
        activity = (Activity) context;
        receiverActivity = (ReceiverListActivity) context;
    }

    @Override
    protected View createContentView() {
        View view = ToastUtils.inflate(activity, R.layout.fragment_has_receiver);
        return view;
    }

    @Override
    protected void initVariables() {
        commonHelper = UserPrefs.getUser();
        // Reads pageCallback from the activity stored in onAttach, so this relies on attachment
        // having happened first. The callback is used again in every refreshUi.
        setNotifyChangeListener(receiverActivity.pageCallback);
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        listView = view.findViewById(R.id.lv_has_send_receiver);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new ReceiverHasSendAdapter(activity);
        listView.setAdapter(adapter);

        initRefresh();
    }

    private void initRefresh() {
        listView.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
        // Sets how far, in pixels, the user must pull before onRefresh fires.
        refreshLayout.setDistanceToTriggerSync(100);

        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // pull-to-refresh restarts from the first page
                pageNo = 1;
                hasMore = true;
                requestList();
            }
        });
    }

    private void setNotifyChangeListener(ReceiverListActivity.ReceiverPageCallback callback) {
        this.changeListener = callback;
    }

    @Override
    protected void loadData() {
        pageNo = 1;
        hasMore = true;
        requestList();
    }

    @Override
    public void onLoadMore() {
        // With pageSize 10, a last reply of 10 rows leaves hasMore true, and this asks for the
        // next page. A reply of 7 rows makes it false, so the footer is just closed and no request
        // is sent.
        if (hasMore) {
            pageNo++;
            requestList();
        } else {
            listView.onLoadMoreComplete();
        }
    }

    @Override
    protected View createLoadedView() {
        return createContentView();
    }

    @Override
    protected boolean shouldLoadData() {
        return true;
    }

    private void requestList() {
        // The status value picks which rows this tab gets. pageNo is read at call time, so callers
        // must update it before calling.
        ReceiverNetManager.fetchReceiverListRequest(requestTask, "ps_deliver", pageNo, pageSize);
    }

    HttpTask requestTask = new HttpTask(activity) {
        @Override
        public void onFalseMsg(Object slbRequestData, Object slbResponseData) {
            handleFailure((ReceiverListReq) slbRequestData, (ReceiverListRes) slbResponseData);
        }

        @Override
        public void onTrueMsg(Object slbRequestData, Object slbResponseData) {
            handleResponse((ReceiverListReq) slbRequestData, (ReceiverListRes) slbResponseData);
        }

        public void handleResponse(ReceiverListReq requestData, ReceiverListRes responseData) {

            // Success needs both the result flag and a data object. Anything else falls to the
            // else branch, which redraws whatever rows are already held.
            if (responseData.getBody().isResult() && (responseData.getBody().getData() != null)) {
                final ReceiverListRes.ReceiverListResponse.DataBean infoResp = responseData.getBody().getData();
                // a full page means there may be more to load
                hasMore = (infoResp.getRows().size() == pageSize);

                // the first page replaces the list, later pages are appended
                if (1 == pageNo){
                    rows = infoResp.getRows();
                } else {
                    // Only pages after the first come from onLoadMore, so the load-more footer is
                    // closed only here.
                    listView.onLoadMoreComplete();
                    rows.addAll(infoResp.getRows());
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // publish the total count for this tab
                KeyValue<Object> keyValue = new KeyValue<Object>("HasSendReceiver",infoResp.getTotal());
                // The key tells subscribers which tab the total belongs to.
                EventBus.getDefault().post(keyValue);

                refreshUi();
            } else {
                refreshUi();
                String message = responseData.getBody().getMessage();
                // Falls back to a fixed message when the server sent none.
                message = StringUtils.isEmpty(message) ? "暂无数据" : message;
                ToastUtils.show(message);
            }
        }

        public void handleFailure(ReceiverListReq requestData, ReceiverListRes responseData) {
            super.onFalseMsg(requestData, responseData);
            // Rolls back a failed load-more so the next onLoadMore asks for the same page again.
            // For example, a failed page 3 leaves pageNo at 2, and the retry increments it back to
            // 3.
            if (pageNo > 1) {
                pageNo--;
                listView.onLoadMoreComplete();
            }
            refreshUi();
            // This text comes from getMsg on the outer response, not from the body read on the
            // success path.
            ToastUtils.show(responseData.getMsg());
        }
    };

    private void refreshUi() {
        // The adapter is handed the full rows list after every reply, success or failure.
        adapter.setItems(rows);
        showState(checkState(rows));
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Reports this tab's adapter to the host through onPageHide after every redraw.
        changeListener.onPageHide(adapter);
    }

}
