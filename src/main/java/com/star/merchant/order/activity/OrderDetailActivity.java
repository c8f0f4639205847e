/*
 * Shows one order. initData binds every view and sets up the service item list, then
 * applyOrderState reads orderId, state and isCashOut from the intent. That method starts the
 * network load and, in the same pass, sets the status banner and hides the row layouts that do not
 * apply to the state. The request is asynchronous, so the status text appears before the fetched
 * fields. On success, showOrderDetail fills the buyer, store, service list, payment and price
 * views. All views are looked up in initData rather than initView, so nothing earlier may touch
 * them.
 */
package com.star.merchant.order.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.order.adapter.OrderItemAdapter2;
import com.star.merchant.order.net.GetOrderDetailReq;
import com.star.merchant.order.net.GetOrderDetailResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.List;

import okhttp3.Call;

/**
 * 订单详情界面
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Status title and its one-line explanation; both are set from intent extras, never from the
     * server response.
     */
    private TextView status, statusInfo;
    private TextView name, phone, isDefault, address;
    private TextView storeName;
    private TextView orderId, payId, orderTime, payDate, payWay, deliveryTime,
            checkDate;
    private TextView goodsTotalPrice, orderTotalPrice, payTotalPrice;
    private RecyclerView serviceList;
    /**
     * These rows are hidden according to the order state, so fields that have no value yet in that
     * state do not appear.
     */
    private LinearLayout payDateLayout, payWayLayout, payIdLayout, deliveryTimeLayout,
            checkDateLayout;
    private TextView refund;

    /**
     * Created once in initServiceList and filled later by showOrderDetail.
     */
    private OrderItemAdapter2 serviceAdapter;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("订单详情");
    }

    @Override
    protected void initData() {
        super.initData();
        status = (TextView) findViewById(R.id.tv_status);
        statusInfo = (TextView) findViewById(R.id.tv_status_info);
        name = (TextView) findViewById(R.id.tv_name);
        phone = (TextView) findViewById(R.id.tv_phone);
        isDefault = (TextView) findViewById(R.id.tv_is_default);
        address = (TextView) findViewById(R.id.tv_address);
        storeName = (TextView) findViewById(R.id.tv_store_name);
        serviceList = (RecyclerView) findViewById(R.id.rv_service);
        orderId = (TextView) findViewById(R.id.tv_order_id);
        orderTime = (TextView) findViewById(R.id.tv_order_time);
        payDate = (TextView) findViewById(R.id.tv_pay_date);
        payWay = (TextView) findViewById(R.id.tv_pay_way);
        payId = (TextView) findViewById(R.id.tv_pay_id);
        deliveryTime = (TextView) findViewById(R.id.tv_delivery_time);
        checkDate = (TextView) findViewById(R.id.tv_check_date);
        goodsTotalPrice = (TextView) findViewById(R.id.tv_goods_total_price);
        payTotalPrice = (TextView) findViewById(R.id.tv_pay_total_price);
        orderTotalPrice = (TextView) findViewById(R.id.tv_order_total_price);
        refund = (TextView) findViewById(R.id.tv_refund);

        payDateLayout = (LinearLayout) findViewById(R.id.ll_pay_date);
        payWayLayout = (LinearLayout) findViewById(R.id.ll_pay_way);
        payIdLayout = (LinearLayout) findViewById(R.id.ll_pay_id);
        deliveryTimeLayout = (LinearLayout) findViewById(R.id.ll_delivery_time);
        checkDateLayout = (LinearLayout) findViewById(R.id.ll_check_date);

        initServiceList();
        // Must run after the lookups and initServiceList, because it starts the load whose
        // callback writes to those views and the adapter.
        applyOrderState();
    }

    private void initServiceList() {
        if (serviceAdapter == null) {
            serviceAdapter = new OrderItemAdapter2(context);
        }
        serviceList.setLayoutManager(new LinearLayoutManager(this));
        serviceList.setItemAnimator(new DefaultItemAnimator());
        serviceList.setNestedScrollingEnabled(false);
        serviceList.setAdapter(serviceAdapter);
    }

    private void applyOrderState() {
        Intent intent = getIntent();
        final String orderId = intent.getStringExtra("orderId");
        final String state = intent.getStringExtra("state");
        // The extras read here are "orderId", "state" and "isCashOut"; isCashOut is false when
        // absent.
        boolean isCashOut = intent.getBooleanExtra("isCashOut", false);

        // This only starts the request; the switch below runs at once, before any response
        // arrives.
        loadOrderDetail(orderId);

        // Cash-out mode reuses this screen with its own three status labels and no explanation
        // line, and leaves all row layouts visible.
        if (isCashOut) {
            statusInfo.setVisibility(View.GONE);
            // A state value not listed in a switch leaves the banner at its layout default.
            switch (state) {
                case "1":
                    status.setText("可提现");
                    break;
                case "2":
                    status.setText("提现申请中");
                    break;
                case "3":
                    status.setText("已完成提现");
                    break;
            }
        } else {
            statusInfo.setVisibility(View.VISIBLE);
            switch (state) {
                // Nothing has been paid yet, so all five payment, delivery and check rows are
                // hidden.
                case "0"://待付款
                    status.setText("待付款");
                    statusInfo.setText("订单已生成，请完成付款");
                    payDateLayout.setVisibility(View.GONE);
                    payWayLayout.setVisibility(View.GONE);
                    payIdLayout.setVisibility(View.GONE);
                    deliveryTimeLayout.setVisibility(View.GONE);
                    checkDateLayout.setVisibility(View.GONE);
                    break;
                // Each later state hides one row fewer: "1" hides delivery and check, "2" hides
                // only check, and "3" shows all rows.
                case "1"://待交付
                    status.setText("待交付");
                    statusInfo.setText("付款已完成，等待商家交付");
                    deliveryTimeLayout.setVisibility(View.GONE);
                    checkDateLayout.setVisibility(View.GONE);
                    break;
                case "2":// 待验收
                    status.setText("待验收");
                    statusInfo.setText("商家已完成交付，请验收");
                    checkDateLayout.setVisibility(View.GONE);
                    break;
                case "3":// 已完成
                    status.setText("已完成");
                    statusInfo.setText("已完成验收，请立即评价");
                    break;
            }
        }

    }

    private void loadOrderDetail(String orderId) {
        GetOrderDetailReq req = new GetOrderDetailReq();
        // Returns without a request or toast when no user info is stored.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setOrder_id(orderId);
        HttpUtils.post("http://merchant.example:8080/app/app/order/getBsOrderDetail.do", FieldMapper.getFieldValues(req),
                new HttpCallback.StringCallback() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtils.show(e.toString());
                    }

                    @Override
                    public void onResponse(Object response) {
                        parseOrderDetail((String) response);
                    }

                    public void parseOrderDetail(String response) {
                        if (TextUtils.isEmpty(response)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        // Gson maps the body into GetOrderDetailResp; the data block must be
                        // present and the status must be "10001" before anything is shown.
                        GetOrderDetailResp orderDetailResp = GsonUtils.fromJson(response, GetOrderDetailResp.class);
                        final GetOrderDetailResp.DataBean data = orderDetailResp.getData();
                        if (orderDetailResp == null || data == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }
                        // Any status other than "10001" shows the server message, or a generic
                        // error when the message is empty; this screen never redirects to login.
                        if (!StringUtils.allSameNonEmpty("10001", orderDetailResp.getStatus())) {
                            ToastUtils.show(StringUtils.isEmpty(orderDetailResp.getMessage()) ? "数据返回错误"
                                    : orderDetailResp.getMessage());
                            return;
                        }
                        showOrderDetail(data);
                    }
                });

    }

    private void showOrderDetail(final GetOrderDetailResp.DataBean data) {
        name.setText(data.getName());
        phone.setText(data.getPhone());
        // The default-address badge shows only when is_default is exactly "1".
        isDefault.setVisibility(StringUtils.allSameNonEmpty("1", data.getIs_default()) ? View.VISIBLE : View.GONE);
        address.setText(data.getAddress());
        // The store name view shows user_phone; tapping it opens the store detail for store_id
        // from the same response.
        storeName.setText(data.getUser_phone());
        storeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityJumpUtil.jumpToStoreDetail(context, data.getStore_id());
            }
        });
        List<GetOrderDetailResp.DataBean.ListBean> serviceInfos = data.getList();
        // A missing or empty list leaves the adapter's current items unchanged.
        if (!ListUtils.isEmpty(serviceInfos) && serviceAdapter != null) {
            serviceAdapter.replaceItems(serviceInfos);
        }
        orderId.setText(data.getOrder_id());
        payId.setText(data.getTrade_no());
        orderTime.setText(data.getCreate_time());
        payDate.setText(data.getPay_time());
        // Any pay_type other than "1", including null, is labelled as Alipay.
        payWay.setText(StringUtils.allSameNonEmpty("1", data.getPay_type()) ? "微信支付"
                : "支付宝");
        deliveryTime.setText(data.getJiaofu_time());
        checkDate.setText(data.getCheck_time());
        // Amounts are shown exactly as returned, after a ¥ prefix, with no formatting or rounding.
        goodsTotalPrice.setText("¥" + data.getServiceAmount() + "");
        orderTotalPrice.setText("¥" + data.getOrderAmount() + "");
        payTotalPrice.setText("¥" + data.getPayAmount());
    }
}
