/*
 * Shows a paged list of shipments in the "shipment_unnotice" state and lets the user notify,
 * delete or check out selected rows in bulk, or act on a single row. Each page request goes
 * through mDeliveryTask, which replaces the rows on page 1 or appends them on later pages.
 * Selection lives in two places that must agree: the adapter's position-to-checked map and six
 * parallel lists holding the selected rows' fields at matching indexes. Each successful action
 * reloads page 1, which also clears the selection. EventBus is registered in onAttach and
 * unregistered in onDestroy; it carries row counts out and refresh requests in.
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

import com.minovel.speech.RecognizerResultListener;
import com.minovel.speech.SpeechRecProxy;
import com.star.merchant.common.bean.MessageEvent;
import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.star.merchant.common.ui.fragment.BaseLoadingFragment;
import com.star.merchant.common.ui.widget.LoadMoreListView;
import com.star.merchant.common.ui.widget.load.LoadingLayout;
import com.star.merchant.common.utils.CheckUtils;
import com.star.merchant.common.utils.EditTextUtils;
import com.star.merchant.common.utils.LogUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.activity.DeliveryProExpActivity;
import com.prisalin.agentapp.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp.function.delivery.bean.DeliveryInfo;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.db.DeliveryListService;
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
import com.prisalin.agentapp.function.in_warehouse.activity.RecognizePhoneNewActivity;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetNewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 未通知待取件界面
 */
public class NotInformFragment extends BaseLoadingFragment implements View.OnClickListener, LoadMoreListView.OnRefreshListener {

    private LoadMoreListView lv_no_inform;
    private TextView tv_all, tv_delete;
    private Button btn_all, btn_ex_warehouse;
    /**
     * Rows shown by the adapter. A page-1 response replaces this reference with the response's own
     * row list, and later pages append to it.
     */
    private List<OrderDetailInfo> list = new ArrayList<>();
    private List<OrderDetailInfo> removeList = new ArrayList<>();
    /**
     * Start of six parallel selection lists: index i in every one of them belongs to the same
     * selected row. Every add, remove or clear must touch all six, or the batch requests built
     * from them would mix fields of different rows.
     */
    private List<String> ShipIdList = new ArrayList<>();
    private List<String> expressList = new ArrayList<>();
    private List<String> phoneList = new ArrayList<>();
    private List<String> pickUpCodeList= new ArrayList<>();
    private List<String> idList= new ArrayList<>();
    private List<String> timeList= new ArrayList<>();
    /**
     * pageNum is the page most recently requested, starting at 1. pageSize is both the request
     * size and the threshold used to decide whether more pages exist.
     */
    private int pageNum = 1, pageSize = 10;
    /**
     * Set from the last response: true when it returned at least pageSize rows. onLoadingMore asks
     * for another page only while this is true.
     */
    private boolean hasMore = true;
    /**
     * Set by onDeliverySearch and passed on to initData, which builds its request from the host
     * activity's filter values instead.
     */
    private String company, date;
    private CheckBox ck_all;
    private NotInformAdapter adapter;
    private Activity activity;
    private UserInfo userInfo;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Request code for RecognizePhoneNewActivity. Its result is matched in onActivityResult.
     */
    private static final int REQ_RECOGNIZE_PHONE = 0x001;
    /**
     * Row whose OCR button was tapped last. onActivityResult attaches the recognized phone number
     * to this row.
     */
    private OrderDetailInfo currentInfo;
    private DeliveryListService deliveryService;
    private SpeechRecProxy speechRecProxy;
    private RelativeLayout rl_empty;



