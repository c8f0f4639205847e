/*
 * Shows the paged list of waybills waiting for delivery in one tab of DeliveryListActivity, lets
 * the user tick orders one by one or all at once, and sends the ticked ones as one batch sign-scan
 * request. Pages are requested from DeliveryNetManager with status "shipment_sending" and arrive
 * in listTask. listTask replaces or extends orders, refreshes the adapter and posts the server
 * total on EventBus under "NotSend". Ticking fills four parallel lists (ship id, company, phone,
 * pick code) that are kept index-aligned, plus a list of ToPieceInfo records, and the confirm
 * dialog builds its request items from the parallel lists. A button switches between all loaded
 * orders and a local filter of moved ones, and load-more is off while the filtered view shows. A
 * successful send, a pull-down, a search or a "back_state" event reloads from page 1.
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
import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.ui.fragment.RefreshableFragment;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.ui.widget.load.LoadingLayout;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.adapter.NotSendAdapter;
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
 * Works only inside DeliveryListActivity, because loadList casts getActivity() to it to read the
 * branch and scan-site filters.
 */
public class NoSendFragment extends RefreshableFragment implements View.OnClickListener, LoadMoreListView.OnRefreshListener {

    private Activity activity;
    private DeliveryConverter model;
    private LoadMoreListView listView;
    private NotSendAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout; // 刷新

    /**
     * Holds the loaded pages. The first page's rows replace it, later pages are appended, and
     * filterMovedOrders cuts it down in place to moved orders.
     */
    private List<OrderDetailInfo> orders = new ArrayList<>(); // 待派送运单
    private CheckBox checkAll;
    private Button hasMovedButton; // 已移库
    /**
     * Page index starting at 1. It is raised before a load-more request and lowered by one again
     * if that request fails, so the same page is asked for next time.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * True while the last page came back full. With pageSize 10, a page of 7 rows sets it false
     * and stops further load-more requests.
     */
    private boolean hasMore = true;

    /**
     * The four lists below are parallel: index i in each one describes the same selected order, so
     * every add, remove and clear must touch all four together.
     */
    private List<String> shipIds = new ArrayList<>(); // 确认派送的 运单号
    private List<String> companies = new ArrayList<>(); // 确认派送的 快递公司
    private List<String> phones = new ArrayList<>(); // 确认派送的 收件人手机号
    private List<String> pickCodes = new ArrayList<>(); // 确认派送的 取件码
    /**
     * Matched by ship id, not by index. Before a send it is only checked for emptiness; the
     * request items come from the parallel lists.
     */
    private List<ToPieceInfo> pieces = new ArrayList<>(); // 选中运单的信息

    /**
     * False after filterMovedOrders. That blocks load-more and sets the button label to the way
     * back; any successful list load sets it true again.
     */
    private boolean showAllOrders = true; // 控制是否返回显示全部
    private UserInfo manager;

    private String filterKey;
    private String filterValue; // 查询 条件

