/*
 * Shows a paged list of parcels still waiting for a pickup notice. The user can tick rows and then
 * delete them, send notice messages or check them out, and can also edit a recipient's phone on
 * any row. Pages arrive through deliveryListTask: page 1 replaces orders, later pages append to
 * it, and the adapter is rebound each time. The selection lives in six index-aligned string lists
 * plus the adapter's position-keyed checkedStates, and check-all, row checkboxes and page-1
 * reloads all rewrite them together. Each action sends a request through a net manager, and its
 * HttpTask callback shows a toast and, on success, reloads from page 1; EventBus events from other
 * screens trigger the same reload.
 */
package com.prisalin.agentapp.function.delivery.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.ui.fragment.RefreshableFragment;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.ui.widget.load.LoadingLayout;
import com.star.merchant.common.util2.FocusUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.activity.DeliveryProExpActivity;
import com.prisalin.agentapp.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp.function.delivery.bean.DeliveryInfo;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.convert.DeliveryConverter;
import com.prisalin.agentapp.function.delivery.net.AddPhoneReq;
import com.prisalin.agentapp.function.delivery.net.AddPhoneRes;
import com.prisalin.agentapp.function.delivery.net.DeleteShipReq;
import com.prisalin.agentapp.function.delivery.net.DeleteShipRes;
import com.prisalin.agentapp.function.delivery.net.DeliveryReq;
import com.prisalin.agentapp.function.delivery.net.DeliveryRes;
import com.prisalin.agentapp.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp.function.in_warehouse.activity.OcrActivity;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetNewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 未通知的运单列表
 */
