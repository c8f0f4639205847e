/*
 * Shows an order-confirmation screen for the service items passed in the launching Intent under
 * "servicesInfos", keeps a running count and price total, and submits them as one create-order
 * request. Edits from OrderItemAdapter come back through onOrderChanged into the shared services
 * list and then into updateTotals, so that list feeds both the display and the request. The
 * delivery address is resolved on every onResume by fetching the user's address list and showing
 * the remembered addressId or else the first entry. Submission is refused until addressId is set.
 * After a successful create-order response, the returned order data feeds a RechargePopup with the
 * total and an order id.
 */
package com.star.merchant.order.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.address.net.GetAddressListReq;
import com.star.merchant.address.net.GetAddressListResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.DateUtils;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.order.adapter.OrderItemAdapter;
import com.star.merchant.order.dialog.RechargePopup;
import com.star.merchant.order.net.CreateOrderReq;
import com.star.merchant.order.net.CreateOrderResp;
import com.star.merchant.order.net.ServiceItem;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.DoubleUtil;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 提交订单 - 确认订单页面
 *
 * <p>展示选中的服务列表，支持修改每项的发票类型和交货时间，
 * 需关联收货地址方可提交，提交成功后弹出充值弹窗。</p>
 */
public class CreateOrderActivity extends BaseActivity
        implements View.OnClickListener, OrderItemAdapter.OnOrderChangeListener,
        RechargePopup.OnRechargeSelectListener {

    private ImageView backButton;
    private TextView selectAddressView;
    private TextView nameView;
    private TextView phoneView;
    private TextView defaultView;
    private RelativeLayout addressLayout;
    private RelativeLayout noAddressLayout;
    private TextView addressView;
    private ImageView editAddressView;

    private RecyclerView infoRecycler;
    private TextView totalCountView;
    private TextView totalAmountView;
    private TextView sureView;

    /**
     * Holds the items shown in the list and is edited in place by onOrderChanged; submitOrder
     * builds the request from it, and loadServices replaces it with the list from the Intent
     * extra.
     */
    private List<ServiceItem> services = new ArrayList<>();

    private OrderItemAdapter adapter;
    /**
     * Both totals are recomputed from scratch by updateTotals, and totalAmount is also the figure
     * handed to the recharge popup.
     */
    private int totalCount = 0;
    private double totalAmount = 0;
    /**
     * Id of the address currently shown. It is set by showAddress or by an address-list result,
     * cleared by showNoAddress, and must be non-empty before submitOrder is called.
     */
    private String addressId;

    /**
     * These are kept from the last successful create-order response, and showRechargeDialog reads
     * orderData to pick the id it passes on.
     */
    private CreateOrderResp.DataBean orderData;
    private String orderPayId;

    /**
     * The popup is created on first use and reused on later successful submissions.
     */
    private RechargePopup rechargeDialog;

    @Override
    protected void setLayout() {
        super.setLayout();
        setContentView(R.layout.activity_create_order);
    }

    @Override
    protected void initViews() {
        super.initViews();

        backButton = findViewById(R.id.iv_back);
        selectAddressView = findViewById(R.id.tv_select_address);
        nameView = findViewById(R.id.tv_name);
        phoneView = findViewById(R.id.tv_phone);
        defaultView = findViewById(R.id.tv_is_default);
        addressLayout = findViewById(R.id.rl_address);
        noAddressLayout = findViewById(R.id.rl_no_address);
        addressView = findViewById(R.id.tv_address);
        editAddressView = findViewById(R.id.iv_edit_address);

        infoRecycler = findViewById(R.id.rv_info);
        totalCountView = findViewById(R.id.tv_total_count);
        totalAmountView = findViewById(R.id.tv_total_amount);

        sureView = findViewById(R.id.tv_sure);

        backButton.setOnClickListener(this);
        selectAddressView.setOnClickListener(this);
        editAddressView.setOnClickListener(this);
        sureView.setOnClickListener(this);

        // This runs only after all views are bound, because updateTotals writes into the total
        // views.
        loadServices();
    }

    /**
     * 加载服务项数据，计算合计，初始化列表
     */
    private void loadServices() {
        Intent intent = getIntent();
        // Totals are computed only when an Intent is present, but the RecyclerView is set up
        // either way so the list always has an adapter.
        if (intent != null) {
            @SuppressWarnings("unchecked")
            List<ServiceItem> items = (List<ServiceItem>) intent.getSerializableExtra("servicesInfos");
            services = items;
            updateTotals();
        }
        initRecyclerView();
    }

    /**
     * 根据当前列表重新计算数量和金额合计
     */
    private void updateTotals() {
        // Both totals are reset first, so calling this after every edit never double counts.
        totalCount = 0;
        totalAmount = 0.0;
        for (ServiceItem item : services) {
            if (item == null) {
                continue;
            }
            // Count must be an integer string, and an empty price counts as zero. Example: items
            // (count "2", price "10.5") and (count "1", price "") give totalCount 3 and
            // totalAmount 2*10.5 + 1*0 = 21.0 before DoubleUtil.getAmount.
            Integer count = Integer.valueOf(item.getCount());
            String priceStr = item.getService_price();
            if (StringUtils.isEmpty(priceStr)) {
                priceStr = "0";
            }
            Double price = Double.valueOf(priceStr);
            totalCount += count;
            totalAmount += count * price;
        }

        // The value after DoubleUtil.getAmount is stored back into the field, so the recharge
        // popup later receives the same amount that is displayed here.
        totalAmount = DoubleUtil.getAmount(totalAmount);
        totalCountView.setText("共" + totalCount + "件");
        totalAmountView.setText("¥" + totalAmount);
    }

    /**
     * 初始化服务列表适配器
     */
    private void initRecyclerView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The adapter is created only once, but the listener is set on every call so item edits
        // always reach onOrderChanged.
        if (adapter == null) {
            adapter = new OrderItemAdapter(context, inflater);
        }
        infoRecycler.setLayoutManager(new LinearLayoutManager(context));
        infoRecycler.setItemAnimator(new DefaultItemAnimator());
        infoRecycler.setAdapter(adapter);
        adapter.setOnOrderChangeListener(this);

        if (ListUtils.isEmpty(services)) {
            adapter.clearItems();
        } else {
            adapter.updateItems(services);
        }
    }

    @Override
    public void onOrderChanged(int position, int count, String billId, Date deliveryTime, String note) {
        // position indexes the same services list handed to the adapter. The item is changed in
        // place, so submitOrder later reads the edited values directly.
        if (ListUtils.isEmpty(services)) {
            return;
        }
        ServiceItem item = services.get(position);
        item.setCount(String.valueOf(count));
        item.setBill_id(String.valueOf(billId));
        // A null delivery date keeps the previous delivery_time, while count, bill and note are
        // always overwritten.
        if (deliveryTime != null) {
            item.setDelivery_time(DateUtils.format(deliveryTime, DateUtils.DELIVERY_DATE_FORMAT));
        }
        item.setRemarks(String.valueOf(note));
        updateTotals();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on first show and again after returning from the address list. Because
        // onActivityResult is delivered before onResume, a newly picked addressId is already set
        // when the list reloads here.
        loadAddressList(addressId);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_select_address || id == R.id.iv_edit_address) {
            // Request code 1 is matched in onActivityResult to read the chosen address id.
            ActivityJumpUtil.jumpToAddressListForResult(this, 1);
        } else if (id == R.id.tv_sure) {
            if (StringUtils.isEmpty(addressId)) {
                ToastUtils.showToast("请先选择地址");
                return;
            }
            submitOrder();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick keeps the current address.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            addressId = data.getStringExtra("addressId");
        }
    }

    /**
     * 组装订单数据并提交创建订单请求
     */
    private void submitOrder() {
        if (ListUtils.isEmpty(services)) {
            return;
        }
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }

        CreateOrderReq req = new CreateOrderReq();
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        // The service time is the moment of submission, not any item's delivery date.
        req.setService_time(DateUtils.formatNow(DateUtils.SERVICE_TIME_FORMAT));

        // Items are grouped into ServicesInfo blocks by store. A new block starts whenever an
        // item's store_id differs from the previous item's, so only adjacent items share a block.
        // Example: stores A, A, B give [A: item0, item1] and [B: item2], while A, B, A give three
        // blocks.
        List<CreateOrderReq.ServicesInfo> infos = new ArrayList<>();
        CreateOrderReq.ServicesInfo servicesInfo = new CreateOrderReq.ServicesInfo();

        int count = services.size();
        for (int i = 0; i < count; i++) {
            ServiceItem item = services.get(i);
            // Validation runs inside the loop, so a missing bill type or delivery date on any item
            // aborts the whole submission before a request is sent.
            if (StringUtils.isEmpty(item.getBill_id())) {
                ToastUtils.showToast("请选择发票类型");
                return;
            }
            if (StringUtils.isEmpty(item.getDelivery_time())) {
                ToastUtils.showToast("请选择交货日期");
                return;
            }

            if (i == 0) {
                servicesInfo = new CreateOrderReq.ServicesInfo();
            } else {
                ServiceItem prev = services.get(i - 1);
                // The previous block is closed before a fresh one starts, which keeps each block
                // to a single store.
                if (!StringUtils.allSameNonEmpty(item.getStore_id(), prev.getStore_id())) {
                    infos.add(servicesInfo);
                    servicesInfo = new CreateOrderReq.ServicesInfo();
                }
            }

            CreateOrderReq.ServicesInfo.Services service = new CreateOrderReq.ServicesInfo.Services();
            service.setService_id(item.getService_id());
            service.setCount(item.getCount());
            service.setService_price(item.getService_price());
            service.setService_type_id(item.getService_type_id());
            service.setDelivery_time(item.getDelivery_time());
            service.setBill_id(item.getBill_id());
            service.setRemarks(StringUtils.isEmpty(item.getRemarks()) ? "" : item.getRemarks());

            // A fresh ServicesInfo has no list yet, so one is created for its first service.
            List<CreateOrderReq.ServicesInfo.Services> subList = servicesInfo.getServices();
            if (subList == null) {
                subList = new ArrayList<>();
            }
            subList.add(service);
            servicesInfo.setServices(subList);
            servicesInfo.setStore_id(item.getStore_id());

            // 最后一项时收尾当前店铺分组
            if (i == count - 1) {
                // Blocks are otherwise added only when the store changes, so the block still open
                // after the last item is added here.
                infos.add(servicesInfo);
            }
        }

        // The grouped list is sent as a single JSON string field inside the form parameters.
        String servicesInfoStr = GsonUtils.toJson(infos);
        LogUtils.error("info:" + servicesInfoStr);

        req.setServicesInfo(servicesInfoStr);
        req.setAddress_id(addressId);

        // Only non-null request fields become form parameters.
        Map<String, String> params = FieldMapper.getNonNullFieldValues(req);

        showLoading("正在创建订单...");
        HttpUtils.post("http://www.merchant-server.example:8080/app/app/order/createOrder.do",
                params, new HttpCallback.StringCallback() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtils.showToast(e.toString());
                        hideLoading();
                    }

                    public void handleResponse(String body) {
                        // Loading is hidden before any check, so every exit path clears it.
                        hideLoading();
                        if (TextUtils.isEmpty(body)) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }

                        CreateOrderResp resp = GsonUtils.fromJson(body, CreateOrderResp.class);
                        if (resp == null) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }
                        // Only status "10001" counts as success. Otherwise the server message is
                        // shown, or a generic error if the message is empty.
                        if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                            ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                            return;
                        }
                        CreateOrderResp.DataBean data = resp.getData();
                        if (data == null) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }
                        // These are stored before the dialog is shown because showRechargeDialog
                        // reads them.
                        orderData = data;
                        orderPayId = data.getOrder_pay_id();
                        ToastUtils.showToast("订单创建成功");
                        showRechargeDialog();
                    }
                });
    }

    /**
     * 弹出充值选择弹窗
     */
    private void showRechargeDialog() {
        // A single-entry orderList gives that entry's order_id, and an empty orderList falls back
        // to order_pay_id. With more than one entry the id stays empty.
        String payOrderId = "";
        if (orderData != null) {
            if (!ListUtils.isEmpty(orderData.getOrderList())) {
                if (orderData.getOrderList().size() == 1) {
                    payOrderId = orderData.getOrderList().get(0).getOrder_id();
                }
            } else {
                payOrderId = orderData.getOrder_pay_id();
            }
        }

        if (rechargeDialog == null) {
            rechargeDialog = new RechargePopup(context);
        }
        rechargeDialog.setOrderInfo(totalAmount, payOrderId);
        rechargeDialog.setOnRechargeSelectListener(this);
        rechargeDialog.show();
    }

    @Override
    public void onRechargeSelected(int rechargeId) {
        // 此页面无需处理
    }

    /**
     * 加载收货地址列表，优先显示指定 addressId，无则显示第一个地址
     *
     * @param targetAddressId 上次选中的地址 ID，可为空
     */
    private void loadAddressList(String targetAddressId) {
        // With no logged-in user, no request is made and the address area keeps its current state.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }

        GetAddressListReq req = new GetAddressListReq();
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());

        String url = "http://www.merchant-server.example:8080/app/app/user/getAddressList.do ";
        // Every request field is mapped here, unlike the create-order call, which drops null
        // fields.
        Map<String, String> params = FieldMapper.getFieldValues(req);
        HttpUtils.post(url, params, new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }

            // Network and status failures only show a toast, and the address views keep their last
            // state.
            public void handleResponse(String body) {
                if (TextUtils.isEmpty(body)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                GetAddressListResp resp = GsonUtils.fromJson(body, GetAddressListResp.class);
                if (resp == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                GetAddressListResp.DataBean data = resp.getData();
                // A missing data block or an empty list clears addressId, so submitting is blocked
                // until an address is chosen.
                if (data == null) {
                    showNoAddress();
                    return;
                }
                List<GetAddressListResp.DataBean.ListBean> list = data.getList();
                if (ListUtils.isEmpty(list)) {
                    showNoAddress();
                    return;
                }
                // With no remembered id the first address is shown. Otherwise each entry matching
                // the id is shown, so the last match stays, and if none matches the first entry is
                // used. Example: target "7" with ids 3, 7 shows id 7, while target "9" shows id 3.
                if (StringUtils.isEmpty(targetAddressId)) {
                    GetAddressListResp.DataBean.ListBean first = list.get(0);
                    if (first != null) {
                        showAddress(first);
                    }
                } else {
                    boolean found = false;
                    for (GetAddressListResp.DataBean.ListBean item : list) {
                        if (StringUtils.allSameNonEmpty(targetAddressId, item.getAddress_id())) {
                            showAddress(item);
                            found = true;
                        }
                    }
                    if (!found && list.get(0) != null) {
                        showAddress(list.get(0));
                    }
                }
            }
        });
    }

    /**
     * Clearing addressId here makes the submit button show the choose-address prompt instead of
     * submitting.
     */
    private void showNoAddress() {
        noAddressLayout.setVisibility(View.VISIBLE);
        addressLayout.setVisibility(View.GONE);
        addressId = null;
    }

    /**
     * 展示地址信息（姓名、电话、默认标签、详细地址）
     *
     * @param data 选中的地址数据
     */
    private void showAddress(GetAddressListResp.DataBean.ListBean data) {
        noAddressLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.VISIBLE);

        nameView.setText(data.getName());
        phoneView.setText(data.getPhone());

        // The default tag is shown unless is_default is exactly "0".
        defaultView.setVisibility(!StringUtils.allSameNonEmpty("0", data.getIs_default())
                ? View.VISIBLE : View.GONE);

        editAddressView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_right));
        addressView.setText(data.getAddress());
        // This address becomes the one submitted and the one preferred by the next onResume
        // reload.
        addressId = data.getAddress_id();
    }
}
