/*
 * Shows the tab of receiver rows with the status value "ps_reject", paging them into a
 * ReceiverRefuseAdapter. The initial load, pull-to-refresh and load-more all call requestList, and
 * requestTask's reply handlers update the shared pageNo, hasMore and rows fields. Both failure
 * paths, the server-reported one and the transport-level one, go through stopLoading to end the
 * spinner and undo a load-more page before redrawing. Every reply ends in refreshUi, which reports
 * to the host through onPageShow.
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
import com.prisalin.agentapp.function.receiver.adapter.ReceiverRefuseAdapter;
import com.prisalin.agentapp.function.receiver.net.ReceiverListReq;
import com.prisalin.agentapp.function.receiver.net.ReceiverListRes;
import com.prisalin.agentapp.function.receiver.net.manager.ReceiverNetManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RefuseReceiverFragment extends RefreshableFragment implements LoadMoreListView.OnLoadMoreListener {

    private LoadMoreListView listView;
    private ReceiverRefuseAdapter adapter;
    private Activity activity;
    private SwipeRefreshLayout refreshLayout;
    private ReceiverListActivity.ReceiverPageCallback changeListener;
    private UserInfo commonHelper;
    private ReceiverListActivity receiverActivity;
    private List<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> rows = new ArrayList<>();
    /**
     * pageNo counts from 1, and a reply with fewer than pageSize rows ends paging.
     */
    private int pageNo = 1, pageSize = 10;
    private boolean hasMore = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        // The host must be a ReceiverListActivity, or the cast throws.
        receiverActivity = (ReceiverListActivity) context;
    }

    @Override
    protected View createContentView() {
        View view = ToastUtils.inflate(activity, R.layout.fragment_refuse_receiver);
        return view;
    }

    @Override
    protected void initVariables() {
        commonHelper = UserPrefs.getUser();
        // Depends on receiverActivity having been set in onAttach. The callback is used on every
        // refreshUi.
        setNotifyChangeListener(receiverActivity.pageCallback);
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        listView = view.findViewById(R.id.lv_refuse_receiver);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new ReceiverRefuseAdapter(activity);
        listView.setAdapter(adapter);

        initRefresh();
    }

    private void initRefresh() {
        listView.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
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
        // Restarts paging for the initial load the same way the refresh listener does.
        pageNo = 1;
        hasMore = true;
        requestList();
    }

    @Override
    public void onLoadMore() {
        // Once a short page has cleared hasMore, load-more only closes the footer. For example, 4
        // rows on page 2 with pageSize 10 stops further requests until a refresh or reload sets
        // hasMore back.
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
        // The status value selects this tab's rows, and pageNo must already hold the page wanted.
        ReceiverNetManager.fetchReceiverListRequest(requestTask, "ps_reject", pageNo, pageSize);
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

            // Success needs the result flag and a non-null data object.
            if (responseData.getBody().isResult() && (responseData.getBody().getData() != null)) {
                final ReceiverListRes.ReceiverListResponse.DataBean infoResp = responseData.getBody().getData();
                // a full page means there may be more to load
                hasMore = (infoResp.getRows().size() == pageSize);

                // the first page replaces the list, later pages are appended
                if (1 == pageNo){
                    rows = infoResp.getRows();
                } else {
                    // This branch is reached only for pages after the first, which come from
                    // onLoadMore, so it closes the footer that call opened.
                    listView.onLoadMoreComplete();
                    rows.addAll(infoResp.getRows());
                }
                if (refreshLayout.isRefreshing()) {
                    // The spinner is stopped inline here because refreshUi in this class does not
                    // touch it.
                    refreshLayout.setRefreshing(false);
                }
                // publish the total count for this tab
                KeyValue<Object> keyValue = new KeyValue<Object>("RefuseReceiver",infoResp.getTotal());
                // Subscribers tell this tab's total apart by its key.
                EventBus.getDefault().post(keyValue);
                refreshUi();
            } else {
                // Even when the server answers with a failed result, the page number is rolled
                // back, so the same page is requested next time.
                stopLoading();
                refreshUi();
                String message = responseData.getBody().getMessage();
                // Falls back to a fixed message if the body carries none.
                message = StringUtils.isEmpty(message) ? "接口异常" : message;
                ToastUtils.show(message);
            }
        }

        public void handleFailure(ReceiverListReq requestData, ReceiverListRes responseData) {
            super.onFalseMsg(requestData, responseData);
            stopLoading();
            refreshUi();
            // The text shown comes from the outer response's getMsg, not from the body.
            ToastUtils.show(responseData.getMsg());
        }
    };

    private void refreshUi() {
        // Pushes rows to the adapter, and the base class chooses the view state from them.
        adapter.setItems(rows);
        showState(checkState(rows));
        // Reports the adapter through onPageShow after every reply.
        changeListener.onPageShow(adapter);
    }

    private void stopLoading() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Undoes the increment made in onLoadMore. A failed page 3 returns pageNo to 2, so the
        // next load-more asks for 3 again. A first-page failure leaves pageNo at 1 and closes no
        // footer.
        if (pageNo > 1) {
            pageNo--;
            listView.onLoadMoreComplete();
        }
    }
}
