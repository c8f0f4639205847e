/*
 * Shows a paged address-book list for the type given in the fragment arguments, loaded through
 * SendOrdersNetManager. Pull-to-refresh and load() both restart at page one via initData, while
 * the list's load-more callback advances pageNum. The shared HttpTask either replaces or appends
 * rows in mAddressList, and on failure it rolls pageNum back so the next attempt asks for the same
 * page. Each reply stops the spinner or load-more footer, then switches between the list and the
 * empty view.
 */
package com.prisalin.agentapp.function.sendorders.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.fragment.BaseLoadingFragment;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.sendorders.adapter.AddressListAdapter;
import com.prisalin.agentapp.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp.function.sendorders.net.AddressBookQueryReq;
import com.prisalin.agentapp.function.sendorders.net.AddressBookQueryRes;
import com.prisalin.agentapp.function.sendorders.net.manager.SendOrdersNetManager;

import java.util.ArrayList;
import java.util.List;

public class AddressBookFragment extends BaseLoadingFragment implements LoadMoreListView.OnRefreshListener {

    private Activity activity;

    /**
     * One-based page index; page 1 replaces the list contents, and later pages append to them.
     */
    private int pageNum = 1;

    /**
     * A reply with exactly this many rows is taken to mean another page may exist.
     */
    private int pageSize = 10;
    private boolean hasMore = true;//是否有下一页
    private RelativeLayout rl_empty;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AddressListAdapter adapter;
    private List<AddressInfo> mAddressList;
    private LoadMoreListView lv_address;
    /**
     * Sent as the query type; it is read from the "type" argument and defaults to 0.
     */
    private int currentType;

    /**
     * One callback handles replies for every page, and its handlers read pageNum when the reply
     * arrives, so they expect it still to name the page that was requested.
     */
    private HttpTask mAddressQueryTask = new HttpTask<AddressBookQueryReq, AddressBookQueryRes>(activity) {

        @Override
        public void onTrueMsg(AddressBookQueryReq request, AddressBookQueryRes response) {
            // Runs before any pageNum rollback, so a failed page-2 load still closes its footer.
            finishRefreshOrLoadMore();

            AddressBookQueryRes.Response body = response.getBody();

            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String message = body.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
                // Undoes the increment from onLoadingMore so the next load-more retries the same
                // page; page 1 never drops below 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                return;
            }

            List<AddressBookQueryRes.Response.DataBean.RowsBean> rowsBeanList = body.getData().getRows();

            if (StringUtils.notNull(rowsBeanList) && rowsBeanList.size() >= 0) {
                // With pageSize 10, a page of 10 rows sets hasMore so another load-more is
                // allowed, and a page of 7 rows stops paging. A full final page costs one extra
                // request that returns fewer rows.
                hasMore = rowsBeanList.size() == pageSize;

                // A first-page reply, whether from the initial load or a refresh, discards the old
                // rows instead of appending to them.
                if (1 == pageNum) {
                    mAddressList.clear();
                }

                for (AddressBookQueryRes.Response.DataBean.RowsBean rowsBean : rowsBeanList) {
                    mAddressList.add(AddressInfo.convertBeanToInfo(rowsBean, activity));
                }
                adapter.setData(mAddressList);
                show(check(mAddressList));
            }

            refreshView();

        }

        @Override
        public void onFalseMsg(AddressBookQueryReq request, AddressBookQueryRes response) {
            super.onFalseMsg(request, response);
            finishRefreshOrLoadMore();
            // Same rollback as for an unsuccessful result, so retrying requests the failed page
            // again.
            if (pageNum > 1) {
                pageNum--;
            }
            refreshView();
        }

        @Override
        public void onErrorMsg(AddressBookQueryReq request) {
            super.onErrorMsg(request);
            finishRefreshOrLoadMore();
            if (pageNum > 1) {
                pageNum--;
            }
            refreshView();
        }

    };

    @Override
    protected View setContentView() {
        return UIUtils.inflate(R.layout.fragment_address_book);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    protected void init() {
        // The fragment needs an arguments bundle; getArguments() returning null would throw here.
        currentType = getArguments().getInt("type", 0);

        mAddressList = new ArrayList<>();
    }

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    protected void load() {
        initData();
    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        rl_empty = view.findViewById(R.id.rl_empty);
        lv_address = view.findViewById(R.id.lv_address);
        // Scrolling to the bottom calls onLoadingMore on this fragment.
        lv_address.setOnRefreshListener(this);

        adapter = new AddressListAdapter(activity);
        lv_address.setAdapter(adapter);

    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        initRefreshLayout();
    }

    /**
     * Resets paging state before requesting page 1; both load() and pull-to-refresh use it.
     */
    public void initData() {
        pageNum = 1;
        hasMore = true;
        queryAddressHttp();

    }

    /**
     * 地址簿查询
     */
    private void queryAddressHttp() {
        SendOrdersNetManager.queryAddressBookRequest(
                mAddressQueryTask, currentType, pageNum, pageSize);
    }

    private void initRefreshLayout() {
        // 设置旋转进度的颜色
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.background_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);
        // 设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        // 设置进度条背景颜色
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        // 设置下拉刷新的监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }

        });
    }
    /**
     * Runs after every reply, including failures, so an empty list always shows rl_empty.
     */
    private void refreshView() {
        if (mAddressList.size() > 0) {
            rl_empty.setVisibility(View.GONE);
            lv_address.setVisibility(View.VISIBLE);
        } else {
            lv_address.setVisibility(View.GONE);
            rl_empty.setVisibility(View.VISIBLE);
        }
    }

    private void finishRefreshOrLoadMore() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // A pageNum above 1 means a load-more footer is active; on page 1 only the swipe spinner
        // needs stopping.
        if (1 != pageNum) {
            lv_address.loadMoreComplete();
        }
    }

    @Override
    public void onLoadingMore() {
        // When the last page was short, the footer is closed at once and no request is sent.
        if (hasMore) {
            pageNum++;
            queryAddressHttp();
        } else {
            lv_address.loadMoreComplete();
        }
    }
}
