/*
 * Shows a paged list of receiver records of type "ps_deliver", ten rows per page, in a
 * LoadMoreListView backed by HasSendReceiverAdapter. pageNum, hasMore and list are shared by every
 * trigger and by the mReceiverTask callbacks. load and pull-to-refresh reset paging to page 1.
 * onLoadingMore moves to the next page only while hasMore holds. A successful response either
 * replaces or extends list, posts the total through EventBus under "HasSendReceiver", and calls
 * showData. showData pushes the list to the adapter, updates the loading state and notifies the
 * activity's listener. onAttach has to run before init, because init reads the listener from the
 * attached ReceiverListActivity.
 */
package com.prisalin.agentapp.function.receiver.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.star.merchant.common.bean.MessageEvent;
import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.fragment.BaseLoadingFragment;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListActivity;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListDetailActivity;
import com.prisalin.agentapp.function.receiver.adapter.HasSendReceiverAdapter;
import com.prisalin.agentapp.function.receiver.bean.ModelUtils;
import com.prisalin.agentapp.function.receiver.bean.ReceiverListDetailModel;
import com.prisalin.agentapp.function.receiver.net.ReceiverListReq;
import com.prisalin.agentapp.function.receiver.net.ReceiverListRes;
import com.prisalin.agentapp.function.receiver.net.manager.ReceiverNetManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述:已取件fragment
 */
public class HasSendReceiverFragment extends BaseLoadingFragment implements LoadMoreListView.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lv_has_send_receiver;
    private List<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> list = new ArrayList<>();
    private HasSendReceiverAdapter adapter;
    private ReceiverListActivity receiverListActivity;
    private Activity activity;
    private UserInfo userInfo;
    private ReceiverListActivity.OnNotifyChangeListener onNotifyChangeListener;
    private int pageNum = 1;
    private int pageSize = 10;
    private boolean hasMore = true;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to ReceiverListActivity, so attaching to any other activity throws
        // ClassCastException.
        activity = (Activity) context;
        receiverListActivity = (ReceiverListActivity) context;
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_has_receiver);
    }

    @Override
    protected void init() {
        userInfo = SPManager.getUser();
        // showData calls this listener on every response, so init must run before the first
        // request completes.
        setNotifyChangeListener(receiverListActivity.onNotifyChangeListener);
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        lv_has_send_receiver = (LoadMoreListView) view.findViewById(R.id.lv_has_send_receiver);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        // Created here, after initView has found the list view that it is attached to.
        adapter = new HasSendReceiverAdapter(activity);
        lv_has_send_receiver.setAdapter(adapter);
        initRefreshLayout();
    }

    private void initItemOnclick(){
        lv_has_send_receiver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReceiverListDetailModel model = ModelUtils.convertModel(adapter.getItem(position),activity);
                Intent intent = new Intent(activity,ReceiverListDetailActivity.class);
                intent.putExtra("ReceiverListDetailModel",model);
                startActivity(intent);
            }
        });
    }

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    /**
     * 下拉刷新
     */
    private void initRefreshLayout() {
        lv_has_send_receiver.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        // The pull distance, in pixels, that starts a refresh.
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity,R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts paging from page 1. On success the list is then
                // replaced instead of appended to.
                pageNum = 1;
                hasMore = true;
                initData();
            }
        });
    }

    private void setNotifyChangeListener(ReceiverListActivity.OnNotifyChangeListener notifyChangeListener) {
        this.onNotifyChangeListener = notifyChangeListener;
    }


    @Override
    protected View createLoadedView() {
        // Each call inflates a new copy of the same layout.
        return setContentView();
    }

    @Override
    protected void load() {
        // Every load starts again from page 1 with paging re-enabled.
        pageNum = 1;
        hasMore = true;
        initData();
    }

    HttpTask mReceiverTask = new HttpTask<ReceiverListReq, ReceiverListRes>(activity) {
        @Override
        public void onTrueMsg(ReceiverListReq request, ReceiverListRes response) {
            if (response.getBody().isResult() && response.getBody().getData() != null) {
                ReceiverListRes.ReceiverListResponse.DataBean dataBean = response.getBody().getData();
                // A full page means more may follow. For example, 10 rows out of a page size of 10
                // keeps hasMore true, while 7 rows turns it false and stops later load-more
                // requests.
                hasMore = dataBean.getRows().size() == pageSize;
                if(1 == pageNum){
                    // Page 1 replaces the list reference with the response's own row list, and
                    // later pages are appended to that same list.
                    list = dataBean.getRows();
                }else{
                    // The load-more footer is cleared here on success for pages above 1;
                    // onFalseMsg clears it on failure.
                    lv_has_send_receiver.loadMoreComplete();
                    list.addAll(dataBean.getRows());
                }
                if (swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                // The server's total count is published with the "HasSendReceiver" tag for
                // subscribers elsewhere in the app.
                MessageEvent messageEvent = new MessageEvent<>("HasSendReceiver",dataBean.getTotal());
                EventBus.getDefault().post(messageEvent);
                showData();
            } else {
                // Even when the result is not a success, showData runs so the adapter, the loading
                // state and the spinner are updated. The toast shows the server message, or a
                // fallback when that message is empty.
                showData();
                String message = response.getBody().getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(message)?"暂无数据":message);
            }

        }

        @Override
        public void onFalseMsg(ReceiverListReq request, ReceiverListRes response) {
            super.onFalseMsg(request, response);
            // Rolling back the page number makes the next load-more ask for the same page again.
            // For example, if page 3 fails, pageNum goes back to 2 and the next scroll requests 3
            // again.
            if (pageNum > 1) {
                pageNum--;
                lv_has_send_receiver.loadMoreComplete();
            }
            showData();
            UIUtils.showToastSafe(response.getMsg());
        }
    };

    private void initData() {
        // The "ps_deliver" type chooses which receiver list this fragment shows.
        ReceiverNetManager.fetchReceiverListRequest(mReceiverTask,"ps_deliver",pageNum,pageSize);
    }

    /**
     * 更新界面
     */
    private void showData() {
        adapter.setData(list);
        // The base class's check of the list chooses which loading state is displayed.
        show(check(list));
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Passes the adapter to the activity's listener after each update.
        onNotifyChangeListener.notifyHasSend(adapter);
    }


    /**
     * 加载更多
     */
    @Override
    public void onLoadingMore() {
        // When the last page was short, no request is made and only the load-more footer is
        // cleared.
        if(hasMore){
            pageNum ++;
            initData();
        }else {
            lv_has_send_receiver.loadMoreComplete();
        }
    }
}