    /**
     * Used by every list request, whether first page or load-more. Each result is passed to the
     * matching handler below after casting the request and response types.
     */
    private HttpTask listTask = new HttpTask(activity) {
        @Override
        public void onFalseMsg(Object req, Object res) {
            onListFailure((DeliveryReq) req, (DeliveryRes) res);
        }

        @Override
        public void onTrueMsg(Object req, Object res) {
            onListSuccess((DeliveryReq) req, (DeliveryRes) res);
        }

        public void onListSuccess(DeliveryReq req, DeliveryRes res) {
            if (res.getBody().isResult() && res.getBody().getData() != null) { // 有数据返回
                DeliveryRes.DeliveryResponse.DataBean data = res.getBody().getData();
                // A page shorter than pageSize is taken as the last one: 10 rows keeps hasMore
                // true, 9 rows sets it false.
                hasMore = (data.getRows().size() >= pageSize);
                // Page 1 replaces the list, so old rows are dropped. Later pages are appended and
                // end the load-more footer.
                if (1 == pageNo) {
                    orders = data.getRows();
                } else {
                    listView.loadComplete(); // 加载完毕
                    orders.addAll(data.getRows());
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // The select-all box is refreshed after the rows change, and it compares counts
                // only. Loading another page after selecting all therefore unchecks it.
                showStatus(getLoadStatus(orders));
                adapter.setItems(orders);
                updateSelectAll();
                // Any successful load returns to the full view, which leaves the moved-only filter
                // and resets its button label.
                showAllOrders = true;
                hasMovedButton.setText("已移库");

                // Posts the server's total rather than the number of loaded rows, for EventBus
                // subscribers that show this tab's count.
                KeyValue keyValue = new KeyValue<>("NotSend", data.getTotal());
                EventBus.getDefault().post(keyValue);
            }
        }

        public void onListFailure(DeliveryReq request, DeliveryRes response) {
            super.onFalseMsg(request, response);
            ToastUtils.show(response.getMsg());
            // Lowers the page counter so the next load-more asks for the same page again. A failed
            // first page leaves pageNo at 1.
            if (pageNo > 1) {
                pageNo -= 1;
                listView.loadComplete();
            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * 是否选中全选框
     */
    private void updateSelectAll() {
        // Checked only when the number of selected ship ids equals the number of rows shown.
        if (shipIds.size() == adapter.getItems().size()) {
            checkAll.setChecked(true);
        } else {
            checkAll.setChecked(false);
        }
    }

    private ListItemAdapter.OnCheckedChangedListener checkChangedListener = new ListItemAdapter.OnCheckedChangedListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
            // Reacts only to presses by the user, so checked states set in code while rows are
            // drawn do not change the selection lists.
            if (!buttonView.isPressed()) {
                return;
            }

            // Stores the state by row position in the adapter's map, so the row keeps its tick
            // when it is redrawn.
            adapter.isSelected.put(position, isChecked);
            OrderDetailInfo item = adapter.getItem(position);
            if (item == null) return;
            if (isChecked) {
                // Appends to all four parallel lists at the same index. The ToPieceInfo added next
                // replaces null fields with empty strings.
                shipIds.add(item.getShipId());
                companies.add(item.getCompany());
                phones.add(item.getRecePhone());
                pickCodes.add(item.getPickCode());

                ToPieceInfo info = new ToPieceInfo();
                info.no = StringUtils.nullToEmpty(item.getShipId());
                info.company = StringUtils.nullToEmpty(item.getCompany());
                info.scanTime = StringUtils.nullToEmpty(item.getSignTime());
                info.uploadTime = StringUtils.nullToEmpty(item.getCreateTime());
                pieces.add(info);
                LogUtils.info("arraylistadd", pieces.size() + "");
            } else {
                // 按同一下标移除，保持各列表一一对应
                int index = shipIds.indexOf(item.getShipId());
                // A ship id that is not in the list gives index -1 and removes nothing.
                if (index >= 0) {
                    shipIds.remove(index);
                    companies.remove(index);
                    phones.remove(index);
                    pickCodes.remove(index);
                }

                // Removes every piece whose number matches the ship id, so duplicate entries are
                // cleared as well.
                Iterator<ToPieceInfo> iterator = pieces.iterator();
                while (iterator.hasNext()) {
                    ToPieceInfo next = iterator.next();
                    if (StringUtils.equals(next.no, item.getShipId())) {
                        iterator.remove();
                    }
                }
                LogUtils.info("arraylistremove", pieces.size() + "");

            }
            updateSelectAll();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for inflating views, building dialogs and looking up colors. The EventBus
        // registration here is undone in onDestroy.
        activity = (Activity) context;
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView() {
        View view = ToastUtils.inflate(activity, R.layout.fragment_no_send);
        return view;
    }

    @Override
    protected void initData() {
        model = new DeliveryConverter();
        manager = UserPrefs.getUser();
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        listView = (LoadMoreListView) view.findViewById(R.id.lv_no_send);
        hasMovedButton = (Button) view.findViewById(R.id.btn_has_moved);
        hasMovedButton.setOnClickListener(this);
        if (showAllOrders) {
            hasMovedButton.setText("已移库");
        } else {
            hasMovedButton.setText("全部运单");
        }
        Button allButton = (Button) view.findViewById(R.id.btn_all);
        checkAll = (CheckBox) view.findViewById(R.id.ck_all);
        allButton.setOnClickListener(this);
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all rebuilds the selection from scratch in adapter order, so orders the
                // user ticked earlier are not added twice.
                if (checkAll.isChecked() == true) { // 选中 全选框
                    shipIds.clear();
                    companies.clear();
                    phones.clear();
                    pickCodes.clear();
                    pieces.clear();
                    adapter.configCheckMap(true);
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        shipIds.add(adapter.getItem(i).getShipId());
                        companies.add(adapter.getItem(i).getCompany());
                        phones.add(adapter.getItem(i).getRecePhone());
                        pickCodes.add(adapter.getItem(i).getPickCode());
                        addPieceInfo(i);
                    }
                    adapter.notifyDataSetChanged();
                } else { // 反选 全选框
                    shipIds.clear();
                    companies.clear();
                    phones.clear();
                    pickCodes.clear();
                    pieces.clear();
                    // Clears the adapter's check map too, so no row is drawn as ticked after the
                    // box is cleared.
                    adapter.configCheckMap(false);
                    adapter.notifyDataSetChanged();
                }
                // Sets the box from the counts again. After select-all it stays checked because
                // the rebuilt list has one entry per row.
                updateSelectAll();
            }
        });

        adapter = new NotSendAdapter(activity);
        adapter.setOnCheckedChangedListener(checkChangedListener);
        listView.setAdapter(adapter);
    }

