/*
 * Shows a paged list of receiver records of type "ps_un_deliver", ten rows per page, in a
 * LoadMoreListView backed by NotSendReceiverAdapter. pageNum, hasMore and list are shared by every
 * trigger and by the mReceiverTask callbacks. load, pull-to-refresh and a "need_refresh" flag
 * found in onResume all restart from page 1. onLoadingMore advances pages while hasMore holds. A
 * successful response replaces or extends list, posts the total through EventBus under
 * "NotSendReceiver", and calls showData. showData updates the adapter, the loading state and the
 * activity's listener. onAttach must run before init, because init reads the listener from the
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
import com.prisalin.agentapp.function.receiver.adapter.NotSendReceiverAdapter;
import com.prisalin.agentapp.function.receiver.bean.ModelUtils;
import com.prisalin.agentapp.function.receiver.bean.ReceiverListDetailModel;
import com.prisalin.agentapp.function.receiver.net.ReceiverListReq;
import com.prisalin.agentapp.function.receiver.net.ReceiverListRes;
import com.prisalin.agentapp.function.receiver.net.manager.ReceiverNetManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述:待取件fragment
 */
public class NotSendReceiverFragment extends BaseLoadingFragment implements LoadMoreListView.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lv_no_send_receiver;
    private List<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> list = new ArrayList<>();
    private NotSendReceiverAdapter adapter;
    private Activity activity;
    private ReceiverListActivity receiverListActivity;
    private UserInfo userInfo;
    private ReceiverListActivity.OnNotifyChangeListener onNotifyChangeListener;
    private int pageNum = 1;
    private int pageSize = 10;
    private boolean hasMore = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields hold the same context, and the second cast throws ClassCastException unless
        // the host is ReceiverListActivity.
        activity = (Activity) context;
        receiverListActivity = (ReceiverListActivity) context;
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_no_receiver);
    }

    @Override
    protected void init() {
        userInfo = SPManager.getUser();
        // showData calls this listener unconditionally, so it has to be set before any response
        // arrives.
        setNotifyChangeListener(receiverListActivity.onNotifyChangeListener);
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        lv_no_send_receiver = (LoadMoreListView) view.findViewById(R.id.lv_no_send_receiver);
        // Unlike the picked-up list, the adapter is created here in initView, so it already exists
        // when initCreated runs.
        adapter = new NotSendReceiverAdapter(activity);
        lv_no_send_receiver.setAdapter(adapter);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        initRefreshLayout();
    }

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    /**
     * 下拉刷新
     */
    private void initRefreshLayout() {
        lv_no_send_receiver.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        // The pull distance, in pixels, that starts a refresh.
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the success callback replace the list instead of
                // appending to it.
                pageNum = 1;
                hasMore = true;
                initData();
            }
        });
    }

    private void setNotifyChangeListener(ReceiverListActivity.OnNotifyChangeListener notifyChangeListener) {
        this.onNotifyChangeListener = notifyChangeListener;
    }

    private void initItemOnclick(){
        lv_no_send_receiver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReceiverListDetailModel model = ModelUtils.convertModel(adapter.getItem(position), activity);
                Intent intent = new Intent(activity, ReceiverListDetailActivity.class);
                intent.putExtra("ReceiverListDetailModel", model);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the shared "need_refresh" flag is set, page 1 is reloaded on resume. The flag is
        // then reset to false, so one setting causes one reload.
        if(SPManager.getPublicSP().getBoolean("need_refresh",false)){
            pageNum = 1;
            hasMore = true;
            initData();
            SPManager.getPublicSP().putBoolean("need_refresh",false);
        }
    }

    @Override
    protected View createLoadedView() {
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
                // A full page means more may follow. For example, 10 rows keeps hasMore true,
                // while 4 rows ends paging until the next reset.
                hasMore = dataBean.getRows().size() == pageSize;
                if (1 == pageNum) {
                    // Page 1 takes the response's row list as the list itself, and later pages are
                    // appended to it.
                    list = dataBean.getRows();
                } else {
                    // The footer is cleared here on success for pages above 1; onFalseMsg clears
                    // it on failure.
                    lv_no_send_receiver.loadMoreComplete();
                    list.addAll(dataBean.getRows());
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Publishes the server's total under the "NotSendReceiver" tag.
                MessageEvent messageEvent = new MessageEvent<>("NotSendReceiver", dataBean.getTotal());
                EventBus.getDefault().post(messageEvent);
                showData();
            } else {
                // showData still runs on a non-success result so the view and the spinner are
                // updated. The toast uses the server message, or this fragment's own fallback text
                // when that message is empty.
                showData();
                String message = response.getBody().getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }

        @Override
        public void onFalseMsg(ReceiverListReq request, ReceiverListRes response) {
            super.onFalseMsg(request, response);
            // Only a failed load-more rolls the page back, for example from 4 to 3, so the next
            // scroll asks for page 4 again. A failed page 1 leaves pageNum at 1.
            if (pageNum > 1) {
                pageNum--;
                lv_no_send_receiver.loadMoreComplete();
            }
            showData();
            UIUtils.showToastSafe(response.getMsg());
        }
    };

    private void initData() {
        // The "ps_un_deliver" type chooses which receiver list this fragment shows.
        ReceiverNetManager.fetchReceiverListRequest(mReceiverTask, "ps_un_deliver", pageNum, pageSize);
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
        onNotifyChangeListener.notifyNotSend(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the list when the fragment is destroyed. After page 1 has loaded, this is the
        // row list that came from the response.
        if (list != null) {
            list.clear();
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadingMore() {
        // When the last page was short, no request is made and only the load-more footer is
        // cleared.
        if (hasMore) {
            pageNum++;
            initData();
        } else {
            lv_no_send_receiver.loadMoreComplete();
        }

    }
}
