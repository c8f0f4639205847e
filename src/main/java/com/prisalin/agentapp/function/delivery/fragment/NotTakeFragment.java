/*
 * Shows a paged list of waybills waiting for self-pickup, lets the user tick rows, and sends the
 * ticked rows as one batch sign request. Each load goes through initData to mDeliveryTask, which
 * fills mList and the adapter. Checkbox callbacks and the select-all box keep four parallel lists
 * (shipment id, company, phone, pickup code) aligned by index, plus a ToPieceInfo list that serves
 * as the non-empty check. Confirming the dialog builds request items from those lists, and
 * mScanTask reloads page one on success. A toggle swaps the list for a local filter of rows whose
 * move flag is 1, and EventBus events trigger reloads.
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
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.star.merchant.common.ui.fragment.BaseLoadingFragment;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.ui.widget.load.LoadingLayout;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp.function.delivery.adapter.NotTakeAdapter;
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
 * 未取件
 */
public class NotTakeFragment extends BaseLoadingFragment implements View.OnClickListener, LoadMoreListView.OnRefreshListener {
    /**
     * Set in onAttach and used to inflate the layout and build the adapter and dialogs, so those
     * steps depend on the fragment being attached first.
     */
    private Activity activity;

    private com.prisalin.agentapp.function.delivery.adapter.NotTakeAdapter adapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private Button btn_has_moved;
    private CheckBox ck_all;

    private LoadMoreListView lv_no_take;
    private DeliveryListService deliveryService;
    private com.star.merchant.common.bean.UserInfo userInfo;
    /**
     * Rows currently shown. A page-one response replaces this reference with the response's own
     * row list, and later pages are appended to it.
     */
    private List<OrderDetailInfo> mList = new ArrayList<>();
    /**
     * One-based page index. onFalseMsg steps it back when a later page fails, so the next
     * load-more asks for the same page again.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Becomes false once a page returns fewer than pageSize rows. For example, 7 rows with
     * pageSize 10 stops further load-more requests.
     */
    private boolean hasMore = true;

    /**
     * Shipment ids of the ticked rows. Its size is compared with the adapter's row count to decide
     * the select-all state.
     */
    private List<String> stringList = new ArrayList<>();
    private List<String> expressList = new ArrayList<>();
    private List<String> phoneList = new ArrayList<>();
    private List<String> pickUpCodeList = new ArrayList<>();
    /**
     * Gets one entry per ticked row. The confirm dialog only checks whether it is empty.
     */
    private List<ToPieceInfo> mToPieceInfoList = new ArrayList<>();
    private String company; // 当前网点Code值
    private String date; // 当前滚动选择时间

    /**
     * True while the full server list is shown, false after the list is filtered to rows with move
     * flag 1.
     */
    private boolean currentIsShowAll = true;

