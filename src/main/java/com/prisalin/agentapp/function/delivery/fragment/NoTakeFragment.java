/*
 * Shows the waybills waiting for self-pickup, loaded ten at a time from DeliveryNetManager under
 * the list type "shipment_sendself", and lets the user tick rows and submit them together as one
 * sign-scan request. Row ticks, the select-all box, the moved-only filter and every first-page
 * load all edit one shared selection: four parallel lists plus toPieceList. deliveryTask replaces
 * the rows on page 1 and appends them on later pages, and steps pageIndex back when a request
 * fails. A successful sign scan, or an EventBus KeyValue "back_state" carrying
 * "shipment_sendself", reloads page 1. Each successful load posts the server's total under the key
 * "NotTake".
 */
package com.prisalin.agentapp.function.delivery.fragment;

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
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.adapter.NotTakeAdapter;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.convert.DeliveryConverter;
import com.prisalin.agentapp.function.delivery.net.DeliveryReq;
import com.prisalin.agentapp.function.delivery.net.DeliveryRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp.function.in_warehouse.bean.ToPieceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描   述：待自提列表
 */
public class NoTakeFragment extends RefreshableFragment implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener {
    /**
     * Set in onAttach and used to inflate the layout and to build the adapter and dialogs.
     */
    private Activity activity;
    private LoadMoreListView listView;
    private SwipeRefreshLayout refreshLayout;
    private Button movedButton;
    private NotTakeAdapter adapter;
    /**
     * Handed to the adapter; page 1 replaces it with the response's row list, later pages append
     * to it, and filterMoved rewrites it in place.
     */
    private List<OrderDetailInfo> orderList = new ArrayList<>();
    private String queryKey;
    private String queryValue;
    /**
     * Page numbers start at 1. hasMore turns false once a page returns fewer than pageSize rows: 7
     * rows means no more pages, while exactly 10 still allows one more request.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean hasMore = true;
    private CheckBox checkAll;

    /**
     * Parallel lists: index i of each one describes the same selected waybill, and
     * showConfirmDialog reads them by index, so every add or remove must touch all four together.
     */
    private List<String> shipIds = new ArrayList<>();
    private List<String> companies = new ArrayList<>();
    private List<String> recePhones = new ArrayList<>();
    private List<String> pickCodes = new ArrayList<>();

    private DeliveryConverter converter;
    private UserInfo cacheManager;