    /**
     * Builds the same ToPieceInfo that a single tick builds, for the row at pos.
     */
    private void addPieceInfo(int pos) {
        ToPieceInfo info = new ToPieceInfo();
        info.no = StringUtils.nullToEmpty(adapter.getItem(pos).getShipId());
        info.company = StringUtils.nullToEmpty(adapter.getItem(pos).getCompany());
        info.scanTime = StringUtils.nullToEmpty(adapter.getItem(pos).getSignTime());
        info.uploadTime = StringUtils.nullToEmpty(adapter.getItem(pos).getCreateTime());
        pieces.add(info);
    }

    @Override
    protected void initLogic(Bundle savedInstanceState) {
        initRefresh();
    }

    @Override
    public void search(String key, String value) {
        this.filterKey = key;
        this.filterValue = value;
        reload();
    }

    /**
     * 根据条件加载数据
     */
    private void loadList(String key, String value) {
        // Only a first-page load drops the selection and the check map. Load-more keeps what the
        // user has already ticked.
        if (1 == pageNo) {
            shipIds.clear();
            companies.clear();
            phones.clear();
            pickCodes.clear();
            pieces.clear();
            adapter.isSelected.clear();
        }

        // The branch and the scan site come from the host activity's filters. The request always
        // asks for status "shipment_sending".
        String branchCode = ((DeliveryListActivity) getActivity()).getFilterValue1();
        String scanSite = ((DeliveryListActivity) getActivity()).getFilterValue2();
        DeliveryNetManager.getDeliveryList(listTask, "shipment_sending", String.valueOf(pageNo),
                String.valueOf(pageSize), branchCode, scanSite);
    }

