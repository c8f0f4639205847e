/*
 * Shows a paged, pull-to-refresh list of problem shipments fetched with the "shipment_bad" type,
 * lets the user tick rows, and sends a return request either for the ticked rows or for entries
 * the adapter passes back through onBack. requestList sends page and pageSize through
 * DeliveryNetManager, and deliveryTask's handlers replace the list on page 1, append on later
 * pages, and roll page back when a load-more fails. Selection is kept in two places: selectedItems
 * holds the chosen orders and adapter.checkedMap holds checked positions, and both are cleared
 * whenever page 1 is requested. Every return goes through showBackConfirmDialog, and a successful
 * return reloads from page 1.
 */
package com.prisalin.agentapp.function.delivery.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.ui.fragment.RefreshableFragment;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.ui.widget.load.LoadingLayout;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.adapter.ProblemPieceAdapter;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.callback.OnBackListener;
import com.prisalin.agentapp.function.delivery.net.DeliveryReq;
import com.prisalin.agentapp.function.delivery.net.DeliveryRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.problemexpress.net.BackProblemExpressReq;
import com.prisalin.agentapp.function.problemexpress.net.BackProblemExpressRes;
import com.prisalin.agentapp.function.problemexpress.net.manager.ProblemExpressManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类描述：问题件
 */