    /**
     * One entry per selected waybill; the confirm dialog only checks its size to decide whether
     * anything is selected.
     */
    private List<ToPieceInfo> toPieceList = new ArrayList<>();
    /**
     * True while the full list is shown and the button offers the moved-only filter; false while
     * the filtered view is shown.
     */
    private boolean showMoved = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is cast to Activity, so it must be one.
        activity = (Activity) context;
        // Needed for onEvent to receive KeyValue posts; onDestroy unregisters.
        EventBus.getDefault().register(this); // 注册EventBus
    }

    @Override
    protected View createView() {
        return ToastUtils.inflate(activity, R.layout.fragment_no_take);
    }

    @Override
    protected void initPresenter() {
        converter = new DeliveryConverter();
        cacheManager = UserPrefs.getUser();
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        listView = (LoadMoreListView) view.findViewById(R.id.lv_no_take);
        adapter = new NotTakeAdapter(activity);
        // This listener keeps the selection lists in step as single rows are ticked or unticked.
        adapter.setOnCheckedChangedListener(onItemCheckListener);
        listView.setAdapter(adapter);
        movedButton = (Button) view.findViewById(R.id.btn_has_moved);
        movedButton.setOnClickListener(this);
        movedButton.setText(showMoved ? "已移库" : "全部运单");
        Button button = (Button) view.findViewById(R.id.btn_all);
        checkAll = (CheckBox) view.findViewById(R.id.ck_all);
        button.setOnClickListener(this);
        // Select-all rebuilds the selection from the adapter rows instead of merging with earlier
        // ticks.
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 全选
                if (checkAll.isChecked()) {
                    // Clearing first stops rows that were already ticked one by one from being
                    // added twice.
                    shipIds.clear();
                    companies.clear();
                    recePhones.clear();
                    pickCodes.clear();
                    toPieceList.clear();
                    adapter.configCheckMap(true);
                    // Rows are added in adapter order, so index i of every list matches row i; 10
                    // rows give 10 entries in each list.
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        shipIds.add(adapter.getItem(i).getShipId());
                        companies.add(adapter.getItem(i).getCompany());
                        recePhones.add(adapter.getItem(i).getRecePhone());
                        pickCodes.add(adapter.getItem(i).getPickCode());
                        addToPiece(i);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // 全不选
                    shipIds.clear();
                    companies.clear();
                    recePhones.clear();
                    pickCodes.clear();
                    toPieceList.clear();
                    adapter.configCheckMap(false);
                    adapter.notifyDataSetChanged();
                }

                // After select-all the counts match and the box stays checked. After deselect, 0
                // selected of n > 0 rows unchecks it.
                updateCheckAll();
            }
        });
    }

    /**
     * 选中数等于列表条数时勾选全选
     */
    private void updateCheckAll() {
        // Compares the number of selected ship ids with the adapter's row count: 3 of 10 unchecks,
        // 10 of 10 checks. An empty list with no selection counts as all selected (0 == 0).
        if (shipIds.size() == adapter.getItems().size())
            checkAll.setChecked(true);
        else checkAll.setChecked(false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupRefresh();
    }

    @Override
    public void setQuery(String key, String value) {
        // Stores the query and restarts paging from page 1.
        this.queryKey = key;
        this.queryValue = value;
        reloadData();
    }

    private void requestList(String key, String value) {
        // On the first page the old selection no longer fits the new rows, so all lists and the
        // adapter's isSelected map are emptied before the request.
        if (1 == pageIndex) {
            shipIds.clear();
            companies.clear();
            recePhones.clear();
            pickCodes.clear();
            toPieceList.clear();
            adapter.isSelected.clear();
        }
        // Both filter values come from the host, so this fragment must be hosted by
        // DeliveryListActivity or the cast fails; the page index and page size are sent as
        // strings.
        String segment1 = ((DeliveryListActivity) getActivity()).getFilterValue1();
        String segment2 = ((DeliveryListActivity) getActivity()).getFilterValue2();
        DeliveryNetManager.getDeliveryList(deliveryTask, "shipment_sendself", String.valueOf(pageIndex), String.valueOf(pageSize), segment1, segment2);
    }

    private HttpTask deliveryTask = new HttpTask<DeliveryReq, DeliveryRes>(activity) {
        @Override
        public void onTrueMsg(DeliveryReq request, DeliveryRes response) {
            handleTrue(request, response);
        }

        @Override
        public void onFalseMsg(DeliveryReq request, DeliveryRes response) {
            handleFalse(request, response);
        }

        public void handleTrue(DeliveryReq request, DeliveryRes response) {
            // The rows are applied only when the body's result flag is true and data is present;
            // otherwise handleTrue changes nothing.
            if (response.getBody().isResult() && null != response.getBody().getData()) {
                DeliveryRes.DeliveryResponse.DataBean data = response.getBody().getData();
                hasMore = data.getRows().size() >= pageSize;
                // Page 1 takes the response's list object itself; later pages end the load-more
                // footer and append to the current list.
                if (1 == pageIndex) orderList = data.getRows();
                else {
                    listView.loadMoreComplete();
                    orderList.addAll(data.getRows());
                }
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                showLoading(getLoadingStatus(orderList));
                adapter.setItems(orderList);
                updateCheckAll();
                // Every successful load shows the full list, so filtered mode ends here and the
                // button label returns to offering the filter.
                showMoved = true;
                movedButton.setText("已移库");

                // 更新总的数目
                KeyValue keyValue = new KeyValue("NotTake", data.getTotal());
                // Goes to the default bus; this fragment's own onEvent also receives it but only
                // acts on "back_state".
                EventBus.getDefault().post(keyValue);
            }
        }

        public void handleFalse(DeliveryReq request, DeliveryRes response) {
            super.onFalseMsg(request, response);
            // Steps back the page that failed, so the next loadMore asks for it again: a failed
            // page 3 sets pageIndex to 2, and the next call requests 3.
            if (pageIndex > 1) {
                pageIndex--;
                listView.loadMoreComplete();
            }
            // Stops the pull-to-refresh spinner whether the failed request was page 1 or a later
            // page.
            if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
            ToastUtils.showToast(response.getMsg());
        }
    };

    /**
     * 下拉刷新(状态)
     */
    private void setupRefresh() {
        // Load-more calls from the list view go to loadMore on this fragment.
        listView.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark,
                android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        refreshLayout.setDistanceToTriggerSync(100);

        // 设置 进度圈的背景颜色
        refreshLayout.setProgressBackgroundColorSchemeColor(
                ContextCompat.getColor(activity, R.color.bg_white));

        // 设置下拉刷新事件监听器
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging, empties the shown rows and requests page 1; requestList then
                // clears the selection lists, and the check map and select-all box are reset.
                pageIndex = 1;
                hasMore = true;
                showLoading(LoadingLayout.Status.LOADING);
                orderList.clear();
                adapter.setItems(orderList);
                requestList(queryKey, queryValue);
                adapter.configCheckMap(false);
                checkAll.setChecked(false);
            }
        });
    }

    @Override
    protected View getLayoutView() {
        // Delegates to createView, so each call inflates a new view.
        return createView();
    }

    @Override
    protected void reloadData() {
        // Starts again from page 1 with paging re-enabled; the first-page branch of requestList
        // clears the selection.
        pageIndex = 1;
        hasMore = true;
        requestList(queryKey, queryValue);
    }

    @Override
    public void loadMore() {
        // In filtered mode the rows are a local subset, so paging is turned off and the footer is
        // just closed.
        if (!showMoved) {
            listView.loadMoreComplete();
        } else if (hasMore) {
            pageIndex += 1;
            requestList(queryKey, queryValue);
        } else {
            listView.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.btn_all:
                showConfirmDialog();
                break;

            case R.id.btn_has_moved:
                // The button toggles: in full mode it filters to moved rows, in filtered mode it
                // reloads page 1, whose success handler sets showMoved back to true.
                if (showMoved) {
                    filterMoved();
                } else {
                    // 重新展示全部运单
                    pageIndex = 1;
                    requestList(queryKey, queryValue);
                }
                break;
        }
    }

    private void filterMoved() {
        // Does nothing on an empty list; null entries are skipped and only rows whose moveFlag is
        // 1 are kept.
        if (ListUtils.isEmpty(orderList)) return;
        List<OrderDetailInfo> newList = new ArrayList<>();
        for (OrderDetailInfo each : orderList) {
            if (each == null) continue;
            if (each.getMoveFlag() == 1) {
                newList.add(each);
            }
        }
        // When no row is moved, the list and selection stay as they were and only a toast is
        // shown.
        if (ListUtils.isEmpty(newList)) {
            ToastUtils.showToast("暂无已移库运单");
            return;
        }
        // Row positions change, so the selection is dropped: 10 rows with 3 moved become a 3-row
        // list with nothing selected.
        shipIds.clear();
        companies.clear();
        recePhones.clear();
        pickCodes.clear();
        toPieceList.clear();
        // newList already holds the kept entries, so clearing orderList before refilling it loses
        // none of them.
        orderList.clear();
        orderList.addAll(newList);
        adapter.setItems(orderList);
        adapter.configCheckMap(false);
        adapter.notifyDataSetChanged();
        checkAll.setChecked(false);
        showMoved = false;
        movedButton.setText("全部运单");
    }

    /**
     * 展示确认对话框
     */
    private void showConfirmDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage(
                activity.getResources().getString(R.string.tip_ensure_take));
        dialog.setPositiveButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // An empty toPieceList stops the request; otherwise the request is built from the
                // four parallel lists.
                if (toPieceList.size() == 0) {
                    ToastUtils.showToast("请选择待自提的运单");
                    return;
                }
                List<SignScanReq.Request.ItemsBean> signList = new ArrayList<>();
                // Index i of each list forms one item, so 2 selected waybills give 2 items in the
                // request.
                for (int i = 0; i < shipIds.size(); i++) {
                    SignScanReq.Request.ItemsBean item = new SignScanReq.Request.ItemsBean();
                    item.setCompany(companies.get(i));
                    item.setShipId(shipIds.get(i));
                    item.setPickCode(pickCodes.get(i));
                    item.setRecePhone(recePhones.get(i));
                    signList.add(item);
                }

                // 签收扫描
                SignNetManager.signScanRequest(signTask, signList);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private ListItemAdapter.OnCheckedChangedListener onItemCheckListener = new ListItemAdapter.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
            // isPressed is true only for a touch, so check changes made from code, such as the
            // adapter rebinding rows, do not edit the selection.
            if (!buttonView.isPressed()) return; // 非手动触发，返回

            // The tick state is stored by row position in the adapter's isSelected map.
            adapter.isSelected.put(position, isChecked);
            OrderDetailInfo item = adapter.getItem(position);
            if (item == null) return;
            // A tick adds one entry to each of the four lists plus a ToPieceInfo built from the
            // row.
            if (isChecked) {
                shipIds.add(item.getShipId());
                companies.add(item.getCompany());
                recePhones.add(item.getRecePhone());
                pickCodes.add(item.getPickCode());
                ToPieceInfo info = new ToPieceInfo();
                info.no = StringUtils.nullToEmpty(item.getShipId());
                info.company = StringUtils.nullToEmpty(item.getCompany());
                info.scanTime = StringUtils.nullToEmpty(item.getShipId());
                info.uploadTime = StringUtils.nullToEmpty(item.getCreateTime());
                toPieceList.add(info);
            } else {
                // The row's entries are removed at the index of its waybill, which keeps index i of
                // the four lists on one waybill.
                int index = shipIds.indexOf(item.getShipId());
                if (index >= 0) {
                    shipIds.remove(index);
                    companies.remove(index);
                    recePhones.remove(index);
                    pickCodes.remove(index);
                }
                // Removes every toPieceList entry for which allSameNonEmpty holds between its no
                // and this row's ship id, so duplicates go as well.
                Iterator<ToPieceInfo> iterator = toPieceList.iterator();
                while (iterator.hasNext()) {
                    ToPieceInfo next = iterator.next();
                    if (StringUtils.allSameNonEmpty(next.no, item.getShipId())) {
                        iterator.remove();
                    }
                }
            }

            // Unticking one row after select-all makes the counts differ, which unchecks the box.
            updateCheckAll();
        }
    };

    private HttpTask signTask = new HttpTask<SignScanReq, SignScanRes>(activity) {
        @Override
        public void onTrueMsg(SignScanReq request, SignScanRes response) {

            handleTrue(request, response);
        }

        @Override
        public void onFalseMsg(SignScanReq request, SignScanRes response) {
            handleFalse(request, response);
        }

        public void handleTrue(SignScanReq request, SignScanRes response) {
            SignScanRes.Response data = response.getBody();
            if (null == data) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            // Counts as success when the result flag is set or the code is 603; for 603 the
            // server's message is shown after the success toast.
            if (data.isResult() || data.getCode() == 603) {
                ToastUtils.showToast("操作成功");
                if (response.getBody().getCode() == 603) {
                    ToastUtils.showToast(response.getBody().getMessage());
                }

                // Reloading page 1 also clears the selection in requestList, so signed waybills
                // are no longer selected.
                pageIndex = 1;
                hasMore = true;
                requestList(queryKey, queryValue);
            } else {
                // Any other code leaves the list and the selection unchanged and shows the
                // server's message.
                ToastUtils.showToast(response.getBody().getMessage());
            }
        }

        public void handleFalse(SignScanReq request, SignScanRes response) {
            super.onFalseMsg(request, response);
            ToastUtils.showToast(response.getMsg());
        }
    };

    /**
     * Used by select-all; unlike a single tick, scanTime here is taken from the row's sign time.
     */
    private void addToPiece(int position) {
        ToPieceInfo info = new ToPieceInfo();
        info.no = StringUtils.nullToEmpty(adapter.getItem(position).getShipId());
        info.company = StringUtils.nullToEmpty(adapter.getItem(position).getCompany());
        info.scanTime = StringUtils.nullToEmpty(adapter.getItem(position).getSignTime());
        info.uploadTime = StringUtils.nullToEmpty(adapter.getItem(position).getCreateTime());
        toPieceList.add(info);
    }

    @Override
    protected void resetCheck() {
        super.resetCheck();
        // checkAll is set only in initView, so it is null until the views exist.
        if (checkAll != null) checkAll.setChecked(false);
        super.resetCheck();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        if (StringUtils.isEmptyObject(keyValue)) {
            // The value is turned into text with String.valueOf, and a reload happens only for
            // this list's type "shipment_sendself". Delivery is on the main thread because the
            // handler touches views.
            switch (keyValue.getKey()) {
                case "back_state":
                    if (StringUtils.allSameNonEmpty(String.valueOf(keyValue.getValue()), "shipment_sendself")) {
                        pageIndex = 1;
                        hasMore = true;
                        requestList(queryKey, queryValue);
                    }
                    break;

            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onAttach, so a destroyed fragment no longer receives
        // events.
        EventBus.getDefault().unregister(this);
        if (null != orderList) orderList.clear();
        if (null != shipIds) {
            shipIds.clear();
        }
        if (null != companies) {
            companies.clear();
        }
        if (null != recePhones) {
            recePhones.clear();
        }
        if (null != pickCodes) {
            pickCodes.clear();
        }
        converter = null;
        super.onDestroy();
    }

    @Override
    protected boolean isRefreshable() {
        // Tells the base class that this fragment supports refreshing.
        return true;
    }
}