    @Override

    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
        // Registered here and unregistered in onDestroy, so events are received for the whole span
        // from attach to destroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(activity, R.layout.fragment_no_take);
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
        lv_no_take = (LoadMoreListView) view.findViewById(R.id.lv_no_take);
        adapter = new com.prisalin.agentapp.function.delivery.adapter.NotTakeAdapter(activity);
        adapter.setOnCheckedChangedListener(mCheckedChangedListener);
        lv_no_take.setAdapter(adapter);
        btn_has_moved = (Button) view.findViewById(R.id.btn_has_moved);
        btn_has_moved.setOnClickListener(this);
        // The label shows the mode the button switches to. getHasMovedList and a successful load
        // set it again later.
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
                // By the time onClick runs, isChecked already holds the new state. When ticked,
                // the lists are rebuilt from every adapter row in order, so index i in each list
                // matches row i. When unticked, everything is cleared.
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
                isAll();
            }
        });
    }

    private void isAll() {
        // Only sizes are compared. When both are zero, for example after a reload that returns no
        // rows, the box becomes checked.
        if (stringList.size() == adapter.getData().size()) {
            ck_all.setChecked(true);
        } else {
            ck_all.setChecked(false);
        }
    }

    @Override
    protected void initCreated(Bundle savedInstanceState) {
        initRefreshLayout(); //下拉刷新加载更多
    }

    private void initItemOnclick() {
        lv_no_take.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows that convert to null open nothing. Any other row opens the detail screen
                // with the converted DeliveryInfo as an extra.
                DeliveryInfo deliveryInfo = DeliveryListService.convertNetDataToInfo(adapter.getItem(position));
                if (deliveryInfo != null) {
                    Intent intent = new Intent(activity, NotInformDetailActivity.class);
                    intent.putExtra("DeliveryInfo", deliveryInfo);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDeliverySearch(String company, String date) {
        this.company = company;
        this.date = date;
        load();
    }

    private MyBaseAdapter.OnCheckedChangedListener mCheckedChangedListener = new MyBaseAdapter.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
            // Programmatic setChecked calls, such as when a recycled row view is bound, fire this
            // listener with the button not pressed. Those calls are ignored, so only a user's
            // touch changes the selection lists.
            if (!buttonView.isPressed()) {
                return;
            }
            // The state is stored in the adapter's map before the null check, so the row keeps its
            // tick when it is redrawn.
            adapter.isSelected.put(position, isChecked);
            OrderDetailInfo receiverBean = adapter.getItem(position);
            if (receiverBean == null) {
                return;
            }
            if (isChecked) {
                stringList.add(receiverBean.getShipId());
                expressList.add(receiverBean.getCompany());
                phoneList.add(receiverBean.getRecePhone());
                pickUpCodeList.add(receiverBean.getPickCode());
                ToPieceInfo info = new ToPieceInfo();
                info.no = StringUtils.checkString(receiverBean.getShipId());
                info.company = StringUtils.checkString(receiverBean.getCompany());
                info.scanTime = StringUtils.checkString(receiverBean.getSignTime());
                info.uploadTime = StringUtils.checkString(receiverBean.getCreateTime());
                mToPieceInfoList.add(info);
            } else {
                // The row's entries are removed at the index of its shipment id, so index i in
                // the four lists keeps referring to one waybill.
                int index = stringList.indexOf(receiverBean.getShipId());
                if (index >= 0) {
                    stringList.remove(index);
                    expressList.remove(index);
                    phoneList.remove(index);
                    pickUpCodeList.remove(index);
                }
                // Unlike the index removal above, every ToPieceInfo with this shipment id is
                // removed. If the same id was ticked twice, all of its entries go at once.
                Iterator<ToPieceInfo> it = mToPieceInfoList.iterator();
                while (it.hasNext()) {
                    ToPieceInfo info = it.next();
                    if (StringUtils.equals(info.no, receiverBean.getShipId())) {
                        it.remove();
                    }
                }
            }
            isAll();// 判断全选按钮的状态
        }
    };

    private void initData(String company, String date) {
        // Selections are cleared only when loading page one. Load-more keeps the ticks on rows
        // already shown.
        if (1 == pageNum) {
            stringList.clear();
            expressList.clear();
            phoneList.clear();
            pickUpCodeList.clear();
            mToPieceInfoList.clear();
            adapter.isSelected.clear();
        }
        // The values passed in are replaced by the host's filter values. The host must be a
        // DeliveryListActivity, otherwise the cast throws ClassCastException.
        company = ((DeliveryListActivity) getActivity()).getFilterValue1();
        date = ((DeliveryListActivity) getActivity()).getFilterValue2();
        // The list type tag "shipment_sendself" is the same value that onEvent matches to trigger
        // a reload.
        DeliveryNetManager.getDeliveryList(mDeliveryTask, "shipment_sendself", String.valueOf(pageNum), String.valueOf(pageSize), company, date);
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefreshLayout() {
        lv_no_take.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets paging and empties the adapter right away, so old rows
                // vanish while the loading state shows. It then requests page one and clears all
                // ticks.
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

    @Override
    protected void load() {
        pageNum = 1;
        hasMore = true;
        initData(company, date);
    }

    @Override
    public void onLoadingMore() {
        // In filtered mode, load-more is closed at once so server pages are not appended to the
        // locally filtered list.
        if (!currentIsShowAll) {
            lv_no_take.loadMoreComplete();
            return;
        }
        if (hasMore) {
            // The page number is advanced before the request. If the request fails, onFalseMsg
            // rolls it back.
            pageNum++;
            initData(company, date);
        } else {
            lv_no_take.loadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all:
                showEnsureDialog();
                break;
            case R.id.btn_has_moved:
                // In full mode the button filters locally. In filtered mode it reloads page one,
                // and the successful response restores full mode and the label.
                if (currentIsShowAll) {
                    getHasMovedList();
                } else {
                    pageNum = 1;
                    initData(company, date);
                }
                break;
            default:
                break;
        }
    }

    private void getHasMovedList() {
        // With no rows, or with no rows whose move flag is 1, the mode does not change.
        if (ListUtils.isEmpty(mList)) {
            return;
        }
        List<OrderDetailInfo> orderDetailInfoList = new ArrayList<>();
        for (OrderDetailInfo orderDetailInfo : mList) {
            if (orderDetailInfo == null) {
                continue;
            }
            if (orderDetailInfo.getMoveFlag() == 1) { // 已移库
                orderDetailInfoList.add(orderDetailInfo);
            }
        }
        if (ListUtils.isEmpty(orderDetailInfoList)) {
            UIUtils.showToastSafe("暂无已移库运单");
            return;
        }
        // The selections are cleared because the visible rows change. The filtered rows then
        // replace the contents of mList in place.
        stringList.clear();
        expressList.clear();
        phoneList.clear();
        pickUpCodeList.clear();
        mToPieceInfoList.clear();
        mList.clear();
        mList.addAll(orderDetailInfoList);
        adapter.setData(mList);
        ck_all.setChecked(false);
        currentIsShowAll = false;
        btn_has_moved.setText("全部运单");
    }

    // 是否确认收货
    private void showEnsureDialog() {
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage(activity.getResources().getString(R.string.tip_ensure_take));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Emptiness is checked on mToPieceInfoList, but the request items come from the
                // four parallel lists, so both must have been updated together.
                if (mToPieceInfoList.size() == 0) {
                    UIUtils.showToastSafe("请选择待自提的运单");
                    return;
                }
                List<SignScanReq.Request.ItemsBean> itemsBeanList = new ArrayList<>();
                // Item i joins index i of each list. For example, ids [A,B] and companies [x,y]
                // give items (A,x) and (B,y).
                for (int i = 0; i < stringList.size(); i++) {
                    SignScanReq.Request.ItemsBean itemsBean = new SignScanReq.Request.ItemsBean();
                    itemsBean.setCompany(expressList.get(i));
                    itemsBean.setShipId(stringList.get(i));
                    itemsBean.setPickCode(pickUpCodeList.get(i));
                    itemsBean.setRecePhone(phoneList.get(i));
                    itemsBeanList.add(itemsBean);
                }
                SignNetManager.signScanRequest(mScanTask, itemsBeanList);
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

    /**
     * Fills the same fields as the single-row path in mCheckedChangedListener, passing each value
     * through checkString.
     */
    private void addToPieceInfoList(int position) {
        ToPieceInfo info = new ToPieceInfo();
        info.no = StringUtils.checkString(adapter.getItem(position).getShipId());
        info.company = StringUtils.checkString(adapter.getItem(position).getCompany());
        info.scanTime = StringUtils.checkString(adapter.getItem(position).getSignTime());
        info.uploadTime = StringUtils.checkString(adapter.getItem(position).getCreateTime());
        mToPieceInfoList.add(info);
    }

    @Override
    protected void onInVisible() {
        super.onInVisible();
        // ck_all is null until initView has run. setChecked does not fire the box's
        // OnClickListener, so the selection lists and the adapter map keep their contents.
        if (ck_all != null) {
            ck_all.setChecked(false);
        }
        super.onInVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Null events are ignored. Other titles fall through to the default case and do nothing.
        if (StringUtils.notNull(event)) {
            switch (event.getTitle()) {
                // A "back_state" event for "shipment_sendself" reloads from page one.
                case "back_state":
                    // String.valueOf lets content of any type be compared as text with the list
                    // type tag.
                    String content = String.valueOf(event.getContent());
                    if (StringUtils.equals(content, "shipment_sendself")) {
                        pageNum = 1;
                        hasMore = true;
                        initData(company, date);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private HttpTask<DeliveryReq, DeliveryRes> mDeliveryTask = new HttpTask<DeliveryReq, DeliveryRes>(activity) {

        @Override
        public void onTrueMsg(DeliveryReq request, DeliveryRes response) {
            // Only a response whose result is true and that carries data updates the list. Any
            // other body leaves the screen as it was.
            if (response.getBody().isResult() && (response.getBody().getData() != null)) {
                DeliveryRes.DeliveryResponse.DataBean dataBean = response.getBody().getData();
                // Computed from this page alone. For example, a full page of 10 rows sets it true,
                // the next load-more may return 0 rows, and then it becomes false.
                hasMore = dataBean.getRows().size() >= pageSize;
                if (1 == pageNum) {
                    mList = dataBean.getRows();
                } else {
                    // Only later pages finish the load-more footer, because page one comes from
                    // load, pull-to-refresh or a reload event.
                    lv_no_take.loadMoreComplete();
                    mList.addAll(dataBean.getRows());
                }

                // 下拉操作
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // The base class's check of mList decides which loading state is shown before the
                // rows are bound.
                show(check(mList));
                adapter.setData(mList);
                // Re-syncs the select-all box after rebinding, since the row count may now differ
                // from the number of ticked rows.
                isAll();
                // Any successful server load returns the screen to full mode, including a reload
                // started from filtered mode.
                currentIsShowAll = true;
                btn_has_moved.setText("已移库");
                // Posts the server's total count under the title "NotTake" for other EventBus
                // subscribers.
                MessageEvent messageEvent = new MessageEvent<>("NotTake", dataBean.getTotal());
                EventBus.getDefault().post(messageEvent); // Activity and Fragment Data Transfer
            }
        }

        @Override
        public void onFalseMsg(DeliveryReq request, DeliveryRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // Only later pages are rolled back, so a failed page-one load keeps pageNum at 1.
            if (pageNum > 1) {
                pageNum--;
                lv_no_take.loadMoreComplete();
            }
        }
    };

    private HttpTask<SignScanReq, SignScanRes> mScanTask = new HttpTask<SignScanReq, SignScanRes>(activity) {

        @Override
        public void onTrueMsg(SignScanReq request, SignScanRes response) {
            SignScanRes.Response body = response.getBody();
            // A missing body shows a toast and skips the reload.
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() || body.getCode() == 603) {//成功或者能匹配一部分
                UIUtils.showToastSafe("操作成功");
                if (response.getBody().getCode() == 603) {//能匹配一部分
                    UIUtils.showToastSafe(response.getBody().getMessage());
                }
                // Reloading page one clears all selections in initData, so signed rows are no
                // longer ticked.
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

    @Override
    public void onDestroy() {
        // Matches the register call in onAttach. After this point, events are no longer delivered
        // to this fragment.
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
        deliveryService = null;
        super.onDestroy();
    }
}
