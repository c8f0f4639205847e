/*
 * Shows the paged list of waybills waiting for delivery, lets the user tick some or all of them,
 * and submits the ticked ones in one sign-scan request. Pages come from DeliveryNetManager with
 * the status "shipment_sending": page 1 replaces the list, later pages are appended, and each
 * successful load posts the total count on EventBus under "NotSend". The selection is kept in four
 * parallel string lists that share an index, plus a ToPieceInfo list, and all of them are cleared
 * whenever page 1 is loaded or the view mode changes. A toggle button switches between the full
 * list and a local filter of moved waybills, and paging is turned off while the filter is shown. A
 * "back_state" event for "shipment_sending", or a successful submit, reloads from page 1.
 */
package com.prisalin.agentapp.function.delivery.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.star.merchant.common.bean.MessageEvent;
import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.model.entity.DeliveryItem;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.star.merchant.common.ui.fragment.BaseLoadingFragment;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.ui.widget.load.LoadingLayout;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.LogUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp.function.delivery.adapter.NotSendAdapter;
import com.prisalin.agentapp.function.delivery.bean.DeliveryInfo;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.db.DeliveryListService;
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
 * 待派送
 */
public class NotSendFragment extends BaseLoadingFragment implements View.OnClickListener, LoadMoreListView.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView lv_no_send;

    /**
     * Host saved in onAttach and used for inflating the layout, for colors and for the confirm
     * dialog.
     */
    private Activity activity;
    private UserInfo userInfo;

    private Button btn_has_moved;
    private CheckBox ck_all;


    private NotSendAdapter adapter;
    private List<OrderDetailInfo> mList = new ArrayList<>();

    /**
     * Page index starting at 1. It is raised before a load-more request and lowered again if that
     * request fails, so the same page is asked for next time.
     */
    private int pageNum = 1;
    /**
     * Rows asked for per request. A response with fewer rows than this ends paging.
     */
    private int pageSize = 10;
    private boolean hasMore = true;

    /**
     * Set by onDeliverySearch and passed to initData, although the request itself reads its
     * filters from DeliveryListActivity.
     */
    private String company;
    private String date;

    private DeliveryListService deliveryService;
    /**
     * Selected waybill numbers. expressList, phoneList and pickUpCodeList hold the company, phone
     * and pick code of the same selection at the same index, so all four must grow and shrink
     * together.
     */
    private List<String> stringList = new ArrayList<>();
    private List<String> expressList = new ArrayList<>();
    private List<String> phoneList = new ArrayList<>();
    private List<String> pickUpCodeList = new ArrayList<>();
    /**
     * Selected rows as ToPieceInfo. Only its size decides whether the submit dialog goes on to
     * send a request.
     */
    private List<ToPieceInfo> mToPieceInfoList = new ArrayList<>();
    /**
     * True while the full server list is shown and false while only moved waybills are shown. It
     * chooses the toggle label and whether load-more may run.
     */
    private boolean currentIsShowAll = true;

    /**
     * The cast assumes the fragment is attached to an Activity. Registering here is paired with
     * unregistering in onDestroy.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        EventBus.getDefault().register(this);
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_no_send);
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
        lv_no_send = (LoadMoreListView) view.findViewById(R.id.lv_no_send);

        btn_has_moved = (Button) view.findViewById(R.id.btn_has_moved);
        btn_has_moved.setOnClickListener(this);
        // The label follows the current mode, so a view that is built again shows the action that
        // the button will perform next.
        if (currentIsShowAll) {
            btn_has_moved.setText("已移库");
        } else {
            btn_has_moved.setText("全部运单");
        }
        Button btn_all = (Button) view.findViewById(R.id.btn_all);

        ck_all = (CheckBox) view.findViewById(R.id.ck_all);
        btn_all.setOnClickListener(this);
        ck_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By now isChecked already holds the state after the click. The lists are cleared
                // first so that rows ticked one by one earlier are not added twice. Then every row
                // in the adapter is added in order, so with 10 rows loaded all five lists end with
                // 10 entries.
                if (ck_all.isChecked()) {
                    stringList.clear();
                    expressList.clear();
                    phoneList.clear();
                    pickUpCodeList.clear();
                    mToPieceInfoList.clear();
                    adapter.configCheckMap(true);
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        stringList.add(adapter.getItem(i).getShipId());
                        expressList.add(adapter.getItem(i).getCompany());
                        phoneList.add(adapter.getItem(i).getRecePhone());
                        pickUpCodeList.add(adapter.getItem(i).getPickCode());
                        addToPieceInfoList(i);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    stringList.clear();
                    expressList.clear();
                    phoneList.clear();
                    pickUpCodeList.clear();
                    mToPieceInfoList.clear();
                    adapter.configCheckMap(false);
                    adapter.notifyDataSetChanged();
                }
                // Called on both branches to bring the box into line with the list sizes.
                isAll();

            }
        });

        adapter = new NotSendAdapter(activity);
        adapter.setOnCheckedChangedListener(mCheckedChangedListener);
        lv_no_send.setAdapter(adapter);

    }

    /**
     * Builds the ToPieceInfo for one row: its sign time becomes scanTime and its create time
     * becomes uploadTime, each passed through StringUtils.checkString.
     */
    private void addToPieceInfoList(int position) {
        ToPieceInfo toPieceInfo = new ToPieceInfo();
        toPieceInfo.no = StringUtils.checkString(adapter.getItem(position).getShipId());
        toPieceInfo.company = StringUtils.checkString(adapter.getItem(position).getCompany());
        toPieceInfo.scanTime = StringUtils.checkString(adapter.getItem(position).getSignTime());
        toPieceInfo.uploadTime = StringUtils.checkString(adapter.getItem(position).getCreateTime());
        mToPieceInfoList.add(toPieceInfo);
    }

    /**
     * Select-all shows as checked when the count of selected numbers equals the row count, for
     * example 10 of 10. With no rows both counts are 0, so the box is checked as well.
     */
    private void isAll() {
        if (stringList.size() == adapter.getData().size()) {
            ck_all.setChecked(true);
        } else {
            ck_all.setChecked(false);
        }
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        initRefreshLayout();
    }

    private void initItemOnclick() {
        lv_no_send.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeliveryInfo info = DeliveryListService.convertNetDataToInfo(adapter.getItem(position));
                if (info != null) {
                    Intent intent = new Intent(activity, NotInformDetailActivity.class);
                    intent.putExtra("DeliveryInfo", info);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Stores the new filter and starts again from page 1 through load.
     */
    @Override
    public void onDeliverySearch(String company, String date) {
        this.company = company;
        this.date = date;
        load();
    }

    private void initData(String company, String date) {
        // A first-page load replaces every row, so selections tied to the old positions are
        // dropped, together with the adapter's per-position checked states.
        if (1 == pageNum) {
            stringList.clear();
            expressList.clear();
            phoneList.clear();
            pickUpCodeList.clear();
            mToPieceInfoList.clear();
            adapter.isSelected.clear();
        }
        // Both filters come from the host activity, so this cast requires the fragment to live
        // inside DeliveryListActivity.
        String filterCompany = ((DeliveryListActivity) getActivity()).getFilterValue1();
        String filterDate = ((DeliveryListActivity) getActivity()).getFilterValue2();
        DeliveryNetManager.getDeliveryList(mDeliveryTask,"shipment_sending", pageNum + "", pageSize + "", filterCompany, filterDate);
    }

    /**
     * Handles the list response. Rows and the refresh spinner are only updated when the body
     * reports success and carries data.
     */
    private HttpTask mDeliveryTask = new HttpTask<DeliveryReq, DeliveryRes>(activity) {
        @Override
        public void onTrueMsg(DeliveryReq request, DeliveryRes response) {
            if (response.getBody().isResult() && response.getBody().getData() != null) {
                DeliveryRes.DeliveryResponse.DataBean data = response.getBody().getData();
                // A full page means more may follow. With pageSize 10, 10 rows keeps paging on,
                // while 7 rows turns it off.
                hasMore = data.getRows().size() >= pageSize;

                if (1 == pageNum) {
                    // Page 1 takes the response's list itself, and later pages append to whatever
                    // list is current.
                    mList = data.getRows();
                } else {
                    lv_no_send.loadMoreComplete();
                    mList.addAll(data.getRows());
                }

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                show(check(mList));

                adapter.setData(mList);

                isAll();

                // A fresh server load always shows the full list, so the mode and label are reset
                // even if the moved-only filter was active.
                currentIsShowAll = true;
                btn_has_moved.setText("已移库");

                // Publishes the server's total for this status so other subscribers can show the
                // count.
                MessageEvent messageEvent = new MessageEvent<>("NotSend", data.getTotal());
                EventBus.getDefault().post(messageEvent);
            }
        }

        @Override
        public void onFalseMsg(DeliveryReq request, DeliveryRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // Undoes the increment from onLoadingMore, so a failed page 3 leaves pageNum at 2 and
            // the next load-more asks for 3 again.
            if (pageNum > 1) {
                pageNum--;
                lv_no_send.loadMoreComplete();
            }
        }
    };

    private void saveNetDataToDB(List<OrderDetailInfo> list) {
        for (OrderDetailInfo info : list) {
            DeliveryItem model = deliveryService.convertNetDataToDBModel(info);
            deliveryService.addDeliveryList(model);
        }
    }

    /**
     * Two refresh paths are wired here: the list's own refresh callback goes to this fragment, and
     * the swipe gesture goes to the listener below.
     */
    private void initRefreshLayout() {
        lv_no_send.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark, android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark);

        //**设置手指滑动多少距离刷新（单位px）
        swipeRefreshLayout.setDistanceToTriggerSync(100);

        //**设置刷新旋转圆圈的背景颜色
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));

        // A swipe empties the list, shows the loading state, requests page 1, and clears every
        // check mark and the select-all box before the answer arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                hasMore = true;
                show(LoadingLayout.LoadResult.LOADING);
                mList.clear();
                adapter.setData(mList);
                initData(company, date);
                adapter.configCheckMap(false);
                ck_all.setChecked(false);
            }
        });
    }

    @Override
    protected View createLoadedView() {
        return setContentView();
    }

    /**
     * Resets paging and requests page 1. It runs when a search filter changes.
     */
    @Override
    protected void load() {
        pageNum = 1;
        hasMore = true;
        initData(company, date);
    }

    @Override
    public void onLoadingMore() {
        // The moved-only view is a local filter of rows already loaded, so it cannot be extended.
        // The footer is just closed.
        if (!currentIsShowAll) {
            lv_no_send.loadMoreComplete();
            return;
        }
        if (hasMore) {
            pageNum++;
            initData(company, date);
        } else {
            lv_no_send.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_has_moved) {
            // From the full list, the button filters locally. From the moved-only view, it asks
            // the server for page 1, and the response switches the mode back.
            if (currentIsShowAll) {
                getHasMovedList();
            } else {
                pageNum = 1;
                initData(company, date);
            }
        } else if (id == R.id.btn_all) {
            LogUtils.i("arraylist", "" + mToPieceInfoList.size());
            showEnsureDialog();
        }
    }

    private void getHasMovedList() {
        if (ListUtils.isEmpty(mList)) {
            return;
        }

        // Matching rows are copied into a new list before mList is cleared, because clearing first
        // would lose them. Rows with moveFlag 1 are kept, and null rows are skipped.
        List<OrderDetailInfo> list = new ArrayList<>();
        for (OrderDetailInfo detailInfo : mList) {
            if (detailInfo != null && 1 == detailInfo.getMoveFlag()) {
                list.add(detailInfo);
            }
        }
        // With no moved rows the current view and selection are left as they are.
        if (ListUtils.isEmpty(list)) {
            UIUtils.showToastSafe("暂无已移库运单");
            return;
        }
        mList.clear();
        mList.addAll(list);
        adapter.setData(mList);
        // Row positions change under the filter, so every selection and check mark is dropped.
        stringList.clear();
        expressList.clear();
        phoneList.clear();
        pickUpCodeList.clear();
        mToPieceInfoList.clear();
        adapter.configCheckMap(false);
        adapter.notifyDataSetChanged();
        ck_all.setChecked(false);
        currentIsShowAll = false;
        btn_has_moved.setText("全部运单");
    }



    /**
     * 确认派送所选运单
     */
    private void showEnsureDialog() {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage(activity.getResources().getString(R.string.tip_ensure_all_send));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first on every path, including an empty selection.
                dialog.dismiss();
                if (mToPieceInfoList.size() == 0) {
                    UIUtils.showToastSafe("请选择待派送的运单");
                    return;
                }
                List<SignScanReq.Request.ItemsBean> items = new ArrayList<>();
                // Items are built by index from the parallel lists, so they must all be the same
                // length as stringList.
                for (int i = 0; i < stringList.size(); i++) {
                    SignScanReq.Request.ItemsBean itemsBean = new SignScanReq.Request.ItemsBean();
                    itemsBean.setCompany(expressList.get(i));
                    itemsBean.setShipId(stringList.get(i));
                    itemsBean.setPickCode(pickUpCodeList.get(i));
                    itemsBean.setRecePhone(phoneList.get(i));
                    items.add(itemsBean);
                }

                // Sends all selected waybills in one request, which mScanTask answers.
                SignNetManager.signScanRequest(mScanTask, items);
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

    private HttpTask mScanTask = new HttpTask<SignScanReq, SignScanRes>(activity) {
        @Override
        public void onTrueMsg(SignScanReq request, SignScanRes response) {

            SignScanRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            // A body whose result flag is false but whose code is 603 is still handled as success:
            // the success toast is shown, followed by the server's message, and the list reloads
            // from page 1.
            boolean result = response.getBody().isResult();
            if (result || (response.getBody().getCode() == 603)) {
                UIUtils.showToastSafe("操作成功");
                if(response.getBody().getCode() == 603){
                    UIUtils.showToastSafe(response.getBody().getMessage());
                }
                pageNum = 1;
                hasMore = true;
                initData(company, date);
            } else {
                UIUtils.showToastSafe(response.getBody().getMessage());
            }
        }

        @Override
        public void onFalseMsg(SignScanReq request, SignScanRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }
    };


    private MyBaseAdapter.OnCheckedChangedListener mCheckedChangedListener = new MyBaseAdapter.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
            // Only changes made by a press on the check box change the selection. Check states set
            // in code, while the view is not pressed, are ignored.
            if (!buttonView.isPressed()) {
                return;
            }
            // The per-position state is kept even when the row cannot be read, so the box keeps
            // its look.
            adapter.isSelected.put(position, isChecked);
            OrderDetailInfo info = adapter.getItem(position);
            if (info == null) {
                return;
            }
            if (isChecked) {
                stringList.add(info.getShipId());
                expressList.add(info.getCompany());
                phoneList.add(info.getRecePhone());
                pickUpCodeList.add(info.getPickCode());
                ToPieceInfo toPieceInfo = new ToPieceInfo();
                toPieceInfo.no = StringUtils.checkString(info.getShipId());
                toPieceInfo.company = StringUtils.checkString(info.getCompany());
                toPieceInfo.scanTime = StringUtils.checkString(info.getSignTime());
                toPieceInfo.uploadTime = StringUtils.checkString(info.getCreateTime());
                mToPieceInfoList.add(toPieceInfo);
                LogUtils.i("arraylistadd", "" + mToPieceInfoList.size());
            } else {
                // The entry is found by waybill number, and the same index is removed from every
                // parallel list so they stay in step by position.
                int index = stringList.indexOf(info.getShipId());
                if (index >= 0) {
                    stringList.remove(index);
                    expressList.remove(index);
                    phoneList.remove(index);
                    pickUpCodeList.remove(index);
                }
                // Every ToPieceInfo with this waybill number is removed, not only the first, so
                // duplicates cannot be left behind.
                for (Iterator<ToPieceInfo> iterator = mToPieceInfoList.iterator(); iterator.hasNext(); ) {
                    ToPieceInfo toPieceInfo = iterator.next();
                    if (StringUtils.equals(toPieceInfo.no, info.getShipId())) {
                        iterator.remove();
                    }
                }
                LogUtils.i("arraylistremove", "" + mToPieceInfoList.size());
            }
            isAll();

        }
    };

    @Override
    protected void onInVisible() {
        super.onInVisible();
        // The box may be null if the view was never built. Only the box is unchecked here, and the
        // selection lists stay as they are.
        if (ck_all != null) {
            ck_all.setChecked(false);
        }
        super.onInVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Null events are ignored before the title is read.
        if (!StringUtils.notNull(event)) {
            return;
        }

        switch (event.getTitle()) {
            case "back_state":
                // Reloads only when the event concerns the "shipment_sending" list, which is the
                // status this fragment requests. The reload starts again from page 1.
                if (StringUtils.equals(String.valueOf(event.getContent()), "shipment_sending")) {
                    pageNum = 1;
                    hasMore = true;
                    initData(company, date);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering balances the registration in onAttach. Without it the bus keeps a
        // reference to this fragment and still delivers events to it after it is destroyed.
        EventBus.getDefault().unregister(this);
        if (mList != null) {
            mList.clear();
        }
        if (stringList != null) {
            stringList.clear();
        }
        if (expressList != null) {
            expressList.clear();

        }
        if (phoneList != null) {
            phoneList.clear();

        }
        if (pickUpCodeList != null) {
            pickUpCodeList.clear();
        }
        if (mToPieceInfoList != null) {
            mToPieceInfoList.clear();
        }
        deliveryService = null;
        super.onDestroy();
    }
}
