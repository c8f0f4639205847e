/*
 * Shows signed shipments as a paged, pull-to-refresh list loaded from the network rather than the
 * local database. load() and the swipe listener reset pageNum to 1 and request the first page, and
 * onLoadingMore asks for the next page while hasMore holds. mDeliveryTask replaces or appends the
 * rows, refreshes the adapter and posts the server's total on EventBus under HasComplete. Filters
 * are read from the hosting DeliveryListActivity on each request, so the fragment must be hosted
 * by that activity.
 */
package com.prisalin.agentapp.function.delivery.fragment;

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
import com.star.merchant.common.ui.widget.load.LoadingLayout;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp.function.delivery.adapter.HasCompleteAdapter;
import com.prisalin.agentapp.function.delivery.bean.DeliveryInfo;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.db.DeliveryListService;
import com.prisalin.agentapp.function.delivery.net.DeliveryReq;
import com.prisalin.agentapp.function.delivery.net.DeliveryRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 已签收列表fragment
 */

public class HasCompleteFragment extends BaseLoadingFragment implements LoadMoreListView.OnRefreshListener{

    private Activity activity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lv_has_complete;
    private HasCompleteAdapter adapter;
    /**
     * Rows shown; replaced on page 1 and appended on later pages.
     */
    private List<OrderDetailInfo> mList = new ArrayList<>();
    /**
     * 1-based page sent to the server; raised before a load-more request and lowered again if that
     * request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Stays true only while the last page came back full.
     */
    private boolean hasMore = true;
    private DeliveryListService deliveryService;
    private UserInfo userInfo;

    private String date;
    private String company;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; it is then used for inflation, the
        // adapter, intents and colors.
        this.activity = (Activity) context;
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_complete);
    }

    @Override
    protected void init() {
        deliveryService = new DeliveryListService();
        userInfo = SPManager.getUser();
    }

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        lv_has_complete = (LoadMoreListView) view.findViewById(R.id.lv_has_complete);
        adapter = new HasCompleteAdapter(activity);
        lv_has_complete.setAdapter(adapter);
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        initRefreshLayout();
    }

    private void initItemOnclick(){
        lv_has_complete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The static converter, called through the instance, always returns an object, so
                // every click opens the detail screen.
                DeliveryInfo tempInfo = deliveryService.convertNetDataToInfo((OrderDetailInfo) adapter.getItem(position));
                if(tempInfo != null) {
                    Intent intent = new Intent(activity, NotInformDetailActivity.class);
                    // The object must be Serializable or Parcelable for this putExtra call to
                    // accept it.
                    intent.putExtra("DeliveryInfo",tempInfo);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onDeliverySearch(String company, String date) {
        // Stores the filters and restarts from page 1.
        this.company = company;
        this.date = date;
        load();
    }

    private void initData(String company, String date){
        // 筛选条件以当前Activity中选中的为准
        company = ((DeliveryListActivity) getActivity()).getFilterValue1();
        // The cast throws ClassCastException if the host is not DeliveryListActivity.
        date = ((DeliveryListActivity) getActivity()).getFilterValue2();
         // The status value shipment_signed selects the signed list; page number and size are sent
         // as strings.
         DeliveryNetManager.getDeliveryList(mDeliveryTask, "shipment_signed", String.valueOf(pageNum), String.valueOf(pageSize),company, date);
    }

    HttpTask<DeliveryReq, DeliveryRes> mDeliveryTask = new HttpTask<DeliveryReq, DeliveryRes>(activity) {

        @Override
        public void onTrueMsg(DeliveryReq req, DeliveryRes result) {
            // A reply whose result is false or has no data changes nothing here.
            if (result.getBody().isResult() && result.getBody().getData() != null) {
                DeliveryRes.DeliveryResponse.DataBean dataBean = result.getBody().getData();
                // With pageSize 10, a reply of 10 rows keeps hasMore true; 7 rows sets it false,
                // so the next onLoadingMore only closes the footer.
                hasMore = dataBean.getRows().size() >= pageSize;
                if (1 == pageNum) {
                   // Page 1 adopts the server's list object as mList, so later pages are appended
                   // into that same list.
                   mList = dataBean.getRows();
                } else {
                    lv_has_complete.loadMoreComplete();
                    mList.addAll(dataBean.getRows());
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                // The empty or loaded state is chosen from the merged list before the adapter
                // receives it.
                show(check(mList));
                adapter.setItems(mList);

                // Posts the server's total, not the number of rows loaded so far.
                MessageEvent messageEvent = new MessageEvent("HasComplete",dataBean.getTotal());
                EventBus.getDefault().post(messageEvent);
            }
        }

        @Override
        public void onFalseMsg(DeliveryReq req, DeliveryRes result) {
            super.onFalseMsg(req, result);
            // Undoes the increment from onLoadingMore: a failed page 3 request returns pageNum to
            // 2, so the next scroll retries page 3, while page 1 is never lowered.
            if (pageNum > 1) {
                pageNum--;
            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // Closes the load-more footer on every failure, including a failed first page.
            lv_has_complete.loadMoreComplete();
            UIUtils.showToastSafe(result.getMsg());
        }

    };

    private void initRefreshLayout() {
        lv_has_complete.setOnRefreshListener(this);
        // 设置刷新进度条颜色及触发下拉刷新的距离
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark,
                android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        // Pull distance, in pixels, needed before a refresh fires.
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        // 把背景变成白色
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        // SwipeRefreshLayout监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging and clears the shown rows before requesting page 1 again.
                pageNum = 1;
                hasMore = true;
                show(LoadingLayout.LoadResult.LOADING);
                mList.clear();
                adapter.setItems(mList);
                initData(company, date);
            }
        });

    }

    @Override
    protected View createLoadedView() {
        // The loaded view is a fresh inflation of the same layout.
        return setContentView();
    }

    @Override
    protected void load() {
        // Unlike the swipe listener, this keeps the current rows until the reply replaces them.
        pageNum = 1;
        hasMore = true;
        initData(company, date);
    }

    @Override
    public void onLoadingMore() {
        if (hasMore) {
            // The page number is raised before the request; a failed request rolls it back.
            pageNum++;
            initData(company, date);
        } else {
            // No more pages, so the footer is closed without sending a request.
            lv_has_complete.loadMoreComplete();
        }
    }
}