public class QuestionPieceFragment extends RefreshableFragment implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener, OnBackListener {

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private ProblemPieceAdapter adapter;
    private Activity activity;
    private CheckBox checkAll;
    private String beginDate, endDate;
    /**
     * Rows shown by the adapter; a page-1 response replaces this reference with the response's row
     * list, and later pages append to it.
     */
    private List<OrderDetailInfo> orders = new ArrayList<>();
    /**
     * 1-based page sent with each list request; onLoadMore increments it before requesting, and a
     * failed load-more decrements it again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Whether another page may exist; reset to true on every reload and recomputed from each
     * successful response.
     */
    private boolean hasMore = true;
    /**
     * Orders ticked by the user, the source for the bulk return; cleared whenever page 1 is
     * requested, because positions and rows are replaced.
     */
    private List<OrderDetailInfo> selectedItems = new ArrayList<>();//选中的item
    /**
     * Handles list responses: success merges rows into orders and refreshes the UI, failure undoes
     * the page step and reports the server message.
     */
    private HttpTask deliveryTask = new HttpTask(activity) {
        @Override
        public void onFalseMsg(Object bean, Object response) {
            handleDeliveryFailure((DeliveryReq) bean, (DeliveryRes) response);
        }

        @Override
        public void onTrueMsg(Object bean, Object response) {
            handleDeliveryResponse((DeliveryReq) bean, (DeliveryRes) response);
        }

        public void handleDeliveryResponse(DeliveryReq req, DeliveryRes res) {
            // A body without a result flag or without data changes nothing, so the refresh spinner
            // and load-more footer are left as they are.
            if (res.getBody().isResult()) {
                if (res.getBody().getData() != null) {
                    DeliveryRes.DeliveryResponse.DataBean datas = res.getBody().getData();
                    // A full page means more may follow: with pageSize 10, 10 rows keeps hasMore
                    // true, while 7 rows sets it false and stops further loads.
                    hasMore = datas.getRows().size() >= pageSize;
                    if (1 == page) {
                        orders = datas.getRows();
                    } else {
                        // Only a load-more shows the list footer, so it is closed just for pages
                        // after the first.
                        listView.loadComplete();
                        orders.addAll(datas.getRows());
                    }
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // The loading layout state is derived from the accumulated orders, not just
                    // this page.
                    showLoadingStatus(resolveLoadingStatus(orders));
                    adapter.setItems(orders);
                    // Newly appended rows are unselected, so the select-all box is re-synced after
                    // the adapter gets the new list.
                    updateCheckAllState();
                    // Publishes the server's total under the key "QuestionPiece" on the default
                    // EventBus for any subscriber that shows the count.
                    KeyValue excptionNum = new KeyValue<>("QuestionPiece", datas.getTotal());
                    EventBus.getDefault().post(excptionNum);
                }
            }
        }

        public void handleDeliveryFailure(DeliveryReq req, DeliveryRes res) {
            super.onFalseMsg(req, res);
            // Undo the increment made by onLoadMore so the same page is retried: if page 3 fails,
            // page returns to 2 and the next load-more asks for 3 again.
            if (page > 1) {
                page--;
                listView.loadComplete();
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // The toast shows whatever message the response carries.
            String msg = res.getMsg();
            ToastUtils.show(msg);
        }
    };
    private ListItemAdapter.OnCheckedChangedListener checkedListener = new ListItemAdapter.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
            // Only presses by the user count; checkbox changes made while rebinding rows or by
            // setAllChecked are not pressed and must not alter selectedItems.
            if (!buttonView.isPressed()) {
                return;
            }
            // checkedMap is keyed by list position and is what the adapter uses to redraw the tick
            // state.
            adapter.checkedMap.put(position, isChecked);
            OrderDetailInfo orderDetailInfo = (OrderDetailInfo) adapter.getItem(position);
            if (orderDetailInfo == null) {
                return;
            }
            if (isChecked) {
                selectedItems.add(orderDetailInfo);
                LogUtils.info("arraylistadd", selectedItems.size() + "");
            } else {
                // Unticking removes every selected entry that StringUtils.allSameNonEmpty matches
                // to this row's shipId, rather than removing by object identity.
                for (Iterator<OrderDetailInfo> iterator = selectedItems.iterator(); iterator.hasNext(); ) {
                    OrderDetailInfo detailInfo = iterator.next();
                    if (StringUtils.allSameNonEmpty(detailInfo.getShipId(), orderDetailInfo.getShipId())) {
                        iterator.remove();
                    }
                }
                LogUtils.info("arraylistremove", selectedItems.size() + "");
            }
            updateCheckAllState();
        }
    };
    /**
     * Handles the result of a return request. A missing body or a false result shows the server
     * message, or a generic error when that message is empty.
     */
    HttpTask backTask = new HttpTask(activity) {
        @Override
        public void onTrueMsg(Object bean, Object response) {
            handleBackResponse((BackProblemExpressReq) bean, (BackProblemExpressRes) response);
        }

        public void handleBackResponse(BackProblemExpressReq request, BackProblemExpressRes response) {
            BackProblemExpressRes.Response res = response.getBody();
            if (res == null) {
                ToastUtils.show("接口异常");
                return;
            }
            if (!res.isResult()) {
                ToastUtils.show(StringUtils.isEmpty(res.getMessage()) ? "接口异常" : res.getMessage());
                return;
            }
            // On success the list is reloaded from page 1, which also clears the selection, so
            // returned shipments are not left ticked.
            page = 1;
            hasMore = true;
            requestList(beginDate, endDate);
            ToastUtils.show("退回成功");
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is kept for inflating the layout, building the adapter and resolving
        // colors.
        activity = (Activity) context;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View inflateLayout() {
        return ToastUtils.inflate(activity, R.layout.fragment_question_piece);
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        listView = (LoadMoreListView) view.findViewById(R.id.lv_no_send);
        Button allBack = view.findViewById(R.id.btn_all);
        checkAll = view.findViewById(R.id.ck_all);
        allBack.setOnClickListener(this);
        // Ticking select-all rebuilds selectedItems from every row the adapter currently holds;
        // unticking empties it. The adapter is then redrawn to match.
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAll.isChecked()) {
                    selectedItems.clear();
                    adapter.setAllChecked(true);
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        selectedItems.add((OrderDetailInfo) adapter.getItem(i));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    selectedItems.clear();
                    adapter.setAllChecked(false);
                    adapter.notifyDataSetChanged();
                }
                updateCheckAllState();
            }
        });
        adapter = new ProblemPieceAdapter(activity);
        adapter.setOnCheckedChangedListener(checkedListener);
        adapter.setOnBackListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * 更新全选checkbton状态
     */
    private void updateCheckAllState() {
        // Compares only counts, so the box is ticked when every loaded row is selected; with no
        // rows and nothing selected, 0 equals 0 and it is ticked too.
        if (selectedItems.size() == adapter.getItems().size()) {
            checkAll.setChecked(true);
        } else {
            checkAll.setChecked(false);
        }
    }

    @Override
    protected void afterViews(Bundle savedInstanceState) {
        setupRefresh();
    }

    @Override
    public void setQuery(String beginDate, String endDate) {
        this.beginDate = beginDate;
        this.endDate = endDate;
        loadFirstPage();
    }

    private void requestList(String beginDate, String endDate) {
        // Page 1 replaces the rows, so the old selection and checked positions no longer apply and
        // are dropped before the request.
        if (1 == page) {
            selectedItems.clear();
            adapter.checkedMap.clear();
        }
        // Sends page and pageSize as strings along with the optional date range; deliveryTask
        // receives the result.
        DeliveryNetManager.getDeliveryList(deliveryTask, "shipment_bad", String.valueOf(page), String.valueOf(pageSize), beginDate, endDate);
    }

    /**
     * 配置上拉加载
     */
    private void setupRefresh() {
        listView.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.background_dark, android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        refreshLayout.setDistanceToTriggerSync(100);
        refreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        // Pull-to-refresh empties the shown list, shows the loading state, requests page 1 and
        // unticks everything.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                hasMore = true;
                showLoadingStatus(LoadingLayout.Status.LOADING);
                orders.clear();
                adapter.setItems(orders);
                requestList(beginDate, endDate);
                adapter.setAllChecked(false);
                checkAll.setChecked(false);
            }
        });
    }

    @Override
    protected View createView() {
        return inflateLayout();
    }

    @Override
    protected void loadFirstPage() {
        page = 1;
        hasMore = true;
        requestList(beginDate, endDate);
    }

    @Override
    public void onLoadMore() {
        // With no more pages only the footer is closed; otherwise the next page is requested.
        if (hasMore) {
            page++;
            requestList(beginDate, endDate);
        } else {
            listView.loadComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_has_moved:
                page = 1;
                requestList(beginDate, endDate);
                break;
            case R.id.btn_all:
                LogUtils.info("arraylist", selectedItems.size() + "");
                // The bulk return needs at least one ticked row; otherwise a prompt asks the user
                // to pick waybills.
                if (selectedItems.size() == 0) {
                    ToastUtils.show("请选择退回的运单");
                    return;
                }
                List<BackProblemExpressReq.Request.DataBean> list = new ArrayList<>();
                // Each selected order becomes one return entry; the order's badCode is sent as
                // badTypeCode.
                for (OrderDetailInfo orderDetailInfo : selectedItems) {
                    BackProblemExpressReq.Request.DataBean dataBean = new BackProblemExpressReq.Request.DataBean();
                    dataBean.setShipId(orderDetailInfo.getShipId());
                    dataBean.setCompany(orderDetailInfo.getCompany());
                    dataBean.setBadTypeCode(orderDetailInfo.getBadCode());
                    list.add(dataBean);
                }
                showBackConfirmDialog(list);
                break;
        }
    }


    @Override
    protected void reset() {
        super.reset();
        // reset can run before initView has bound the checkbox, so it is null-checked.
        if (checkAll != null) {
            checkAll.setChecked(false);
        }
        super.reset();
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Both lists are emptied when the fragment is destroyed.
        if (orders != null) {
            orders.clear();
        }
        if (selectedItems != null) {
            selectedItems.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onBack(List<BackProblemExpressReq.Request.DataBean> dataBeans) {
        showBackConfirmDialog(dataBeans);
    }

    private void showBackConfirmDialog(final List<BackProblemExpressReq.Request.DataBean> dataBeans) {
        // A null or empty list shows no dialog and sends nothing.
        if (ListUtils.isEmpty(dataBeans)) {
            return;
        }
        final Dialog dialog = new Dialog(context, R.style.SweetDialog);
        View textView = LayoutInflater.from(context).inflate(R.layout.layout_common_dialog, null);
        TextView tv_cancel = (TextView) textView.findViewById(R.id.tv_cancel);
        TextView tv_still_train = (TextView) textView.findViewById(R.id.tv_sure);
        TextView tv_msg = (TextView) textView.findViewById(R.id.tv_msg);
        RelativeLayout rl_dialog = (RelativeLayout) textView.findViewById(R.id.rl_dialog);
        dialog.setContentView(textView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        rl_dialog.setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_common_pic));
        String title = context.getResources().getString(R.string.sure_back_title);
        String allTitle = context.getResources().getString(R.string.sure_back_all_title);
        // Exactly one entry uses the single-return message; any larger count uses the return-all
        // message.
        tv_msg.setText(dataBeans.size() == 1 ? title : allTitle);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_still_train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the request is sent, and backTask handles the reply.
                dialog.dismiss();
                ProblemExpressManager.allBackProblemExpress(backTask, dataBeans);
            }
        });
        dialog.show();
    }
}