    /**
     * Created in initCreated and started after a successful bulk notice. It keeps btn_all disabled
     * until it finishes, and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer=null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws. The EventBus registration
        // made here is undone in onDestroy.
        activity = (Activity) context;
        EventBus.getDefault().register(this);
    }

    @Override
    protected View setContentView() {
        return UIUtils.inflate(R.layout.fragment_no_inform);
    }

    @Override
    protected void init() {
        userInfo = SPManager.getUser();

        deliveryService = new DeliveryListService();
    }

    @Override
    protected boolean isNeedLoadEveryTime() {
        return true;
    }

    @Override
    protected void initView(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        lv_no_inform = (LoadMoreListView) view.findViewById(R.id.lv_no_inform);
        rl_empty = (RelativeLayout)view.findViewById(R.id.rl_empty);
        tv_all = (TextView) view.findViewById(R.id.tv_all);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        btn_all = (Button) view.findViewById(R.id.btn_all);
        btn_ex_warehouse = (Button) view.findViewById(R.id.btn_ex_warehouse);
        ck_all = (CheckBox) view.findViewById(R.id.ck_all);
        tv_all.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        btn_all.setOnClickListener(this);
        btn_ex_warehouse.setOnClickListener(this);
        // The select-all box rebuilds the six lists from every loaded row when checked, and
        // empties them when unchecked. tv_all stays unclickable while everything is selected.
        // isAll then re-derives the box state from the counts. With zero rows, unchecking still
        // ends checked, because 0 selected equals 0 rows.
        ck_all.setOnClickListener((v) -> {
            if (ck_all.isChecked()) {
                ShipIdList.clear();
                expressList.clear();
                phoneList.clear();
                pickUpCodeList.clear();
                idList.clear();
                timeList.clear();
                // This only sets map keys for the rows currently in the adapter. Keys beyond that
                // keep their old values.
                adapter.configCheckMap(true);
                for (int i = 0; i < adapter.getData().size(); i++) {
                    ShipIdList.add(adapter.getItem(i).getShipId());
                    expressList .add(adapter.getItem(i).getCompany());
                    phoneList.add(adapter.getItem(i).getRecePhone());
                    pickUpCodeList.add(adapter.getItem(i).getPickCode());
                    idList.add(adapter.getItem(i).getIdx());
                    timeList.add(adapter.getItem(i).getArriveTime());
                }
                adapter.notifyDataSetChanged();
                tv_all.setClickable(false);

            } else {
                ShipIdList.clear();
                expressList .clear();
                phoneList.clear();
                pickUpCodeList.clear();
                idList.clear();
                timeList.clear();
                adapter.configCheckMap(false);
                adapter.notifyDataSetChanged();
                tv_all.setClickable(true);
            }
            isAll();
        });
        // The adapter is created after the checkbox listener is attached. The listener reads it
        // only when clicked, so this order is enough.
        adapter = new NotInformAdapter(activity);
        lv_no_inform.setAdapter(adapter);

    }

    /**
     * Checks the select-all box only when the selected count equals the loaded row count. For
     * example, 10 of 10 selected checks it. After loading more, 10 of 20 unchecks it. An empty
     * list counts as all selected.
     */
    private void isAll(){
        if ((ShipIdList.size() == adapter.getData().size())  ) {
            ck_all.setChecked(true);
        } else {
            ck_all.setChecked(false);
        }
    }
    @Override
    protected void initCreated(Bundle savedInstanceState) {

        initRefreshLayout();
        // The speech proxy is used by each row's voice button and closed in onDestroy.
        speechRecProxy = new SpeechRecProxy(mContext, true);
        initCountTimer();

    }


