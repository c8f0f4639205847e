/*
 * Shows a paged list of saved addresses of one type, loaded from the server page by page and
 * refreshed by pull-down or load-more. initData reads the type from the fragment arguments,
 * initView wires up the list and adapter, initLogic sets up the swipe-refresh control, and
 * loadData starts reload, which resets to page 1 and calls requestAddresses. Every response comes
 * back to the single queryTask. On success it appends rows to the shared addresses list, clearing
 * the list first for page 1. On failure it steps pageNum back so the next load-more asks for the
 * same page again. pageNum and hasMore are the paging state shared by onLoadMore, reload and those
 * callbacks.
 */
package com.prisalin.agentapp.function.sendorders.addressbook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.star.merchant.common.ui.fragment.RefreshableFragment;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.sendorders.adapter.AddressBookAdapter;
import com.prisalin.agentapp.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp.function.sendorders.net.AddressBookQueryReq;
import com.prisalin.agentapp.function.sendorders.net.AddressBookQueryRes;
import com.prisalin.agentapp.function.sendorders.net.manager.SendOrdersNetManager;

import java.util.ArrayList;
import java.util.List;

/** 地址簿 */
public class AddressBookFragment extends RefreshableFragment implements LoadMoreListView.OnRefreshListener {
    private Activity activity;   //当前的Activity
    /**
     * Starts at 1. reload sets it back to 1, and onLoadMore raises it by one for each further
     * page.
     */
    private int pageNum = 1;                          // 当前页数
    private int pageSize = 10;                        // 每页显示条目数量
    /**
     * Recomputed after each successful page: true only when the page came back full.
     */
    private boolean hasMore = true;                   // 判断是否还有更多
    private SwipeRefreshLayout refreshLayout;         // 刷新界面内容
    private AddressBookAdapter adapter;               // 数据适配器
    private RelativeLayout emptyLayout;             // 无数据提示
    private LoadMoreListView listView;               //列表
    /**
     * Holds the rows of every page loaded so far. The adapter and the empty-view check both read
     * this list.
     */
    private List<AddressInfo> addresses;               // 地址簿
    /**
     * Read from the "type" argument in initData and sent with every query.
     */
    private int addressType;//地址类型

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    protected View createView() {
        return inflateView();
    }

    @Override
    protected void loadData() {
        reload();
    }

    @Override
    protected View inflateView() {
        return ToastUtils.inflate(R.layout.fragment_address_book);
    }

    @Override
    protected void initData() {
        // getArguments must not be null here, because getInt is called on it directly. If the
        // "type" key is absent, the type falls back to 0.
        Bundle bundle = getArguments();
        addressType = bundle.getInt("type", 0);
        addresses = new ArrayList<>();
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_empty);
        listView = (LoadMoreListView) view.findViewById(R.id.lv_address);
        // Scrolling to the end of the list calls this fragment's onLoadMore.
        listView.setOnRefreshListener(this);

        adapter = new AddressBookAdapter(activity);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initLogic(Bundle bundle) {
        initRefreshLayout();
    }

    /** 重新刷新数据 */
    public void reload() {
        // hasMore is reset as well, so load-more works again after a pull-down refresh even if the
        // last page had been short.
        pageNum = 1;
        hasMore = true;
        requestAddresses();
    }

    /** 获取地址列表 */
    private void requestAddresses() {
        // Sends the current pageNum and pageSize. The result arrives asynchronously through
        // queryTask's callbacks, not as a return value.
        SendOrdersNetManager.queryAddressBookRequest(queryTask, addressType, pageNum, pageSize);
    }

    /** 刷新地址簿请求接口 */
    private HttpTask queryTask = new HttpTask(activity) {
        // Each callback casts the generic request and response to the address-book query types and
        // hands them to the matching handler below.
        @Override
        public void onErrorMsg(Object object) {
            handleErrorResult((AddressBookQueryReq) object);
        }

        @Override
        public void onFalseMsg(Object req, Object res) {
            handleFalseResult((AddressBookQueryReq) req, (AddressBookQueryRes) res);
        }

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleTrueResult((AddressBookQueryReq) req, (AddressBookQueryRes) res);
        }

        public void handleTrueResult(AddressBookQueryReq req, AddressBookQueryRes res) {
            // Stops the spinner or footer before looking at the body, so no path below leaves a
            // loading indicator running.
            stopRefreshing();

            AddressBookQueryRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.showToast("\u6682\u65e0\u6570\u636e");
                return;
            }
            if (!body.isResult()) {
                String msg = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "\u63a5\u53e3\u5f02\u5e38" : msg);
                // Rolls back the page that failed. For example, if page 3 is refused, pageNum
                // becomes 2 and the next load-more asks for page 3 again.
                if (pageNum > 1) pageNum -= 1;
                return;
            }

            List<AddressBookQueryRes.Response.DataBean.RowsBean> rows = body.getData().getRows();
            // When this check passes, only the empty/list visibility is refreshed and the loaded
            // rows stay as they were.
            if (!StringUtils.isEmptyObject(rows) || rows.size() < 0) {
                updateEmptyView();
                return;
            }
            // With pageSize 10, a page of 7 rows sets hasMore to false, so later load-more calls
            // only dismiss the footer and send no request.
            hasMore = rows.size() == pageSize;
            // Page 1 replaces the list and later pages append to it. This is why reload must set
            // pageNum to 1 before requesting.
            if (1 == pageNum) {
                addresses.clear();
            }
            for (AddressBookQueryRes.Response.DataBean.RowsBean rowsBean : rows) {
                addresses.add(AddressInfo.convertBeanToInfo(rowsBean, activity));
            }

            // Hands the adapter the whole accumulated list, not just the new page.
            adapter.setItems(addresses);
            AddressBookFragment.this.updateDataState(AddressBookFragment.this.getDataState(addresses));

            updateEmptyView();
        }

        public void handleFalseResult(AddressBookQueryReq req, AddressBookQueryRes res) {
            // Runs HttpTask's default handling for a false result first, then the same cleanup as
            // the error path.
            super.onFalseMsg(req, res);
            stopRefreshing();
            if (pageNum > 1) pageNum -= 1;

            updateEmptyView();
        }

        public void handleErrorResult(AddressBookQueryReq req) {
            // Runs HttpTask's default error handling first, then stops the indicators, rolls back
            // the page and refreshes the empty view.
            super.onErrorMsg(req);
            stopRefreshing();
            if (pageNum > 1) pageNum -= 1;

            updateEmptyView();
        }
    };

    /**
     * 初始化下拉刷新控件
     */
    private void initRefreshLayout() {
        // Set refresh the records on the prompt
        refreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        // The mobile screen pull towards how much can be effective, unit px
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        // A pull-down gesture goes through reload, so it always restarts from page 1.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {    // Drop-down refresh records
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    /** 刷新空内容View */
    private void updateEmptyView() {
        // The list is shown whenever any rows are held. A failure on a later page therefore keeps
        // the earlier rows visible.
        if (addresses.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /** 结束刷新视图 */
    private void stopRefreshing() {
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        // Only load-more requests leave the list footer in its loading state. The handlers call
        // this before rolling pageNum back, so it still holds the page that was requested.
        if (1 != pageNum) listView.loadComplete();
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            pageNum += 1;
            requestAddresses();
        } else {
            // Closes the footer at once when the last page was short, without a network call.
            listView.loadComplete();
        }
    }

    @Override
    protected boolean shouldSaveState() {
        return true;
    }
}