    /**
     * 初始化 下拉刷新
     */
    private void initRefresh() {
        // 设置滑动监听
        listView.setOnRefreshListener(this);
        // 给swipeRefreshLayout设置监听事件
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark,
                android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100); // 滑动距离开始加载
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        // Empties the list and shows the loading state before the request is sent. The response
        // later fills the list again through listTask.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                hasMore = true;
                showStatus(LoadingLayout.Status.LOADING);
                orders.clear();
                adapter.setItems(orders);
                loadList(filterKey, filterValue);
                // Runs after loadList has cleared the selection lists for page 1, so the check map
                // and the box match the empty selection.
                adapter.configCheckMap(false);
                checkAll.setChecked(false); // 每次加载数据时候，不选中全选框
            }
        });
    }

    @Override
    protected View createSuccessView() {
        return createContentView();
    }

    @Override
    protected void reload() {
        // Resets paging only. The rows on screen stay until the response for page 1 replaces them.
        pageNo = 1;
        hasMore = true;
        loadList(filterKey, filterValue);
    }

    @Override
    protected boolean isRefreshable() {
        return true;
    }

    @Override
    public void onLoadMore() {
        // 加载更多
        if (!showAllOrders) { // 在已移库页面 不加载更多数据
            // Ends the footer's loading state without sending a request.
            listView.loadComplete();
            return;
        }
        // After a full page of 10, for example, pageNo goes from 1 to 2 and that page is
        // requested.
        if (hasMore) {
            pageNo += 1;
            loadList(filterKey, filterValue);
        } else {
            listView.loadComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all: // 批量派送
                LogUtils.info("arraylist", pieces.size() + "");
                showSendConfirmDialog();
                break;
            case R.id.btn_has_moved: // 查看已移库列表
                // The button toggles. From the full view it filters the loaded rows locally; from
                // the moved view it fetches page 1 again, and the success handler then sets
                // showAllOrders back to true.
                if (showAllOrders) {
                    filterMovedOrders();
                } else { // 从已移库页面返回所有
                    pageNo = 1;
                    loadList(filterKey, filterValue);
                }
                break;
        }
    }

    /**
     * 过滤 已移库的订单
     */
    private void filterMovedOrders() {
        // Looks only at rows already loaded; pages not yet fetched are not searched.
        if (ListUtils.isEmpty(orders)) return;
        List<OrderDetailInfo> movedOrders = new ArrayList<>();
        for (OrderDetailInfo order : orders) {
            // Only moveFlag 1 counts as moved, and null rows are skipped.
            if (order != null && order.getMoveFlag() == 1) { // 已移库

                movedOrders.add(order);
            }
        }
        // When no row is moved, the full view and the current selection are left unchanged.
        if (ListUtils.isEmpty(movedOrders)) {
            ToastUtils.show("暂无已移库运单");
            return;
        }
        // The shown list is replaced in place, so selections and checked marks from the full list
        // are cleared.
        shipIds.clear();
        companies.clear();
        phones.clear();
        pickCodes.clear();
        pieces.clear();
        adapter.isSelected.clear();
        orders.clear();
        // orders is refilled in place and handed back to the adapter, so the moved rows become the
        // list that later actions work on.
        orders.addAll(movedOrders);
        adapter.setItems(orders);
        updateSelectAll();
        showAllOrders = false;
        hasMovedButton.setText("全部运单");
    }

    private void showSendConfirmDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage(activity.getResources().getString(R.string.tip_ensure_all_send));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss(); // 关闭对话框
                // The dialog closes first. The empty check uses pieces, which the tick handlers
                // keep in step with the parallel lists.
                if (pieces.size() == 0) {
                    ToastUtils.show("请选择待派送的运单");
                    return;
                }

                List<SignScanReq.Request.ItemsBean> itemBeans = new ArrayList<>();
                // Builds one request item per index of the parallel lists, so item i joins the
                // company, ship id, pick code and phone of the same order.
                for (int i = 0; i < shipIds.size(); i++) {
                    SignScanReq.Request.ItemsBean itemsBean = new SignScanReq.Request.ItemsBean();
                    itemsBean.setCompany(companies.get(i));
                    itemsBean.setShipId(shipIds.get(i));
                    itemsBean.setPickCode(pickCodes.get(i));
                    itemsBean.setRecePhone(phones.get(i));
                    itemBeans.add(itemsBean);
                }

                SignNetManager.signScanRequest(signTask, itemBeans);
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

    // 批量配送的包裹
    private HttpTask signTask = new HttpTask(activity) {
        @Override
        public void onFalseMsg(Object req, Object res) {
            onSignFailure((SignScanReq) req, (SignScanRes) res);
        }

        @Override
        public void onTrueMsg(Object req, Object res) {
            onSignSuccess((SignScanReq) req, (SignScanRes) res);
        }

        public void onSignSuccess(SignScanReq req, SignScanRes res) {
            SignScanRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            // Code 603 with a false result is also treated as success. It shows the success toast,
            // then the server's message, and reloads page 1.
            if (body.isResult() || !body.isResult() && body.getCode() == 603) { // 操作成功
                ToastUtils.show("操作成功");
                if (res.getBody().getCode() == 603) {
                    ToastUtils.show(res.getBody().getMessage());
                }

                // Reloading page 1 also clears the selection lists through loadList, so the sent
                // orders are no longer ticked.
                pageNo = 1;
                hasMore = true;
                loadList(filterKey, filterValue);
            } else { // 操作失败
                ToastUtils.show(res.getBody().getMessage());
            }
        }

        public void onSignFailure(SignScanReq req, SignScanRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }
    };

    @Override
    protected void resetView() {
        super.resetView();
        // checkAll is still null if the view was never built.
        if (checkAll != null) {
            checkAll.setChecked(false);
        }
        super.resetView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue kv) {
        // Only "back_state" events whose value is "shipment_sending" reload this tab, and they
        // reset to page 1 before loading.
        if (StringUtils.isNotEmpty(kv)) {
            String key = (String) kv.getKey();
            switch (key) {
                case "back_state": // 返回状态
                    // Compares the string form of the value, so the event's value may be of any
                    // type.
                    if (StringUtils.equals(String.valueOf(kv.getValue()), "shipment_sending")) {
                        pageNo = 1;
                        hasMore = true;
                        loadList(filterKey, filterValue);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration made in onAttach.
        EventBus.getDefault().unregister(this);
        if (orders != null) {
            orders.clear();
        }
        if (shipIds != null) {
            shipIds.clear();
        }
        if (companies != null) {
            companies.clear();
        }
        if (phones != null) {
            phones.clear();
        }
        if (pickCodes != null) {
            pickCodes.clear();
        }
        if (pieces != null) {
            pieces.clear();
        }
        model = null;
        super.onDestroy();
    }
}