    private void  initCountTimer(){
        // Runs for 60000 ms with a tick every 1000 ms. Each tick shows the whole seconds left by
        // integer division, so 45300 ms left shows 45. When it finishes, page 1 is reloaded and
        // the button text and enabled state are restored.
        countDownTimer=new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_all.setEnabled(false);
                btn_all.setText(millisUntilFinished / 1000 + "s后点击");
            }
            @Override
            public void onFinish() {
                pageNum = 1;
                hasMore = true;
                initData(company, date);
                btn_all.setEnabled(true);
                btn_all.setText("一键通知");
            }
        };
    }

    /**
     * 根据运单数据刷新UI显示
     */
    private void refresh() {
        // Swaps between the list and the empty placeholder based on the row count alone.
        if (list.size() > 0) {
            rl_empty.setVisibility(View.GONE);
            lv_no_inform.setVisibility(View.VISIBLE);
        } else {
            lv_no_inform.setVisibility(View.GONE);
            rl_empty.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Used when a page request fails. If the failed request was a later page, pageNum is rolled
     * back so the next load-more asks for the same page again. For example, page 3 fails, pageNum
     * returns to 2, and the next scroll requests 3 again. The swipe spinner is stopped in every
     * case.
     */
    private void finishLoading() {
        if (pageNum > 1) {
            pageNum--;
            lv_no_inform.loadMoreComplete();
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 快递公司与配送日期筛选
     *
     * @param currentCompany
     * @param currentDate
     */
    @Override
    public void onDeliverySearch(String currentCompany, String currentDate) {
        // Stores the chosen filters, then restarts from page 1 through load().
        company = currentCompany;
        date = currentDate;
        load();
    }

    /**
     * 初始化数据
     *
     * @param company 快递公司
     */
    private void   initData(final String company, final String date) {

        // A page-1 load replaces all rows, so the old selection would point at rows that are gone.
        // The lists and the map are emptied here, and setData later refills the map with false
        // entries.
        if (1 == pageNum) {

            ShipIdList.clear();
            expressList .clear();
            phoneList.clear();
            pickUpCodeList.clear();
            idList.clear();
            timeList.clear();
            adapter.isSelected.clear();
        }

        // The host must be DeliveryListActivity, or these casts throw. The request uses these
        // filter values, not the company and date arguments.
        String filterCompany = ((DeliveryListActivity)getActivity()).getFilterValue1();
        String filterDate = ((DeliveryListActivity)getActivity()).getFilterValue2();

        // Page number and size are sent as strings. The reply arrives in mDeliveryTask, which
        // merges it into list by pageNum.
        DeliveryNetManager.getDeliveryList(mDeliveryTask, "shipment_unnotice", String.valueOf(pageNum),
                String.valueOf(pageSize), filterCompany, filterDate);
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshLayout() {

        lv_no_inform.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.background_dark,
                android.R.color.holo_red_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark);
        swipeRefreshLayout.setDistanceToTriggerSync(100);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ContextCompat.getColor(activity, R.color.bg_white));
        // Pull-to-refresh restarts paging and empties the rows and the selection at once, so the
        // old rows vanish before the new page arrives.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            pageNum = 1;
            hasMore=true;
            show(LoadingLayout.LoadResult.LOADING);
            list.clear();
            adapter.setData(list);
            initData(company, date);
            adapter.configCheckMap(false);
            tv_all.setClickable(true);
            ck_all.setChecked(false);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Selects every loaded row by rebuilding the six lists from scratch. The box state
            // here is compared with the size of the adapter's selection map, which setData only
            // grows, rather than with the row count.
            case R.id.tv_all:
                //全选
                ShipIdList.clear();
                expressList .clear();
                phoneList.clear();
                pickUpCodeList.clear();
                idList.clear();
                timeList.clear();
                adapter.configCheckMap(true);
                for (int i = 0; i < adapter.getData().size(); i++) {
                    ShipIdList.add(adapter.getItem(i).getShipId());
                    expressList .add(adapter.getItem(i).getCompany());
                    phoneList.add(adapter.getItem(i).getRecePhone());
                    pickUpCodeList.add(adapter.getItem(i).getPickCode());
                    idList.add(adapter.getItem(i).getIdx());
                    timeList.add(adapter.getItem(i).getArriveTime());
                }
                if ((ShipIdList.size() == adapter.isSelected.size())  ) {
                    ck_all.setChecked(true);
                } else {
                    ck_all.setChecked(false);
                }
                adapter.notifyDataSetChanged();
                break;
            // The guard checks idList, but the request sends ShipIdList. Both have the same length
            // because the lists are kept parallel.
            case R.id.tv_delete:
                //删除
                if (idList.size() == 0) {
                    UIUtils.showToastSafe("请选择要删除的运单");
                    return;
                }

                DeliveryNetManager.deleteShip(mDeleteTask, ShipIdList);
                break;
            // Bulk notices need at least one selected row. sendAllMsg applies the remaining
            // limits.
            case R.id.btn_all:
                //发送全部短信
                if (ShipIdList.size() == 0) {
                    UIUtils.showToastSafe(getResources().getString(R.string.check_info_list));
                    return;
                }
                sendAllMsg();
                break;
            // Bulk check-out of the selected rows. Only their ship ids are sent.
            case R.id.btn_ex_warehouse:
                //出库
                if (ShipIdList.size() == 0) {
                    UIUtils.showToastSafe(getResources().getString(R.string.check_warehouse_list));
                    return;
                }
                exWareHouse();
                break;
        }
    }

    /**
     * 批量发送
     */
    private void sendAllMsg() {

        // This local list shadows the field of the same name. It holds only the request items.
        List<SendMsgReq.SendMsgRequest.ItemsBean> list = new ArrayList<>();


        // A batch of more than 500 is refused entirely. For example, 501 selected rows send
        // nothing.
        if(ShipIdList.size()>500){
            UIUtils.showToastSafe("一键通知不得超过500条");
            return ;
        }
        // Items are built by the same index from the parallel lists. A single selected row without
        // a phone aborts the whole batch before any request is made.
        for (int i = 0; i < ShipIdList.size(); i++) {
            if (StringUtils.isEmpty(phoneList .get(i))) {
                UIUtils.showToastSafe(getResources().getString(R.string.has_not_phone));
                return;
            }
            SendMsgReq.SendMsgRequest.ItemsBean bean = new SendMsgReq.SendMsgRequest.ItemsBean();
            bean.setCompany(expressList.get(i));
            bean.setRecePhone(phoneList.get(i));
            bean.setShipId(ShipIdList.get(i));
            bean.setPickCode(pickUpCodeList.get(i));
            bean.setArriveTime(timeList.get(i));
            list.add(bean);
        }
        DeliveryNetManager.sendSmsRequest(mSmsAllTask, list,"3");
    }

    /**
     * 扫码出库
     */
    private void exWareHouse() {

        // One item per selected ship id, in selection order.
        List<SignScanReq.Request.ItemsBean> items = new ArrayList<>();
        for (int i = 0; i < ShipIdList.size(); i++) {
            SignScanReq.Request.ItemsBean itemsBean = new SignScanReq.Request.ItemsBean();
            itemsBean.setShipId(ShipIdList.get(i));
            items.add(itemsBean);
        }
        SignNetManager.signScanRequest(mExWarehouseTask, items);
    }

    /**
     * 查询标准快递未通知待取件数据
     */
    private HttpTask mDeliveryTask = new HttpTask<DeliveryReq, DeliveryRes>(activity) {
        @Override
        public void onTrueMsg(DeliveryReq request, DeliveryRes response) {
            // A false result flag only closes the loading indicators. A null data body is ignored,
            // so the list and the paging state stay as they were.
            if (response.getBody().isResult()) {

                if (response.getBody().getData() == null) {
                    return;
                }
                DeliveryRes.DeliveryResponse.DataBean dataBean = response.getBody().getData();
                // For example, with pageSize 10, a page of 10 rows leaves hasMore true and a page
                // of 7 sets it false. A page of exactly 10 that turns out to be the last costs one
                // extra empty request.
                hasMore = dataBean.getRows().size() >= pageSize;
                if (1 == pageNum) {

                    // Page 1 takes the response's list object itself. From here on, list and the
                    // adapter's data refer to these rows.
                    list = dataBean.getRows();
                } else {
                    // A later page stops the list's load-more footer and appends its rows after
                    // the existing ones.
                    lv_no_inform.loadMoreComplete();
                    list.addAll(dataBean.getRows());
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                refresh();
                show(check(list));
                adapter.setData(list);
                // Re-evaluates select-all after the row count has changed. New rows are
                // unselected, so a checked box becomes unchecked.
                isAll();
                // Broadcasts the server's total for this state under the title "NotInform".
                MessageEvent messageEvent = new MessageEvent<>("NotInform",dataBean.getTotal());
                EventBus.getDefault().post(messageEvent);
            } else {
                finishLoading();
            }
        }

        @Override
        public void onFalseMsg(DeliveryReq request, DeliveryRes response) {
            super.onFalseMsg(request, response);
            finishLoading();
            UIUtils.showToastSafe(response.getMsg());
        }

        @Override
        public void onErrorMsg(DeliveryReq request) {
            super.onErrorMsg(request);
            finishLoading();
        }
    };

    /**
     * 扫码出库
     */
    HttpTask mExWarehouseTask = new HttpTask<SignScanReq, SignScanRes>(activity) {
        @Override
        public void onTrueMsg(SignScanReq request, SignScanRes response) {
            SignScanRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("出库失败");
                EventBus.getDefault().post(new MessageEvent<>("ex_warehouse_state", "entry_fail"));
                return;
            }
            // Only result true with code 0 counts as success. It reloads page 1, clears the
            // selection and broadcasts "ex_warehouse_success". Result true with any other code
            // shows nothing.
            if (body.isResult()) {
                if (body.getCode() == 0) {
                    pageNum = 1;
                    hasMore = true;
                    initData(company, date);
                    adapter.configCheckMap(false);
                    ck_all.setChecked(false);
                    UIUtils.showToastSafe("出库成功");
                    EventBus.getDefault().post(new MessageEvent<>("ex_warehouse_state", "ex_warehouse_success"));
                }
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }

    };

    /**
     * 删除运单
     */
    private HttpTask mDeleteTask = new HttpTask<DeleteShipReq, DeleteShipRes>(activity) {
        @Override
        public void onTrueMsg(DeleteShipReq request, DeleteShipRes response) {
            DeleteShipRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if (body.isResult()) {

                UIUtils.showToastSafe("删除成功");
                list.clear();
                adapter.setData(list);
                pageNum = 1;
                hasMore = true;
                initData(company, date);
                adapter.configCheckMap(false);
                ck_all.setChecked(false);

            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };

    /**
     * 批量发送短信
     */
    private HttpTask mSmsAllTask = new HttpTask<SendMsgReq, SendMsgRes>(activity) {
        @Override
        public void onTrueMsg(SendMsgReq request, SendMsgRes response) {
            SendMsgRes.SendMsgResponse body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if(body.getCode()==-5){
                ToPieceNetNewManager.showMsgRechargeDialog(body.getCode(),getContext());
                return;
            }
            if (body.isResult()) {
                countDownTimer.start();
                UIUtils.showToastSafe( "已发送");
                pageNum = 1;
                hasMore = true;
                initData(company, date);
                adapter.configCheckMap(false);
                ck_all.setChecked(false);
            } else {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "发送失败" : body.getMessage());
            }
        }
        @Override
        public void onFalseMsg(SendMsgReq request, SendMsgRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }
    };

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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQ_RECOGNIZE_PHONE:
                String phone;
                if (currentInfo == null) {
                    return;
                }
                phone = data.getStringExtra("phone");
                if (!CheckUtils.checkMobile(phone, false)) {
                    UIUtils.showToastSafe("手机号识别失败");
                    return;
                }
                DeliveryNetManager.addPhoneRequest(mAddPhoneTask, phone, currentInfo.getCompany(), currentInfo.getShipId());
                break;
        }
    }

    /**
     * 添加手机号
     */
    private HttpTask mAddPhoneTask = new HttpTask<AddPhoneReq, AddPhoneRes>(activity) {
        @Override
        public void onTrueMsg(AddPhoneReq request, AddPhoneRes response) {

            if (response.getBody().isResult()) {

                UIUtils.showToastSafe("添加手机号成功");
                pageNum = 1;
                hasMore = true;
                initData(company, date);

            } else {
                UIUtils.showToastSafe(!StringUtils.isEmpty(response.getBody().getMessage()) ? response.getBody().getMessage() : "添加手机号失败");
            }
        }
    };

    /**
     * Sends a notice for a single row. On success it removes that row locally, found by the ship
     * id queued in removeSendMsgShipIds.
     */
    private HttpTask mSmsTask = new HttpTask<SendMsgReq, SendMsgRes>(activity) {
        @Override
        public void onTrueMsg(SendMsgReq request, SendMsgRes response) {
            // One queued id is taken at the top, before any body checks, so every reply consumes
            // exactly one entry. For example, taps on rows A then B queue [A, B], and the first
            // reply takes A. The pairing depends on replies arriving in the order they were sent.
            String shipId = removeSendMsgShipIds.isEmpty() ? null : removeSendMsgShipIds.remove(0);
            SendMsgRes.SendMsgResponse body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if(body.getCode()==-5){
                ToPieceNetNewManager.showMsgRechargeDialog(body.getCode(),getContext());
                return;
            }
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("已发送");
                // The row is looked up by ship id, so list changes in between do not matter.
                removeSentRow(shipId);
                // Tells other screens that this list changed, under the title "NotInformChange".
                MessageEvent<String> messageEvent = new MessageEvent<String>("NotInformChange", "");
                EventBus.getDefault().post(messageEvent);
            } else {
                UIUtils.showToastSafe( "发送失败");
            }
        }
        @Override
        public void onFalseMsg(SendMsgReq request, SendMsgRes response) {
            super.onFalseMsg(request, response);
            // Failure replies also consume their queued id, which keeps later replies paired with
            // the right row.
            if (!removeSendMsgShipIds.isEmpty()) {
                removeSendMsgShipIds.remove(0);
            }
            UIUtils.showToastSafe(response.getMsg());
        }

        @Override
        public void onErrorMsg(SendMsgReq request) {
            super.onErrorMsg(request);
            // A network error dequeues as well. Otherwise the next success would remove the wrong
            // row.
            if (!removeSendMsgShipIds.isEmpty()) {
                removeSendMsgShipIds.remove(0);
            }
        }
    };
    /**
     * Ship ids of the single-row notices not yet answered, oldest first, queued just before mSmsTask
     * is sent.
     */
    private final List<String> removeSendMsgShipIds = new ArrayList<>();

    /**
     * Removes one row locally without a reload. A missing id or a row that is no longer loaded is
     * ignored. The selection map is keyed by position, so entries after the row shift down by one.
     * For example, with 5 entries, removing index 2 copies 3 to 2 and 4 to 3, then drops key 4. If
     * the row was selected, its entry is removed from all six lists at the same index.
     */
    private void removeSentRow(String shipId) {
        if (shipId == null) {
            return;
        }
        int index = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (StringUtils.equals(adapter.getItem(i).getShipId(), shipId)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        int last = adapter.isSelected.size() - 1;
        for (int i = index; i < last; i++) {
            adapter.isSelected.put(i, adapter.isSelected.get(i + 1));
        }
        if (last >= index) {
            adapter.isSelected.remove(last);
        }
        int sel = ShipIdList.indexOf(shipId);
        if (sel >= 0) {
            ShipIdList.remove(sel);
            expressList.remove(sel);
            phoneList.remove(sel);
            pickUpCodeList.remove(sel);
            idList.remove(sel);
            timeList.remove(sel);
        }
        // The row is removed from the adapter last, because the loop above still needed its
        // position. isAll then recomputes the box for the smaller count.
        adapter.remove(adapter.getItem(index));
        isAll();
    }

    /**
     * List adapter for the rows. isSelected maps each row position to its checkbox state. That map
     * is a field initializer, so it already exists when the constructor calls configCheckMap.
     */
    public class NotInformAdapter extends MyBaseAdapter<OrderDetailInfo> {
        private int lastSelectEditText = -1;

        public NotInformAdapter(Context c) {
            super(c);
            configCheckMap(false);

        }

        private HashMap<Integer, Boolean> isSelected = new HashMap<>();


        /**
         * Writes the same value for every position from 0 to the current row count minus one. Keys
         * at or beyond that count are left alone.
         */
        public  void   configCheckMap(boolean checked){
            for (int i = 0; i < mList.size(); i++) {
                isSelected.put(i, checked);
            }
        }

        @Override
        protected int setLayoutRes() {
            return R.layout.item_no_inform;
        }

        @Override
        protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
            // Every listener below captures this row's info and position, so a recycled view gets
            // fresh listeners on each bind.
            OrderDetailInfo info = getItem(position);
            // init views
            LinearLayout ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group);
            ImageView iv_common = (ImageView) convertView.findViewById(R.id.iv_common);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_take_code = (TextView) convertView.findViewById(R.id.tv_take_code);
            EditText et_phone = (EditText) convertView.findViewById(R.id.et_phone);
            TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            ImageView iv_send_sms = (ImageView) convertView.findViewById(R.id.iv_send_sms);
            ImageView iv_ocr = (ImageView) convertView.findViewById(R.id.iv_ocr);
            ImageView iv_voice = (ImageView) convertView.findViewById(R.id.iv_voice);
            ImageView iv_change_phone = (ImageView) convertView.findViewById(R.id.iv_change_phone);
            ImageView iv_question_piece = (ImageView) convertView.findViewById(R.id.iv_question_piece);
            ImageView iv_ex_warehouse = (ImageView) convertView.findViewById(R.id.iv_ex_warehouse);
            // Picks the courier logo by company code, falling back to the generic logo. The
            // company must not be null, because a switch on a null String throws
            // NullPointerException.
            switch (info.getCompany()) {
                case "express_prisalin":
                    iv_common.setImageResource(R.drawable.express_prisalin);
                    break;
                case "express_shentong":
                    iv_common.setImageResource(R.drawable.express_shentong);
                    break;
                case "express_zhongtong":
                    iv_common.setImageResource(R.drawable.express_zhongtong);
                    break;
                case "express_yuantong":
                    iv_common.setImageResource(R.drawable.express_yuantong);
                    break;
                case "express_shunfeng":
                    iv_common.setImageResource(R.drawable.express_shunfeng);
                    break;
                case "express_baishi":
                    iv_common.setImageResource(R.drawable.express_baishi);
                    break;
                case "express_youzheng":
                    iv_common.setImageResource(R.drawable.express_youzheng);
                    break;
                case "express_ems":
                    iv_common.setImageResource(R.drawable.express_ems);
                    break;
                case "express_tiantian":
                    iv_common.setImageResource(R.drawable.express_tiantian);
                    break;
                case "express_zhaijisong":
                    iv_common.setImageResource(R.drawable.express_zhaijisong);
                    break;
                case "express_yousu":
                    iv_common.setImageResource(R.drawable.express_yousu);
                    break;
                case "express_quanfeng":
                    iv_common.setImageResource(R.drawable.express_quanfeng);
                    break;
                case "express_kuaijie":
                    iv_common.setImageResource(R.drawable.express_kuaijie);
                    break;
                case "express_guotong":
                    iv_common.setImageResource(R.drawable.express_guotong);
                    break;
                case "express_debang":
                    iv_common.setImageResource(R.drawable.express_debang);
                    break;
                case "express_anneng":
                    iv_common.setImageResource(R.drawable.express_anneng);
                    break;
                case "express_suer":
                    iv_common.setImageResource(R.drawable.express_suer);
                    break;
                case "express_eyoubao":
                    iv_common.setImageResource(R.drawable.express_eyoubao);
                    break;
                case "express_other":
                    iv_common.setImageResource(R.drawable.express_other);
                    break;
                default:
                    iv_common.setImageResource(R.drawable.express_other);
                    break;
            }
            CheckBox ck_message = (CheckBox) convertView.findViewById(R.id.ck_message);

            // set views content
            tv_no.setText(info.getShipId());
            // Only the first 10 characters of the arrival time are shown. For example, a
            // 19-character timestamp keeps its first 10. Empty or shorter values show blank.
            if (StringUtils.isEmpty(info.getArriveTime()) || info.getArriveTime().length() < 10) {
                tv_time.setText("");
            } else tv_time.setText(info.getArriveTime().substring(0, 10));
            tv_take_code.setText(StringUtils.isEmpty(info.getPickCode()) ? "" : info.getPickCode());
            // Names are cut to 10 characters and addresses to 20 by subStringEndDot. Missing
            // values show placeholders.
            tv_name.setText(StringUtils.isEmpty(info.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(info.getReceName(), 10));
            // The number is shown masked by hidePhone. An empty number shows a placeholder.
            et_phone.setText(StringUtils.isEmpty(info.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(info.getRecePhone()));
            tv_address.setText(StringUtils.isEmpty(info.getReceAddress()) ? "未知地址" : StringUtils.subStringEndDot(info.getReceAddress(), 20));
            // add listeners
            ck_message.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (!buttonView.isPressed()) {
                        return;
                    }
                    isSelected.put(position, isChecked);
                    if (isChecked) {
                        ShipIdList.add(info.getShipId());
                        expressList .add(info.getCompany());
                        phoneList.add(info.getRecePhone());
                        pickUpCodeList.add(info.getPickCode());
                        idList.add(info.getIdx());
                        timeList.add(info.getArriveTime());
                    } else {
                        // the lists are parallel, so remove the same index from each
                        int index = ShipIdList.indexOf(info.getShipId());
                        if (index >= 0) {
                            ShipIdList.remove(index);
                            expressList .remove(index);
                            phoneList.remove(index);
                            pickUpCodeList.remove(index);
                            idList.remove(index);
                            timeList.remove(index);
                        }
                    }
                    isAll();
                }
            });
            // Restores the checkbox from the map after the listener is set. A missing position
            // would fail when unboxing null, so setData must have added a key for every row.
            if (isSelected.size()!=0)
            ck_message.setChecked(isSelected.get(position));

            iv_send_sms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEmpty(info.getRecePhone())) {
                        UIUtils.showToastSafe("请先添加手机号");
                        return;
                    }
                    // The ship id is queued so that mSmsTask can remove this row once the send
                    // succeeds.
                    removeSendMsgShipIds.add(info.getShipId());
                    // The row is sent as a single-item notice with the same trailing argument as
                    // the bulk send.
                    DeliveryNetManager.sendSmsRequest(mSmsTask, (OrderDetailInfo) getItem(position),"3");
                }
            });

            iv_ex_warehouse.setOnClickListener(v -> {
                // Single-row check-out through the overload that takes three empty strings before
                // the ship id. The reply goes to the shared mExWarehouseTask.
                SignNetManager.signScanRequest(mExWarehouseTask, "", "", "", info.getShipId());
            });

            ll_group.setOnClickListener((v) -> {
                // Opens the detail screen with the converted row. If conversion returns null,
                // nothing opens. On API 21 and above the courier logo is used as a shared-element
                // transition.
                DeliveryInfo deliveryInfo = deliveryService.convertNetDataToInfo((OrderDetailInfo) getItem(position));
                if (deliveryInfo == null) {
                    return;
                }
                Intent intent = new Intent(activity, NotInformDetailActivity.class);
                intent.putExtra("DeliveryInfo", deliveryInfo);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String transitionName = getResources().getString(R.string.transition_delivery_item);
                    ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(activity, iv_common, transitionName);
                    startActivity(intent, transitionActivityOptions.toBundle());
                } else {
                    startActivity(intent);
                }
            });

            // Reacts only when the text reaches exactly 11 characters. The keyboard is hidden, and
            // an invalid number restores the masked original. The watcher detaches itself during
            // that reset so its own setText does not trigger it again. A valid number is sent as
            // this row's new phone.
            TextWatcher phoneWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (s.length() == 11) {
                        EditTextUtils.hideSoftInput(et_phone, activity);
                        String phone = s.toString().trim();
                        if (!CheckUtils.checkMobile(phone, false)) {
                            UIUtils.showToastSafe("请输入正确的手机号");

                            et_phone.removeTextChangedListener(this);
                            et_phone.setText(StringUtils.isEmpty(info.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(info.getRecePhone()));
                            et_phone.addTextChangedListener(this);
                            return;
                        }

                        DeliveryNetManager.addPhoneRequest(mAddPhoneTask, phone, info.getCompany(), info.getShipId());
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            // The watcher is attached only while this row is the one opened by iv_change_phone,
            // tracked in lastSelectEditText. Focus changes on other rows leave their fields inert.
            et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (position != lastSelectEditText) {
                        return;
                    }
                    if (hasFocus) {
                        LogUtils.e(position + "是否获取了焦点：" + hasFocus);
                        et_phone.addTextChangedListener(phoneWatcher);
                    } else {
                        et_phone.removeTextChangedListener(phoneWatcher);

                    }

                }
            });

            // Toggles editing. Without focus, it moves the cursor to the end, shows the keyboard
            // and marks this position as editable. With focus, it hides the keyboard and validates
            // the field; an invalid number is reset to the masked original while the row stays
            // marked.
            iv_change_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (et_phone.hasFocus()) {

                        EditTextUtils.hideSoftInput(et_phone, activity);
                        LogUtils.e(position + "失去焦点了");

                        if (!CheckUtils.checkMobile(et_phone.getText().toString().trim(), false)) {
                            UIUtils.showToastSafe("请输入正确的手机号");
                            et_phone.setText(StringUtils.isEmpty(info.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(info.getRecePhone()));
                            return;
                        }
                        lastSelectEditText = -1;
                    } else {
                        LogUtils.e(position + "获取焦点了");
                        et_phone.setSelection(et_phone.getText().toString().length());
                        EditTextUtils.showSoftInputFromWindow(et_phone);
                        lastSelectEditText = position;
                    }
                }
            });

            // Recognized speech is reduced to its digits and must pass the mobile check. The error
            // toast shows only when isFastDoubleClick(3000) returns true.
            iv_voice.setOnClickListener((v) -> {
                speechRecProxy.start(new RecognizerResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        String digits = StringUtils.filterNumber(result);
                        if (!CheckUtils.checkMobile(digits, false)) {
                            if (CheckUtils.isFastDoubleClick(3000))
                                UIUtils.showToastSafe("请说出正确的手机号码！");
                            return;
                        }
                        DeliveryNetManager.addPhoneRequest(mAddPhoneTask, digits, info.getCompany(), info.getShipId());
                    }
                });
            });

            // Remembers the row before launching recognition, because the result comes back later
            // through onActivityResult.
            View.OnClickListener o = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    currentInfo = info;
                    Intent intentRecognize = new Intent(activity, RecognizePhoneNewActivity.class);
                    startActivityForResult(intentRecognize, REQ_RECOGNIZE_PHONE);
                }
            };

            iv_ocr.setOnClickListener(o);

            // Opens the problem-shipment screen with this row's ship id, company and the
            // "shipment_unnotice" state.
            iv_question_piece.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent questionPieceIntent = new Intent(activity, DeliveryProExpActivity.class);
                    questionPieceIntent.putExtra("shipId", info.getShipId());
                    questionPieceIntent.putExtra("company", info.getCompany());
                    questionPieceIntent.putExtra("state", "shipment_unnotice");
                    startActivity(questionPieceIntent);
                }
            });


            return convertView;
        }

        /**
         * Adds false entries for positions the map lacks and never shrinks it, so existing flags
         * survive. For example, 10 entries and 20 rows adds keys 10 to 19.
         */
        @Override
        public void setData(List<OrderDetailInfo> list) {
            super.setData(list);
            if (isSelected.size() < list.size()) {
                for (int i = isSelected.size(); i < list.size(); i++) {
                    isSelected.put(i, false);
                }
            }
        }

    }

    @Override
    protected void onInVisible() {
        if (ck_all != null) {
            ck_all.setChecked(false);
        }
        super.onInVisible();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (!StringUtils.notNull(event)) {
            return;
        }
        switch (event.getTitle()) {
            case "NotInformRefresh":
                pageNum = 1;
                hasMore = true;
                initData(company, date);
                break;
            case "back_state":
                // Reloads only when the returning screen reports the "shipment_unnotice" state.
                // Paging restarts from page 1.
                if (StringUtils.equals(String.valueOf(event.getContent()), "shipment_unnotice")) {
                    pageNum = 1;
                    hasMore = true;
                    initData(company, date);
                }
                break;
        }
    }

    @Override
    public void onLoadingMore() {
        if (hasMore) {
            pageNum++;
            initData(company, date);
        } else lv_no_inform.loadMoreComplete();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (list != null) {
            list.clear();
        }
        if (ShipIdList != null) {
            ShipIdList.clear();
        }
        if (expressList  != null) {
            expressList .clear();
        }
        if (phoneList != null) {
            phoneList.clear();
        }
        if (pickUpCodeList != null) {
            pickUpCodeList.clear();
        }
        if (idList != null) {
            idList.clear();
        }
        if (timeList != null) {
            timeList.clear();
        }
        if (speechRecProxy != null) {
            speechRecProxy.close();
        }
        if(countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
        super.onDestroy();
    }
}