public class NoInformFragment extends RefreshableFragment
        implements View.OnClickListener, LoadMoreListView.OnLoadMoreListener
{

    private DeliveryConverter deliveryInfoConverter;
    private LoadMoreListView listView;
    private RelativeLayout emptyLayout;
    private TextView tvSelectAll, tvDelete;
    /**
     * Row adapter. Its checkedStates map is also cleared on page-1 loads and shifted after a
     * single-row send by this fragment, not only by the adapter itself.
     */
    private NoInformAdapter adapter;
    private String startDate, endDate;
    private CheckBox checkAll;
    private com.minovel.voice.VoiceRecognizer voiceInputHelper;
    /**
     * Rows now shown. After a page-1 load this is the very list object returned in the response,
     * and later pages are appended to it.
     */
    private List<OrderDetailInfo> orders = new ArrayList<>();
    private List<OrderDetailInfo> allOrders = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Orders of the single-row SMS requests not yet answered, oldest first. The resend callback
     * takes the oldest and removes its row once the send succeeds.
     */
    private final List<OrderDetailInfo> sentOrders = new ArrayList<>();
    private Button btnNotifyAll, btnExWarehouse;
    /**
     * Host activity, kept from onAttach; intents, the adapter and the keyboard helpers use it.
     */
    private Activity activity;
    /**
     * Selected rows are held as six parallel lists: entry i of shipIds, companies, phones,
     * pickCodes, idxs and arriveTimes all describe the same order. Any add or remove must touch
     * all six at the same index, or batch sends would pair a ship id with another order's phone.
     */
    private List<String> shipIds = new ArrayList<>();
    private List<String> companies = new ArrayList<>();
    private List<String> phones = new ArrayList<>();
    private List<String> pickCodes = new ArrayList<>();
    private List<String> idxs = new ArrayList<>();
    private List<String> arriveTimes = new ArrayList<>();
    /**
     * One-based number of the last page requested; each request asks for pageSize rows.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    private UserInfo dataManager;
    /**
     * Set from the last page received: true when it came back full, which lets onLoadMore ask for
     * the next page.
     */
    private boolean hasMore = true;
    /**
     * Row whose OCR button was tapped last; onActivityResult attaches the recognized phone to this
     * order.
     */
    private OrderDetailInfo selectedOrder;


    /**
     * The host must be an Activity or the cast throws. Registering on EventBus here is paired with
     * the unregister in onDestroy, so both must stay in these two callbacks.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.activity = (Activity) context;
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createView()
    {
        return ToastUtils.inflate(R.layout.fragment_no_inform);
    }

    @Override
    protected void initData()
    {
        dataManager = UserPrefs.getUser();
        deliveryInfoConverter = new DeliveryConverter();
    }

    @Override
    protected void initView(View view)
    {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        listView = view.findViewById(R.id.lv_no_inform);
        emptyLayout = view.findViewById(R.id.rl_empty);
        tvSelectAll = view.findViewById(R.id.tv_all);
        tvDelete = view.findViewById(R.id.tv_delete);
        btnNotifyAll = view.findViewById(R.id.btn_all);
        btnExWarehouse = view.findViewById(R.id.btn_ex_warehouse);
        checkAll = view.findViewById(R.id.ck_all);
        tvSelectAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        btnNotifyAll.setOnClickListener(this);
        btnExWarehouse.setOnClickListener(this);
        // Ticking rebuilds the selection from every row now in the adapter, in row order, after
        // clearing it so no order appears twice; unticking clears it. The select-all text is made
        // unclickable while all rows are picked and clickable again once they are unpicked.
        checkAll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (checkAll.isChecked())
                {
                    shipIds.clear();
                    companies.clear();
                    phones.clear();
                    pickCodes.clear();
                    idxs.clear();
                    arriveTimes.clear();
                    adapter.setAllChecked(true);
                    for (int i = 0; i < adapter.getItems().size(); i++)
                    {
                        shipIds.add(adapter.getItem(i).getShipId());
                        companies.add(adapter.getItem(i).getCompany());
                        phones.add(adapter.getItem(i).getRecePhone());
                        pickCodes.add(adapter.getItem(i).getPickCode());
                        idxs.add(adapter.getItem(i).getIdx());
                        arriveTimes.add(adapter.getItem(i).getArriveTime());
                    }
                    adapter.notifyDataSetChanged();
                    tvSelectAll.setClickable(false);
                } else
                {
                    shipIds.clear();
                    companies.clear();
                    phones.clear();
                    pickCodes.clear();
                    idxs.clear();
                    arriveTimes.clear();
                    adapter.setAllChecked(false);
                    adapter.notifyDataSetChanged();
                    tvSelectAll.setClickable(true);
                }
                refreshCheckAll();
            }
        });
        adapter = new NoInformAdapter(activity);
        listView.setAdapter(adapter);
    }

    /**
     * Ticks the check-all box exactly when the selection holds as many orders as the adapter has
     * rows: 4 selected of 4 rows ticks it, 3 of 4 clears it.
     */
    private void refreshCheckAll()
    {
        if (shipIds.size() == adapter.getItems().size())
        {
            checkAll.setChecked(true);
        } else
        {
            checkAll.setChecked(false);
        }
    }

    /**
     * Undoes a load that failed or was rejected. For a load-more the page number steps back, so a
     * failed request for page 3 leaves pageNo at 2 and the next scroll asks for page 3 again, and
     * the footer is closed. On page 1 only the pull-to-refresh spinner is stopped.
     */
    private void stopLoading()
    {
        if (pageNo > 1)
        {
            pageNo--;
            listView.loadComplete();
        }
        if (swipeRefreshLayout.isRefreshing())
        {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Finds the order by ship id and drops that index from all six lists. An order that is not
     * selected is ignored, and with duplicate ship ids only the first match is removed.
     */
    private void removeFromSelection(OrderDetailInfo order)
    {
        int i = shipIds.indexOf(order.getShipId());
        if (i < 0)
        {
            return;
        }
        shipIds.remove(i);
        companies.remove(i);
        phones.remove(i);
        pickCodes.remove(i);
        idxs.remove(i);
        arriveTimes.remove(i);
    }

    /**
     * initRefresh uses listView and swipeRefreshLayout, so initView must have run before this. The
     * countdown is only built here; it is started after a successful batch send.
     */
    @Override
    protected void initFragment(Bundle foregroundargs)
    {
        initRefresh();
        voiceInputHelper = new com.minovel.voice.VoiceRecognizer(context, true);
        initCountDown();
    }

    /**
     * Null until initFragment runs and again after onDestroy.
     */
    private CountDownTimer smsCountDown = null;

    /**
     * One-minute timer with one-second ticks that keeps the notify-all button disabled and
     * labelled with the whole seconds left (59500 ms left shows 59). When it ends it reloads page
     * 1 and restores the button's label.
     */
    private void initCountDown()
    {
        smsCountDown = new CountDownTimer(1 * 60 * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                btnNotifyAll.setEnabled(false);
                btnNotifyAll.setText(millisUntilFinished / 1000 + "s后点击");
            }

            @Override
            public void onFinish()
            {
                pageNo = 1;
                hasMore = true;
                loadList(startDate, endDate);
                btnNotifyAll.setEnabled(true);
                btnNotifyAll.setText("一键通知");
            }
        };
    }

    /**
     * Chooses between the list and the empty placeholder from orders alone.
     */
    private void updateEmptyState()
    {
        if (orders.size() > 0)
        {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else
        {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the range, then reloads from page 1.
     */
    @Override
    public void setDateRange(String start, String end)
    {
        this.startDate = start;
        this.endDate = end;
        reloadData();
    }

    /**
     * On page 1 the selection and the adapter's check states are wiped first, because row
     * positions restart with the new rows. The filter values are read from the host, so this
     * fragment must sit in a DeliveryListActivity or the cast fails. The reply is handled by
     * deliveryListTask.
     */
    private void loadList(String start, String end)
    {
        if (1 == pageNo)
        {
            shipIds.clear();
            companies.clear();
            phones.clear();
            pickCodes.clear();
            idxs.clear();
            arriveTimes.clear();
            adapter.checkedStates.clear();
        }
        String filterStart = ((DeliveryListActivity) getActivity()).getFilterValue1();
        String filterEnd = ((DeliveryListActivity) getActivity()).getFilterValue2();
        DeliveryNetManager.getDeliveryList(deliveryListTask, "shipment_unnotice", String.valueOf(pageNo), String.valueOf(pageSize), filterStart, filterEnd);
    }

    /**
     * Wires load-more on the list and pull-to-refresh on the swipe layout; both end in loadList.
     */
    private void initRefresh()
    {
        listView.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.
                background_dark, android.R.color.holo_red_dark, android.R.color.
                holo_green_dark, android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat
                .getColor(activity, R.color.bg_white));
        // A pull empties the list and rebinds the adapter before asking for page 1, so stale rows
        // are not shown while loading. It then unticks every row and the check-all box.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                pageNo = 1;
                hasMore = true;
                setLoadingState(LoadingLayout.Status.LOADING);
                orders.clear();
                adapter.setItems(orders);
                loadList(startDate, endDate);
                adapter.setAllChecked(false);
                tvSelectAll.setClickable(true);
                checkAll.setChecked(false);
            }
        });
    }

    /**
     * Dispatches the four action views. Each action first checks that something is selected and
     * shows a toast instead of sending when the selection is empty.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Selects every row in adapter order, like ticking check-all, clearing the lists first
            // so repeated taps do not add duplicates.
            case R.id.tv_all:
                shipIds.clear();
                companies.clear();
                phones.clear();
                pickCodes.clear();
                idxs.clear();
                arriveTimes.clear();
                adapter.setAllChecked(true);
                for (int i = 0; i < adapter.getItems().size(); i++)
                {
                    shipIds.add(adapter.getItem(i).getShipId());
                    companies.add(adapter.getItem(i).getCompany());
                    phones.add(adapter.getItem(i).getRecePhone());
                    pickCodes.add(adapter.getItem(i).getPickCode());
                    idxs.add(adapter.getItem(i).getIdx());
                    arriveTimes.add(adapter.getItem(i).getArriveTime());
                }
                if (shipIds.size() == adapter.checkedStates.size())
                {
                    checkAll.setChecked(true);
                } else
                {
                    checkAll.setChecked(false);
                }
                adapter.notifyDataSetChanged();
                break;
            // The guard reads idxs while the request sends shipIds; as parallel lists they always
            // have the same length.
            case R.id.tv_delete:
                if (idxs.size() == 0)
                {
                    ToastUtils.show("请选择要删除的运单");
                    return;
                }
                DeliveryNetManager.deleteShip(deleteTask, shipIds);
                break;
            case R.id.btn_all:
                if (shipIds.size() == 0)
                {
                    ToastUtils.show(getResources().getString(R.string.check_info_list));
                    return;
                }
                sendSmsAll();
                break;
            case R.id.btn_ex_warehouse:
                if (shipIds.size() == 0)
                {
                    ToastUtils.show(getResources().getString(R.string.check_warehouse_list));
                    return;
                }
                signAll();
                break;
            default:
                break;
        }
    }

    /**
     * Builds one message item per selected order, in selection order. More than 500 selected
     * orders is refused, and a single order without a phone stops the whole batch before anything
     * is sent. The "3" argument is passed through as given.
     */
    private void sendSmsAll()
    {
        List<SendMsgReq.SendMsgRequest.ItemsBean> items = new ArrayList<>();
        if (shipIds.size() > 500)
        {
            ToastUtils.show("一键通知不得超过500条");
            return;
        }
        for (int i = 0; i < shipIds.size(); i++)
        {
            if (StringUtils.isEmpty(phones.get(i)))
            {
                ToastUtils.show(getResources().getString(R.string.has_not_phone));
                return;
            }
            SendMsgReq.SendMsgRequest.ItemsBean item = new SendMsgReq
                    .SendMsgRequest.ItemsBean();
            item.setCompany(companies.get(i));
            item.setRecePhone(phones.get(i));
            item.setShipId(shipIds.get(i));
            item.setPickCode(pickCodes.get(i));
            item.setArriveTime(arriveTimes.get(i));
            items.add(item);
        }
        DeliveryNetManager.sendSmsRequest(sendSmsTask, items, "3");
    }

    /**
     * Sends every selected order in one check-out request; only the ship id of each item is filled
     * in.
     */
    private void signAll()
    {
        List<SignScanReq.Request.ItemsBean> items = new ArrayList<>();
        for (int i = 0; i < shipIds.size(); i++)
        {
            SignScanReq.Request.ItemsBean item = new SignScanReq.Request.ItemsBean();
            item.setShipId(shipIds.get(i));
            items.add(item);
        }
        SignNetManager.signScanRequest(signTask, items);
    }


    @Override
    protected View getContentView()
    {
        return createView();
    }

    /**
     * Reloads from page 1 with the current date range.
     */
    @Override
    protected void reloadData()
    {
        pageNo = 1;
        hasMore = true;
        loadList(startDate, endDate);
    }

    /**
     * Handles both the batch check-out and the single-row check-out button. A null body shows a
     * failure toast and posts "entry_fail" under "ex_warehouse_state". Success needs result true
     * and code 0; it then reloads page 1, unticks everything and posts "ex_warehouse_success".
     * Result true with any other code changes nothing on screen.
     */
    HttpTask signTask = new HttpTask<SignScanReq, SignScanRes>(activity)
    {
        @Override
        public void onTrueMsg(SignScanReq req, SignScanRes res)
        {
            handleSignResult(req, res);
        }

        public void handleSignResult(SignScanReq req, SignScanRes res)
        {
            SignScanRes.Response response = res.getBody();
            if (response == null)
            {
                ToastUtils.show("出库失败");
                EventBus.getDefault().post(new KeyValue<>("ex_warehouse_state", "entry_fail"));
                return;
            }
            if (response.isResult())
            {
                if (response.getCode() == 0)
                {
                    pageNo = 1;
                    hasMore = true;
                    loadList(startDate, endDate);
                    adapter.setAllChecked(false);
                    checkAll.setChecked(false);
                    ToastUtils.show("出库成功");
                    EventBus.getDefault().post(new KeyValue<>("ex_warehouse_state", "ex_warehouse_success"));
                }
            } else
            {
                ToastUtils.show(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage());
            }
        }
    };

    /**
     * Only request code 1, the OCR screen opened from a row, is handled, and results without data
     * are ignored. The recognized phone is validated before it is attached to selectedOrder; an
     * invalid one only shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (data == null)
        {
            return;
        }
        switch (requestCode)
        {
            case 1:
                if (selectedOrder == null)
                {
                    return;
                }
                String phone = data.getStringExtra("phone");
                if (!PhoneUtils.isValidPhone(phone, false))
                {
                    ToastUtils.show("手机号识别失败");
                } else
                {
                    DeliveryNetManager.addPhoneRequest(addPhoneTask, phone, selectedOrder.getCompany(), selectedOrder.getShipId());

                }
                break;
        }
    }

    /**
     * On success the list is emptied and page 1 reloaded, so deleted rows disappear; the selection
     * lists are cleared by the page-1 branch of loadList.
     */
    private HttpTask<DeleteShipReq, DeleteShipRes> deleteTask = new HttpTask<DeleteShipReq, DeleteShipRes>
            (activity)
    {
        @Override
        public void onTrueMsg(DeleteShipReq dData, DeleteShipRes dInfo)
        {
            handleDeleteResult(dData, dInfo);
        }

        public void handleDeleteResult(DeleteShipReq dData, DeleteShipRes dInfo)
        {
            DeleteShipRes.Response response = dInfo.getBody();
            if (response == null)
            {
                ToastUtils.show("接口异常");
                return;
            }
            if (response.isResult())
            {
                ToastUtils.show("删除成功");
                orders.clear();
                adapter.setItems(orders);
                pageNo = 1;
                hasMore = true;
                loadList(startDate, endDate);
                adapter.setAllChecked(false);
                checkAll.setChecked(false);
            } else
            {
                ToastUtils.show(StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response
                        .getMessage());
            }
        }
    };

    /**
     * List-page callback. A success, a false reply and a network error each end either in a
     * rebound list or in stopLoading, so the spinner and footer are always closed.
     */
    private HttpTask<DeliveryReq, DeliveryRes> deliveryListTask = new HttpTask<DeliveryReq,
            DeliveryRes>(activity)
    {
        @Override
        public void onTrueMsg(DeliveryReq dData, DeliveryRes dInfo)
        {
            handleSuccess(dData, dInfo);
        }

        @Override
        public void onErrorMsg(DeliveryReq dData)
        {
            handleError(dData);
        }

        @Override
        public void onFalseMsg(DeliveryReq dData, DeliveryRes dInfo)
        {
            handleFalse(dData, dInfo);
        }

        public void handleSuccess(DeliveryReq netData, DeliveryRes netInfo)
        {
            // A false result only closes the loading indicators. A missing data block leaves the
            // list and the loading state as they were.
            if (!netInfo.getBody().isResult())
            {
                stopLoading();
                return;
            }
            if (netInfo.getBody().getData() == null) return;
            DeliveryRes.DeliveryResponse.DataBean deliveryResponse = netInfo.getBody().getData();
            // With pageSize 10, a page of 10 rows sets hasMore true and a page of 7 sets it false,
            // after which onLoadMore only closes the footer. A full last page allows one more
            // request, which returns no rows and then clears hasMore.
            hasMore = deliveryResponse.getRows().size() >= pageSize;
            // Page 1 takes the response's row list as orders; later pages are appended to it and
            // the load-more footer is closed.
            if (1 == pageNo)
            {
                orders = deliveryResponse.getRows();
            } else
            {
                listView.loadComplete();
                orders.addAll(deliveryResponse.getRows());
            }
            if (swipeRefreshLayout.isRefreshing())
            {
                swipeRefreshLayout.setRefreshing(false);
            }
            updateEmptyState();
            setLoadingState(checkListState(orders));
            adapter.setItems(orders);
            refreshCheckAll();
            // Publishes the server's total under "NotInform" to other EventBus subscribers.
            EventBus.getDefault().post(new KeyValue<>("NotInform", deliveryResponse.getTotal()));
        }

        // Shows the reply's message; stopLoading steps the page number back for a failed
        // load-more.
        public void handleFalse(DeliveryReq netData, DeliveryRes netInfo)
        {
            super.onFalseMsg(netData, netInfo);
            stopLoading();
            ToastUtils.show(netInfo.getMsg());
        }

        public void handleError(DeliveryReq netData)
        {
            super.onErrorMsg(netData);
            stopLoading();
        }
    };

    /**
     * Batch notify callback. Code -5 opens the recharge dialog before the result flag is looked
     * at. On success it starts the countdown, which keeps the notify-all button disabled for a
     * minute and reloads when it ends, and also reloads page 1 right away and unticks everything.
     */
    private HttpTask<SendMsgReq, SendMsgRes> sendSmsTask = new HttpTask<SendMsgReq, SendMsgRes>
            (activity)
    {
        @Override
        public void onTrueMsg(SendMsgReq dData, SendMsgRes dInfo)
        {
            handleSendResult(dData, dInfo);
        }

        @Override
        public void onFalseMsg(SendMsgReq dData, SendMsgRes dInfo)
        {
            handleFalse(dData, dInfo);
        }

        public void handleSendResult(SendMsgReq data, SendMsgRes info)
        {
            SendMsgRes.SendMsgResponse response = info.getBody();
            if (response == null)
            {
                ToastUtils.show("接口异常");
                return;
            }
            if (response.getCode() == -5)
            {
                ToPieceNetNewManager.showMsgRechargeDialog(response.getCode(), NoInformFragment.this.getContext());
                return;
            }
            if (response.isResult())
            {
                smsCountDown.start();
                ToastUtils.show("已发送");
                pageNo = 1;
                hasMore = true;
                loadList(startDate, endDate);
                adapter.setAllChecked(false);
                checkAll.setChecked(false);
            } else
            {
                ToastUtils.show(StringUtils.isEmpty(response.getMessage()) ? "发送失败" : response.getMessage());
            }
        }

        public void handleFalse(SendMsgReq dData, SendMsgRes dInfo)
        {
            super.onFalseMsg(dData, dInfo);
            ToastUtils.show(dInfo.getMsg());
        }
    };
    /**
     * Used by the phone watcher and by the OCR result. Success reloads page 1 so the row shows the
     * new phone; failure shows the server's message or a fallback text.
     */
    private HttpTask<AddPhoneReq, AddPhoneRes> addPhoneTask = new HttpTask<AddPhoneReq,
            AddPhoneRes>(activity)
    {
        @Override
        public void onTrueMsg(AddPhoneReq dData, AddPhoneRes dInfo)
        {
            handleAddPhoneResult(dData, dInfo);
        }

        public void handleAddPhoneResult(AddPhoneReq data, AddPhoneRes info)
        {
            if (info.getBody().isResult())
            {
                ToastUtils.show("添加手机号成功");
                pageNo = 1;
                hasMore = true;
                loadList(startDate, endDate);
            } else
            {
                ToastUtils.show(StringUtils.isEmpty(info.getBody().getMessage()) ? "添加手机号失败" : info.getBody()
                        .getMessage());
            }
        }
    };

    /**
     * Single-row send callback, paired first-in first-out with sentOrders. A success, a false
     * reply and a network error each remove the oldest entry, so every reply consumes exactly one
     * queued order.
     */
    private HttpTask<SendMsgReq, SendMsgRes> resendSmsTask = new HttpTask<SendMsgReq, SendMsgRes>
            (activity)
    {
        @Override
        public void onTrueMsg(SendMsgReq dData, SendMsgRes dInfo)
        {
            handleResendResult(dData, dInfo);
        }

        @Override
        public void onFalseMsg(SendMsgReq dData, SendMsgRes dInfo)
        {
            handleFalse(dData, dInfo);
        }

        @Override
        public void onErrorMsg(SendMsgReq dData)
        {
            super.onErrorMsg(dData);
            if (!sentOrders.isEmpty())
            {
                sentOrders.remove(0);
            }
        }

        public void handleResendResult(SendMsgReq data, SendMsgRes info)
        {
            // The entry is taken before any check, so a null body or the recharge code still
            // consumes this reply's order and later replies stay matched.
            OrderDetailInfo sent = sentOrders.isEmpty() ? null : sentOrders.remove(0);
            SendMsgRes.SendMsgResponse response = info.getBody();
            if (response == null)
            {
                ToastUtils.show("接口异常");
                return;
            }
            if (response.getCode() == -5)
            {
                ToPieceNetNewManager.showMsgRechargeDialog(response.getCode(), NoInformFragment.this.getContext());
                return;
            }
            if (info.getBody().isResult())
            {
                ToastUtils.show("已发送");
                // The row is found by its order, so a reload or another send in between does
                // not remove a different row.
                int selectedPosition = adapter.getItems().indexOf(sent);
                if (selectedPosition >= 0)
                {
                    // Check states are keyed by position, so they are shifted up before the row
                    // goes: 4 rows with states a, b, c, d and the sent row at 1 become a, c, d,
                    // false. The order is then dropped from the selection lists and check-all is
                    // re-synced.
                    int count = adapter.getItems().size();
                    for (int i = selectedPosition; i < count - 1; i++)
                    {
                        adapter.checkedStates.put(i, adapter.checkedStates.get(i + 1));
                    }
                    adapter.checkedStates.put(count - 1, false);
                    adapter.remove(sent);
                    removeFromSelection(sent);
                    refreshCheckAll();
                }
                // Posts "NotInformChange" with an empty value after any successful send, even when
                // the row was no longer shown.
                EventBus.getDefault().post(new KeyValue<>("NotInformChange", ""));
            } else
            {
                ToastUtils.show("发送失败");
            }
        }

        public void handleFalse(SendMsgReq dData, SendMsgRes dInfo)
        {
            super.onFalseMsg(dData, dInfo);
            if (!sentOrders.isEmpty())
            {
                sentOrders.remove(0);
            }
            ToastUtils.show(dInfo.getMsg());
        }
    };

    /**
     * Hiding only unticks the check-all box; the selection lists and the row states stay as they
     * were.
     */
    @Override
    protected void onHidden()
    {
        if (checkAll != null)
        {
            checkAll.setChecked(false);
        }

        super.onHidden();
    }

    /**
     * Runs on the main thread, and a null event is ignored. "NotInformRefresh" reloads page 1
     * every time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue)
    {
        if (StringUtils.isNotNull(keyValue))
        {
            switch (keyValue.getKey())
            {
                case "NotInformRefresh":
                    pageNo = 1;
                    hasMore = true;
                    loadList(startDate, endDate);
                    break;
                case "back_state":
                    // Reloads from page 1, and only when the returned state is the unnotified list.
                    if (StringUtils.allSameNonEmpty(String.valueOf(keyValue.getValue()), "shipment_unnotice"))
                    {
                        pageNo = 1;
                        hasMore = true;
                        loadList(startDate, endDate);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected boolean usesLazyLoad()
    {
        return true;
    }

    /**
     * Called when the list is scrolled to its end; with no more pages it only closes the footer.
     */
    @Override
    public void onLoadMore()
    {
        if (hasMore)
        {
            pageNo++;
            loadList(startDate, endDate);
        } else
        {
            listView.loadComplete();
        }
    }

    /**
     * Unregisters from EventBus to match onAttach and releases the voice recognizer. The timer is
     * cancelled and nulled so its onFinish cannot start a reload after the fragment is gone.
     */
    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        if (orders != null)
        {
            orders.clear();
        }
        if (shipIds != null)
        {
            shipIds.clear();
        }
        if (companies != null)
        {
            companies.clear();
        }
        if (phones != null)
        {
            phones.clear();
        }
        if (pickCodes != null)
        {
            pickCodes.clear();
        }
        if (idxs != null)
        {
            idxs.clear();
        }
        if (arriveTimes != null)
        {
            arriveTimes.clear();
        }
        if (voiceInputHelper != null)
        {
            voiceInputHelper.release();
        }
        if (smsCountDown != null)
        {
            smsCountDown.cancel();
            smsCountDown = null;
        }
        super.onDestroy();
    }

    /**
     * Binds one order per row. Its checkbox, send, check-out, phone, OCR and detail handlers write
     * straight into the fragment's selection lists and tasks.
     */
    public class NoInformAdapter extends ListItemAdapter<OrderDetailInfo>
    {

        /**
         * Position whose phone edit button armed editing, or -1 when no row is armed; the focus
         * listener acts only for this row.
         */
        private int lastFocusPosition = -1;
        /**
         * Check flag per row position, not per order, so when rows shift the map must be shifted
         * too, as the single-send callback does. Keys are only ever added or overwritten here, so
         * the map can hold more keys than there are rows.
         */
        private HashMap<Integer, Boolean> checkedStates = new HashMap<>();

        public NoInformAdapter(Context context)
        {
            super(context);
            setAllChecked(false);
        }

        /**
         * Writes the flag for positions 0 to items.size() - 1 only; any higher keys left from an
         * earlier, longer list keep their old value.
         */
        public void setAllChecked(boolean isChecked)
        {
            for (int i = 0; i < items.size(); i++)
            {
                checkedStates.put(i, isChecked);
            }
        }

        @Override
        protected int getItemLayoutId()
        {
            return R.layout.item_no_inform;
        }

        @Override
        protected View getItemView(final int position, View convertView, ViewGroup parent,
                                   ViewHolder holder)
        {
            final OrderDetailInfo order = getItem(position);
            LinearLayout llGroup = convertView.findViewById(R.id.ll_group);
            final ImageView ivCommon = convertView.findViewById(R.id.iv_common);
            TextView tvName = convertView.findViewById(R.id.tv_name);
            TextView tvNo = convertView.findViewById(R.id.tv_no);
            TextView tvTime = convertView.findViewById(R.id.tv_time);
            TextView tvTakeCode = convertView.findViewById(R.id.tv_take_code);
            final EditText etPhone = convertView.findViewById(R.id.et_phone);
            TextView tvAddress = convertView.findViewById(R.id.tv_address);
            ImageView ivSendSms = convertView.findViewById(R.id.iv_send_sms);
            final ImageView ivOcr = convertView.findViewById(R.id.iv_ocr);
            final ImageView ivVoice = convertView.findViewById(R.id.iv_voice);
            ImageView ivPhone = convertView.findViewById(R.id.iv_change_phone);
            ImageView ivQuestionPiece = convertView.findViewById(R.id.iv_question_piece);
            ImageView ivExWarehouse = convertView.findViewById(R.id.iv_ex_warehouse);
            // The company code picks the logo; any code not listed gets the same fallback image as
            // the "express_other" code.
            switch (order.getCompany())
            {
                case "express_prisalin":
                    ivCommon.setImageResource(R.drawable.express_prisalin);
                    break;
                case "express_shentong":
                    ivCommon.setImageResource(R.drawable.express_shentong);
                    break;
                case "express_zhongtong":
                    ivCommon.setImageResource(R.drawable.express_zhongtong);
                    break;
                case "express_yuantong":
                    ivCommon.setImageResource(R.drawable.express_yuantong);
                    break;
                case "express_shunfeng":
                    ivCommon.setImageResource(R.drawable.express_shunfeng);
                    break;
                case "express_baishi":
                    ivCommon.setImageResource(R.drawable.express_baishi);
                    break;
                case "express_youzheng":
                    ivCommon.setImageResource(R.drawable.express_youzheng);
                    break;
                case "express_ems":
                    ivCommon.setImageResource(R.drawable.express_ems);
                    break;
                case "express_tiantian":
                    ivCommon.setImageResource(R.drawable.express_tiantian);
                    break;
                case "express_zhaijisong":
                    ivCommon.setImageResource(R.drawable.express_zhaijisong);
                    break;
                case "express_yousu":
                    ivCommon.setImageResource(R.drawable.express_yousu);
                    break;
                case "express_quanfeng":
                    ivCommon.setImageResource(R.drawable.express_quanfeng);
                    break;
                case "express_kuaijie":
                    ivCommon.setImageResource(R.drawable.express_kuaijie);
                    break;
                case "express_guotong":
                    ivCommon.setImageResource(R.drawable.express_guotong);
                    break;
                case "express_debang":
                    ivCommon.setImageResource(R.drawable.express_debang);
                    break;
                case "express_anneng":
                    ivCommon.setImageResource(R.drawable.express_anneng);
                    break;
                case "express_suer":
                    ivCommon.setImageResource(R.drawable.express_suer);
                    break;
                case "express_eyoubao":
                    ivCommon.setImageResource(R.drawable.express_eyoubao);
                    break;
                case "express_other":
                    ivCommon.setImageResource(R.drawable.express_other);
                    break;
                default:
                    ivCommon.setImageResource(R.drawable.express_other);
                    break;
            }
            CheckBox ckMessage = convertView.findViewById(R.id.ck_message);
            tvNo.setText(order.getShipId());
            // Shows the first ten characters of the arrival time; an empty value or one shorter
            // than ten characters shows nothing.
            if (StringUtils.isEmpty(order.getArriveTime())|| order.getArriveTime().length() < 10)
            {
                tvTime.setText("");
            } else
            {
                tvTime.setText(order.getArriveTime().substring(0,10));
            }

            tvTakeCode.setText(StringUtils.isEmpty(order.getPickCode()) ? "" : order.getPickCode());
            // Missing name, phone or address show placeholder texts. The name is cut to 10
            // characters, the address to 20, and the phone is masked.
            tvName.setText(StringUtils.isEmpty(order.getReceName()) ? "未知姓名" : StringUtils
                    .ellipsize(order.getReceName(),
                            10));
            etPhone.setText(StringUtils.isEmpty(order.getRecePhone()) ? "未知手机号" : StringUtils.maskPhone(order.getRecePhone
                    ()));
            tvAddress.setText(StringUtils.isEmpty(order.getReceAddress()) ? "未知地址" : StringUtils.ellipsize(order.getReceAddress(), 20));
            // The listener is set before the setChecked call below on a possibly recycled view.
            // The isPressed guard makes only real taps change the selection, so restoring the
            // saved state does not add the order a second time.
            ckMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if (!buttonView.isPressed())
                    {
                        return;
                    }
                    checkedStates.put(position, isChecked);
                    if (isChecked)
                    {
                        shipIds.add(order.getShipId());
                        companies.add(order.getCompany());
                        phones.add(order.getRecePhone());
                        pickCodes.add(order.getPickCode());
                        idxs.add(order.getIdx());
                        arriveTimes.add(order.getArriveTime());
                    } else
                    {
                        // Removal is by the order's index in shipIds, applied to every list.
                        removeFromSelection(order);
                    }
                    refreshCheckAll();
                }
            });
            // Restores this row's box from the map whenever the map has any entries.
            if (checkedStates.size() != 0)
            {
                ckMessage.setChecked(checkedStates.get(position));
            }
            // A row without a phone cannot be sent; the order is queued in sentOrders before the
            // request so the reply can find it.
            ivSendSms.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (StringUtils.isEmpty(order.getRecePhone()))
                    {
                        ToastUtils.show("请先添加手机号");
                        return;
                    }
                    // Queued so that the resend callback knows which row to remove.
                    sentOrders.add(order);
                    DeliveryNetManager.sendSmsRequest(resendSmsTask, getItem(position), "3");
                }
            });
            // Single check-out uses the same signTask as the batch button, so success reloads page
            // 1 the same way.
            ivExWarehouse.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SignNetManager.signScanRequest(signTask, "", "", "", order.getShipId());
                }
            });
            // Opens the detail screen with the converted order; when the converter returns null
            // nothing opens. On API 21 and up the logo image is shared into the new screen under
            // the named transition.
            llGroup.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    DeliveryInfo info = DeliveryConverter.toDeliveryInfo(getItem(position));
                    if (info == null)
                    {
                        return;
                    }
                    Intent intent = new Intent(activity, NotInformDetailActivity.class);
                    intent.putExtra("DeliveryInfo", info);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    {
                        String name = NoInformFragment.this.getResources().getString(R.string.transition_delivery_item);
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation
                                (activity, ivCommon, name);
                        NoInformFragment.this.startActivity(intent, options.toBundle());
                    } else
                    {
                        NoInformFragment.this.startActivity(intent);
                    }
                }
            });
            // Fires when the field holds exactly 11 characters: it hides the keyboard and
            // validates the number. An invalid number restores the masked original phone, and a
            // valid one is sent as the row's new phone. It is attached only while the armed row's
            // field has focus.
            final TextWatcher watcher = new TextWatcher()
            {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int
                        after)
                {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int
                        count)
                {
                    if (s.length() == 11)
                    {
                        FocusUtils.unfocusAndHideKeyboard(etPhone, activity);
                        String rePhone = s.toString().trim();
                        if (!PhoneUtils.isValidPhone(rePhone, false))
                        {
                            ToastUtils.show("请输入正确的手机号");
                            etPhone.setText(StringUtils.isEmpty(order.getRecePhone()) ? "未知手机号" :
                                    StringUtils.maskPhone(order.getRecePhone())
                            );
                            return;
                        }
                        DeliveryNetManager.addPhoneRequest(addPhoneTask, rePhone, order.getCompany(), order.getShipId());
                    }
                }

                @Override
                public void afterTextChanged(Editable s)
                {

                }
            };
            // Only the row stored in lastFocusPosition attaches the watcher on focus and detaches
            // it on blur, so focus passing through other rows' fields never sends a phone request.
            etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    if (position != lastFocusPosition)
                    {
                        return;
                    }
                    if (hasFocus)
                    {
                        LogUtils.error(position + "是否获取了焦点：" + hasFocus);
                        etPhone.addTextChangedListener(watcher);
                    } else
                    {
                        etPhone.removeTextChangedListener(watcher);
                    }
                }
            });
            // Works as a toggle. The first tap arms this row, moves the cursor to the end and
            // shows the keyboard. A tap while focused unfocuses first, while lastFocusPosition
            // still matches, so the focus listener removes the watcher. An invalid number restores
            // the masked phone and leaves the row armed; a valid one clears lastFocusPosition,
            // since sending is done by the watcher.
            ivPhone.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (etPhone.hasFocus())
                    {
                        FocusUtils.unfocusAndHideKeyboard(etPhone, activity);
                        LogUtils.error(position + "失去焦点了");
                        String rePhone = etPhone.getText().toString().trim();
                        if (!PhoneUtils.isValidPhone(rePhone, false))
                        {
                            ToastUtils.show("请输入正确的手机号");
                            etPhone.setText(StringUtils.isEmpty(order.getRecePhone()) ? "未知手机号" : StringUtils.maskPhone(order
                                    .getRecePhone
                                            ()));
                            return;
                        }
                        lastFocusPosition = -1;

                    } else
                    {
                        LogUtils.error(position + "获取焦点了");
                        lastFocusPosition = position;
                        etPhone.setSelection(etPhone.getText().toString().length());
                        FocusUtils.focusAndShowKeyboard(etPhone);
                    }
                }
            });
            ivVoice.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    voiceInputHelper.start(new com.minovel.voice.RecordListener()
                    {

                    });
                }
            });
            // Remembers the row before opening OCR with request code 1; the phone comes back
            // through onActivityResult.
            ivOcr.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    selectedOrder = order;
                    Intent intent = new Intent(activity, OcrActivity.class);
                    startActivityForResult(intent, 1);
                }
            });
            // Opens the problem-parcel screen for this order, passing its ship id, its company and
            // the unnotified state.
            ivQuestionPiece.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(activity, DeliveryProExpActivity.class);
                    intent.putExtra("shipId", order.getShipId());
                    intent.putExtra("company", order.getCompany());
                    intent.putExtra("state", "shipment_unnotice");
                    NoInformFragment.this.startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Pads checkedStates with false for positions it lacks: a map of 10 keys and 20 items adds
         * keys 10 to 19. Keys beyond the new item count are kept.
         */
        @Override
        public void setItems(List<OrderDetailInfo> items)
        {
            super.setItems(items);
            if (checkedStates.size() < items.size())
            {
                for (int i = checkedStates.size(); i < items.size(); i++)
                {
                    checkedStates.put(i, false);
                }
            }
        }
    }


}
