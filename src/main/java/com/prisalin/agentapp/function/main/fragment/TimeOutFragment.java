/*
 * Shows a paged list of timed-out orders, lets the user tick them, and signs all ticked orders
 * with one request. Pages come from DeliveryNetManager.getOutTimeList into timeOutTask. Page 1
 * replaces the list and later pages are appended; swipe refresh, load-more and KeyValue events
 * keyed "TimeOut" decide which page is asked for. Ticking rows one at a time or through the
 * check-all box fills four index-aligned lists (ship ids, companies, phones, pick codes) plus
 * pieceInfos, which is keyed by ship id. The confirm dialog turns the aligned lists into
 * SignScanReq items, and a successful signTask reply reloads page 1.
 */
package com.prisalin.agentapp.function.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.ui.fragment.RefreshableFragment;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.ui.widget.load.LoadingLayout;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.convert.DeliveryConverter;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp.function.in_warehouse.bean.ToPieceInfo;
import com.prisalin.agentapp.function.main.adapter.TimeOutAdapter;
import com.prisalin.agentapp.function.main.net.TimeOutReq;
import com.prisalin.agentapp.function.main.net.TimeOutRes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 超时件列表，可勾选后批量签收
 */
public class TimeOutFragment extends RefreshableFragment implements View.OnClickListener,
        LoadMoreListView.OnLoadMoreListener {

    /**
     * Set in onAttach and used to inflate the layout, read colours and build dialogs.
     */
    private Activity activity;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private TimeOutAdapter adapter;
    private DeliveryConverter presenter;
    /**
     * Rows currently shown. A page-1 reply replaces this reference with the reply's rows, and
     * later pages are appended to it.
     */
    private List<OrderDetailInfo> orders = new ArrayList<>();
    private UserInfo config;
    private CheckBox checkAll;
    private String keyword;
    private String filter;

    /**
     * 1-based page counter. onLoadMore raises it before requesting, and onListFailed lowers it
     * again when a later page fails.
     */
    private int page = 1;
    /**
     * Page size sent with each request, and also the threshold for hasMore: a reply with fewer
     * rows than this ends paging.
     */
    private int pageSize = 10;
    private boolean hasMore = true;

    /**
     * Parallel lists where index i of each describes the same selected order. Every add or remove
     * must touch all four at the same index, because showSendConfirm reads them side by side.
     */
    private List<String> shipIds = new ArrayList<>();
    private List<String> companies = new ArrayList<>();
    private List<String> phones = new ArrayList<>();
    private List<String> pickCodes = new ArrayList<>();
    /**
     * Selected pieces keyed by their no field (the ship id). Its size alone decides whether the
     * confirm dialog sends anything.
     */
    private List<ToPieceInfo> pieceInfos = new ArrayList<>();

    /**
     * The cast requires the host context to be an Activity, otherwise it throws
     * ClassCastException. The EventBus registration here is paired with the unregister in
     * onDestroy.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createView() {
        return ToastUtils.inflate(activity, R.layout.fragment_time_out);
    }

    @Override
    protected void initData() {
        presenter = new DeliveryConverter();
        config = UserPrefs.getUser();
    }

    @Override
    protected void initView(View view) {

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        listView = (LoadMoreListView) view.findViewById(R.id.lv_time_out);

        Button btn_all = (Button) view.findViewById(R.id.btn_all);
        checkAll = (CheckBox) view.findViewById(R.id.ck_all);
        btn_all.setOnClickListener(this);
        // By the time onClick runs, the CheckBox has already toggled, so isChecked() reports the
        // new state.
        checkAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkAll.isChecked()) {

                    // The lists are cleared before they are refilled, so ticking check-all twice
                    // does not add duplicate entries.
                    shipIds.clear();
                    companies.clear();
                    phones.clear();
                    pickCodes.clear();
                    pieceInfos.clear();

                    adapter.configCheckMap(true);
                    // Rows whose state matches "shipment_bad" are skipped. For example, 5 rows
                    // with 1 such row leave 4 entries in each list, while configCheckMap(true)
                    // still marks every row in the adapter.
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        if (!StringUtils.allSameNonEmpty(adapter.getItem(i)
                                .getState(), "shipment_bad")) {
                            shipIds.add(adapter.getItem(i).getShipId());
                            companies.add(adapter.getItem(i).getCompany());
                            phones.add(adapter.getItem(i).getRecePhone());
                            pickCodes.add(adapter.getItem(i).getPickCode());
                            addPieceInfo(i);
                        }
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    shipIds.clear();
                    companies.clear();
                    phones.clear();
                    pickCodes.clear();
                    pieceInfos.clear();
                    adapter.configCheckMap(false);
                    adapter.notifyDataSetChanged();
                }

                // Recomputes the box from the list sizes, so it may be unticked again if the
                // counts do not match.
                updateCheckAllState();
            }
        });

        adapter = new TimeOutAdapter(activity);
        // The listener is wired before the adapter is attached, so every bound row reports its
        // changes to checkedListener.
        adapter.setOnCheckedChangedListener(checkedListener);
        listView.setAdapter(adapter);
    }


    /**
     * Builds a piece entry from the row at position, turning null fields into empty strings.
     * scanTime is taken from the sign time and uploadTime from the create time.
     */
    private void addPieceInfo(int position) {

        ToPieceInfo info = new ToPieceInfo();
        info.no = StringUtils.nullToEmpty(adapter.getItem(position).getShipId());
        info.company = StringUtils.nullToEmpty(adapter.getItem(position).getCompany());
        info.scanTime = StringUtils.nullToEmpty(adapter.getItem(position).getSignTime());
        info.uploadTime = StringUtils.nullToEmpty(adapter.getItem(position).getCreateTime());
        pieceInfos.add(info);
    }

    /**
     * 已选的件里仍在列表中的那些；加载新数据后用它重建 pieceInfos，使之与列表一致
     */
    private List<ToPieceInfo> toPieceInfos(List<OrderDetailInfo> orders) {
        // Ship ids are normalised the same way as info.no, so a null id matches an empty no.
        // Example: selected A and B, reloaded rows A and C, result [A].
        List<String> loaded = new ArrayList<>();
        for (OrderDetailInfo order : orders) {
            if (order != null) {
                loaded.add(StringUtils.nullToEmpty(order.getShipId()));
            }
        }
        List<ToPieceInfo> kept = new ArrayList<>();
        for (ToPieceInfo info : pieceInfos) {
            if (loaded.contains(info.no)) {
                kept.add(info);
            }
        }
        return kept;
    }

    /**
     * Copies into the existing list rather than swapping references, so pieceInfos stays the same
     * object.
     */
    private void setPieceInfos(List<ToPieceInfo> infos) {
        pieceInfos.clear();
        pieceInfos.addAll(infos);
    }

    @Override
    protected void afterViews(Bundle savedInstanceState) {
        setupRefresh();
    }

    /**
     * Stores the new keyword and filter, then reloads from page 1.
     */
    @Override
    public void setQuery(String keyword, String filter) {
        this.keyword = keyword;
        this.filter = filter;
        resetAndLoad();
    }

    private boolean loadable = true;

    private void requestList(String keyword, String filter) {
        // A first-page request drops every selection, including the adapter's isSelected map, so
        // the fresh list starts unticked.
        if (1 == page) {
            shipIds.clear();
            companies.clear();
            phones.clear();
            pickCodes.clear();
            pieceInfos.clear();
            adapter.isSelected.clear();
        }

        // The request carries only the page, the page size and a fixed "1". The reply is handled
        // by timeOutTask.
        DeliveryNetManager.getOutTimeList(timeOutTask, String.valueOf(page), String.valueOf(pageSize), "1");
    }

    private void setupRefresh() {

        // The list's load-more callback is this fragment's onLoadMore.
        listView.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark,
                android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging and empties the adapter before requesting, so stale rows disappear
                // while the new page loads.
                page = 1;
                hasMore = true;
                setLoadingState(LoadingLayout.State.LOADING);
                orders.clear();
                adapter.setItems(orders);
                requestList(keyword, filter);
                // 设置全选不选中
                adapter.configCheckMap(false);
                checkAll.setChecked(false);
            }
        });
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected View getContentView() {
        return createView();
    }

    @Override
    protected void resetAndLoad() {
        page = 1;
        hasMore = true;
        requestList(keyword, filter);
    }

    @Override
    public void onLoadMore() {

        if (!loadable) {
            listView.loadComplete();
            return;
        }
        // Once a short page has set hasMore to false, further scrolling only closes the load-more
        // footer.
        if (hasMore) {
            page++;
            requestList(keyword, filter);
        } else {
            listView.loadComplete();
        }
    }

    /**
     * Replies arrive as untyped objects and are cast to the TimeOut request and response types
     * before handling.
     */
    private HttpTask timeOutTask = new HttpTask(activity) {
        @Override
        public void onFalseMsg(Object req, Object res) {
            handleTimeOutError((TimeOutReq) req, (TimeOutRes) res);
        }

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleTimeOutResult((TimeOutReq) req, (TimeOutRes) res);
        }

        public void handleTimeOutResult(TimeOutReq req, TimeOutRes res) {
            if (res.getBody().isResult()) {
                if (res.getBody().getData() != null) {
                    TimeOutRes.Response.DataBean data = res.getBody().getData();
                    // With pageSize 10, a reply of 10 rows keeps hasMore true, while 7 rows sets
                    // it false.
                    hasMore = data.getRows().size() >= pageSize;

                    // Page 1 replaces the list. Any later page appends to it and closes the
                    // load-more footer.
                    if (1 == page) {
                        orders = data.getRows();
                    } else {
                        listView.loadComplete();
                        orders.addAll(data.getRows());
                    }
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }

                    // Selections whose ship id is no longer in the list are dropped before the
                    // rows are shown.
                    setPieceInfos(toPieceInfos(orders));
                    adapter.setItems(orders);
                    // The loading layout state is derived from the current rows by checkState.
                    setLoadingState(checkState(orders));

                    updateCheckAllState();
                    return;
                }
            }
            // A false result or missing data takes the same path as a failed request.
            onListFailed();
        }

        public void handleTimeOutError(TimeOutReq req, TimeOutRes res) {
            // Runs the base class's handling first, then shows the server message.
            super.onFalseMsg(req, res);
            ToastUtils.showToast(res.getMsg());
            onListFailed();
        }

        @Override
        public void onErrorMsg(Object req) {
            super.onErrorMsg(req);
            onListFailed();
        }
    };

    /**
     * Ends the loading indicators after a list request brings no data, and steps back the page
     * counter of a failed load-more so the same page is requested again.
     */
    private void onListFailed() {
        // Example: if loading page 3 fails, page returns to 2, so the next load-more asks for page
        // 3 again. A failed page 1 is left as is.
        if (page > 1) {
            page--;
            listView.loadComplete();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Keeps whatever rows are already loaded and picks the layout state from them.
        setLoadingState(checkState(orders));
    }

    @Override
    public void onClick(View v) {

        // Only the send-all button is handled here; the check-all box has its own listener.
        switch (v.getId()) {
            case R.id.btn_all:
                LogUtils.info("arraylist", pieceInfos.size() + "");
                showSendConfirm();
                break;
        }
    }

    private void showSendConfirm() {

        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage(activity.getResources().getString(R.string.tip_ensure_all_send));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes first, then an empty selection stops with a toast and no
                // request is sent.
                if (pieceInfos.size() == 0) {
                    ToastUtils.showToast("请选择待派送的运单");
                    return;
                }
                List<SignScanReq.Request.ItemsBean> items = new ArrayList<>();
                // Reads the four aligned lists by the same index, so they must all have the same
                // length as shipIds.
                for (int i = 0; i < shipIds.size(); i++) {
                    SignScanReq.Request.ItemsBean itemsBean = new SignScanReq.Request.ItemsBean();
                    itemsBean.setCompany(companies.get(i));
                    itemsBean.setShipId(shipIds.get(i));
                    itemsBean.setPickCode(pickCodes.get(i));
                    itemsBean.setRecePhone(phones.get(i));
                    items.add(itemsBean);
                }
                // The reply is handled by signTask.
                SignNetManager.signScanRequest(signTask, items);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private HttpTask signTask = new HttpTask(activity) {
        @Override
        public void onFalseMsg(Object req, Object res) {
            handleSignError((SignScanReq) req, (SignScanRes) res);
        }

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleSignResult((SignScanReq) req, (SignScanRes) res);
        }

        public void handleSignResult(SignScanReq req, SignScanRes res) {
            SignScanRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            // Code 603 counts as success too: "操作成功" is shown, followed by the server's own
            // message for that code.
            if (response.isResult() || response.getCode() == 603) {
                ToastUtils.showToast("操作成功");
                if (res.getBody().getCode() == 603) {
                    ToastUtils.showToast(res.getBody().getMessage());
                }
                // Reloads from page 1. Through requestList this also clears every selection.
                page = 1;
                hasMore = true;
                requestList(keyword, filter);

            } else {
                ToastUtils.showToast(res.getBody().getMessage());
            }

        }

        // Runs the base class's handling, then shows the server message. The list is not reloaded.
        public void handleSignError(SignScanReq req, SignScanRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.showToast(res.getMsg());
        }
    };
    /**
     * Keeps the aligned lists and pieceInfos in step with single-row ticks.
     */
    private ListItemAdapter.OnCheckedChangedListener checkedListener = new ListItemAdapter.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked, int position) {

            // isPressed() is true only during a user touch, so checked changes set from code are
            // ignored.
            if (!button.isPressed()) {
                return;
            }
            // The tick is stored before the null check, so the adapter remembers the box state
            // even when no item is found at that position.
            adapter.isSelected.put(position, isChecked);
            OrderDetailInfo ordersInfo = adapter.getItem(position);
            if (null == ordersInfo) {
                return;
            }
            // A ticked "shipment_bad" row is recorded in isSelected but never added to the lists
            // that are sent.
            if (isChecked && !StringUtils.allSameNonEmpty(ordersInfo.getState(), "shipment_bad")) {
                shipIds.add(ordersInfo.getShipId());
                companies.add(ordersInfo.getCompany());
                phones.add(ordersInfo.getRecePhone());
                pickCodes.add(ordersInfo.getPickCode());

                ToPieceInfo toPieceInfo = new ToPieceInfo();
                toPieceInfo.no = StringUtils.nullToEmpty(ordersInfo.getShipId());
                toPieceInfo.company = StringUtils.nullToEmpty(ordersInfo.getCompany());
                toPieceInfo.scanTime = StringUtils.nullToEmpty(ordersInfo.getSignTime());
                toPieceInfo.uploadTime = StringUtils.nullToEmpty(ordersInfo.getCreateTime());
                pieceInfos.add(toPieceInfo);
                LogUtils.info("arraylistadd", pieceInfos.size() + "");
            } else if (!isChecked) {
                // Removes the entries at this order's index so the parallel lists stay aligned.
                int index = shipIds.indexOf(ordersInfo.getShipId());
                if (index >= 0) {
                    shipIds.remove(index);
                    companies.remove(index);
                    phones.remove(index);
                    pickCodes.remove(index);
                }
                // Uses the iterator's own remove so entries can be deleted while iterating, and
                // every piece with that ship id is removed.
                Iterator<ToPieceInfo> toPieceInfoIterator = pieceInfos.iterator();
                while (toPieceInfoIterator.hasNext()) {
                    ToPieceInfo toPieceInfo = toPieceInfoIterator.next();
                    if (StringUtils.allSameNonEmpty(toPieceInfo.no, ordersInfo.getShipId())) {
                        toPieceInfoIterator.remove();
                    }
                }

                LogUtils.info("arraylistremove", pieceInfos.size() + "");
            }
            updateCheckAllState();
        }
    };

    /**
     * Counts the rows that cannot be selected. Example: 12 rows with 2 marked "shipment_bad" tick
     * the box only when exactly 10 ship ids are selected.
     */
    private void updateCheckAllState() {
        // 设置全选状态
        int index = 0;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (StringUtils.allSameNonEmpty(adapter.getItem(i)
                    .getState(), "shipment_bad")) {
                index++;
            }
        }
        LogUtils.info("arraylist", index + "---");
        if (shipIds.size() == adapter.getItems().size() - index) {
            checkAll.setChecked(true);
        } else {
            checkAll.setChecked(false);
        }

    }

    @Override
    protected void onReset() {
        super.onReset();
        // checkAll is only set once initView has run, so a reset before that skips the box.
        if (null != checkAll) {
            checkAll.setChecked(false);

        }
        super.onReset();
    }

    @Override
    public void onDestroy() {
        // Unregisters first, pairing the registration done in onAttach.
        EventBus.getDefault().unregister(this);
        if (null != orders) {
            orders.clear();
        }

        if (null != shipIds) {
            shipIds.clear();
        }
        if (null != companies) {
            companies.clear();
        }
        if (null != phones) {
            phones.clear();
        }
        if (null != pickCodes) {
            pickCodes.clear();
        }
        if (null != pieceInfos) {
            pieceInfos.clear();
        }
        presenter = null;
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the handler can start requests that touch the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue event) {

        if (!StringUtils.isEmptyObject(event)) {
            return;
        }
        // The "TimeOut" key reloads page 1. Any other key is ignored.
        switch (event.getKey()) {
            case "TimeOut":
                page = 1;
                hasMore = true;
                requestList(keyword, filter);
                break;
            default:
                break;
        }
    }
}
