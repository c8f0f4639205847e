/*
 * Shows one order that came from an ask. The caller passes "orderId", "state" and "isCashOut"
 * extras. updateStatus starts the getBsAskOrderDetail request and, on the same call, sets the
 * status texts and hides the payment rows from the extras alone. When the response arrives,
 * bindDetail fills the buyer, payment, amount and ask fields. Because bindDetail never touches the
 * status views or row visibility, the status shown always comes from the extras and not from the
 * server.
 */
package com.star.merchant.ask.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.star.merchant.ask.net.GetAskOrderDetailReq;
import com.star.merchant.ask.net.GetAskOrderDetailResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import okhttp3.Call;

/**
 * 询价单订单详情
 */
public class AskOrderDetailActivity extends BaseActivity {


    // 数量
    private TextView tvCount;
    // 备注
    private TextView tvDesc;
    // 发票类型
    private TextView tvBillType;
    // 交货天数
    private TextView tvFinishTime;
    // 买家留言
    private TextView tvRemarks;

    // 订单编号
    private TextView tvOrderId;
    // 下单时间
    private TextView tvOrderTime;
    // 支付时间
    private TextView tvPayDate;
    // 支付方式
    private TextView tvPayWay;
    // 支付单号
    private TextView tvPayId;
    // 交货时间
    private TextView tvDeliveryTime;
    // 验收时间
    private TextView tvCheckDate;

    // 商品费用
    private TextView tvGoodsTotalPrice;
    // 订单金额
    private TextView tvOrderTotalPrice;
    // 实际支付金额
    private TextView tvPayTotalPrice;

    // 支付时间
    private LinearLayout llPayDate;
    // 支付方式
    private LinearLayout llPayWay;
    // 支付单号
    private LinearLayout llPayId;
    // 交货时间
    private LinearLayout llDeliveryTime;
    // 验收时间
    private LinearLayout llCheckDate;
    // 状态
    private TextView tvStatus;
    /**
     * A second line of status text; it is hidden for cash-out orders and set to a longer phrase
     * for regular ones.
     */
    private TextView tvStatusInfo;


    // 买家信息
    private TextView tvName;
    /**
     * Buyer phone; bindDetail writes the phone value into both this view and tvStoreName.
     */
    private TextView tvPhone;
    private TextView tvIsDefault;
    private TextView tvAddress;
    private TextView tvStoreName;

    // 订单信息
    private TextView tvAskName;
    private TextView tvPrice;

    @Override
    protected void initViews() {
        super.initViews();
        // Only inflates the layout; the views are looked up later in initData through findViews.
        setContentView(R.layout.activity_ask_order_detail);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        addTopBar(R.layout.common_top_bar);
        setTitle("\u8be2\u4ef7\u5355\u8be6\u60c5");
    }

    @Override
    protected void initData() {
        super.initData();
        // findViews also ends by calling updateStatus, so the network request starts from here.
        findViews();
    }

    /**
     * Every view must be assigned before the final updateStatus call, because that call both
     * writes status views and starts the request whose callback writes the rest.
     */
    protected void findViews() {
        tvStatus = findViewById(R.id.tv_status);
        tvStatusInfo = findViewById(R.id.tv_status_info);

        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvIsDefault = findViewById(R.id.tv_is_default);
        tvAddress = findViewById(R.id.tv_address);
        tvStoreName = findViewById(R.id.tv_store_name);

        tvAskName = findViewById(R.id.tv_ask_name);
        tvPrice = findViewById(R.id.tv_price);

        // extra
        tvCount = findViewById(R.id.tv_count);
        tvDesc = findViewById(R.id.tv_desc);
        tvBillType = findViewById(R.id.tv_bill_type);
        tvFinishTime = findViewById(R.id.tv_finish_time);
        tvRemarks = findViewById(R.id.tv_remarks);

        // 支付部分
        tvOrderId = findViewById(R.id.tv_order_id);
        tvOrderTime = findViewById(R.id.tv_order_time);
        tvPayDate = findViewById(R.id.tv_pay_date);
        tvPayWay = findViewById(R.id.tv_pay_way);
        tvPayId = findViewById(R.id.tv_pay_id);
        tvDeliveryTime = findViewById(R.id.tv_delivery_time);
        tvCheckDate = findViewById(R.id.tv_check_date);
        tvGoodsTotalPrice = findViewById(R.id.tv_goods_total_price);
        tvPayTotalPrice = findViewById(R.id.tv_pay_total_price);
        tvOrderTotalPrice = findViewById(R.id.tv_order_total_price);
        llPayDate = findViewById(R.id.ll_pay_date);
        llPayWay = findViewById(R.id.ll_pay_way);
        llPayId = findViewById(R.id.ll_pay_id);
        llDeliveryTime = findViewById(R.id.ll_delivery_time);
        llCheckDate = findViewById(R.id.ll_check_date);
        updateStatus();
    }

    private void updateStatus() {
        Intent intent = getIntent();
        String orderId = intent.getStringExtra("orderId");
        String state = intent.getStringExtra("state");
        // Defaults to false, so a caller that omits the flag gets the regular order states.
        boolean isCashOut = intent.getBooleanExtra("isCashOut", false);// 判断是否为提现单
        // The request is only sent here; its callback runs later, after the status mapping below
        // has already been applied.
        loadDetail(orderId);
        // -1 matches no case below, so an unlisted state leaves the status text as the layout
        // defines it.
        int result = -1;
        if (isCashOut) {
            // Cash-out orders hide the second status line entirely; only tvStatus is set.
            tvStatusInfo.setVisibility(View.GONE);
            // Cash-out states are shifted down by one: for example "2" becomes result 1, which
            // selects the second cash-out text.
            switch (state) {
                case "1":
                    result = 0;
                    break;
                case "2":
                    result = 1;
                    break;
                case "3":
                    result = 2;
                    break;
            }
            switch (result) {
                case 0:
                    tvStatus.setText("\u53ef\u63d0\u73b0");
                    break;
                case 1:
                    tvStatus.setText("\u63d0\u73b0\u7533\u8bf7\u4e2d");
                    break;
                case 2:
                    tvStatus.setText("\u5df2\u5b8c\u6210\u63d0\u73b0");
                    break;
            }
        } else {
            // Regular states "0" to "4" map to the same number; any other string keeps result at
            // -1.
            switch (state) {
                case "0":
                    result = 0;
                    break;
                case "1":
                    result = 1;
                    break;
                case "2":
                    result = 2;
                    break;
                case "3":
                    result = 3;
                    break;
                case "4":
                    result = 4;
                    break;
            }
            // Payment rows appear one stage at a time: state 0 hides all five rows, 1 hides
            // delivery and check, 2 hides only check, and 3 and 4 show every row.
            switch (result) {
                case 0:
                    tvStatus.setText("\u5f85\u652f\u4ed8");
                    tvStatusInfo.setText("\u672a\u652f\u4ed8 \u5f85\u652f\u4ed8");
                    llPayDate.setVisibility(View.GONE);
                    llPayWay.setVisibility(View.GONE);
                    llPayId.setVisibility(View.GONE);
                    llDeliveryTime.setVisibility(View.GONE);
                    llCheckDate.setVisibility(View.GONE);
                    break;
                case 1:
                    tvStatus.setText("\u5f85\u4ea4\u4ed8");
                    tvStatusInfo.setText("\u5df2\u652f\u4ed8 \u5f85\u4ea4\u4ed8");
                    llDeliveryTime.setVisibility(View.GONE);
                    llCheckDate.setVisibility(View.GONE);
                    break;
                case 2:
                    tvStatus.setText("\u5f85\u9a8c\u6536");
                    tvStatusInfo.setText("\u5df2\u4ea4\u4ed8\uff0c\u5f85\u9a8c\u6536");
                    llCheckDate.setVisibility(View.GONE);
                    break;
                case 3:
                    tvStatus.setText("\u5df2\u5b8c\u6210");
                    tvStatusInfo.setText("\u5df2\u5b8c\u6210");
                    break;
                case 4:
                    tvStatus.setText("\u5f85\u786e\u6b3e");
                    tvStatusInfo.setText("\u5df2\u9a8c\u6536 \u5f85\u786e\u6b3e");
                    break;
            }
        }
    }

    /**
     * Silently does nothing when no user is stored; otherwise it posts the order id with the user
     * id and token.
     */
    private void loadDetail(String orderId) {
        GetAskOrderDetailReq req = new GetAskOrderDetailReq();
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setOrder_id(orderId);
        HttpUtils.post("http://www.shop-api.example:8080/app/app/order/getBsAskOrderDetail.do", FieldMapper.getFieldValues(req),
                new HttpCallback.StringCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }

            public void handleResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("\u6570\u636e\u8fd4\u56de\u9519\u8bef");
                    return;
                }
                GetAskOrderDetailResp resp = GsonUtils.fromJson(response, GetAskOrderDetailResp.class);
                // A missing body object or a missing data object is rejected before the status is
                // checked. So a rejected response that also carries no data shows the fixed text,
                // not the server's message.
                GetAskOrderDetailResp.DataBean data = resp == null ? null : resp.getData();
                if (resp == null || data == null) {
                    ToastUtils.show("\u6570\u636e\u8fd4\u56de\u9519\u8bef");
                    return;
                }
                // Even with data present, the fields are bound only when
                // StringUtils.allSameNonEmpty accepts the status against "10001".
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "\u6570\u636e\u8fd4\u56de\u9519\u8bef" : resp.getMessage());
                    return;
                }
                // 正常执行，填充
                bindDetail(data);
            }
        });
    }

    /**
     * Writes text only, plus the visibility of the default tag; which payment rows are shown was
     * already decided by updateStatus.
     */
    private void bindDetail(GetAskOrderDetailResp.DataBean data) {
        //填充买家
        tvName.setText(data.getName());
        tvPhone.setText(data.getPhone());
        // The tag is shown only when is_default matches "1"; any other value, including null,
        // hides it.
        tvIsDefault.setVisibility(StringUtils.allSameNonEmpty("1", data.getIs_default()) ? View.VISIBLE : View.GONE);
        tvAddress.setText(data.getAddress());
        tvStoreName.setText(data.getPhone());

        // 订单及支付信息
        tvOrderId.setText(data.getOrder_id());
        tvPayId.setText(data.getTrade_no());
        tvOrderTime.setText(data.getCreate_time());
        tvPayDate.setText(data.getPay_time());
        // 0-支付宝; 1-微信; 2-线下
        if (StringUtils.allSameNonEmpty("0", data.getPay_type())) {
            tvPayWay.setText("\u652f\u4ed8\u5b9d");
        } else if (StringUtils.allSameNonEmpty("1", data.getPay_type())) {
            tvPayWay.setText("\u5fae\u4fe1\u652f\u4ed8");
        } else if (StringUtils.allSameNonEmpty("2", data.getPay_type())) {
            tvPayWay.setText("\u7ebf\u4e0b\u652f\u4ed8");
        } else {
            tvPayWay.setText("\u5176\u5b83\u65b9\u5f0f");
        }
        tvDeliveryTime.setText(data.getJiaofu_time());
        tvCheckDate.setText(data.getCheck_time());
        // 填充金额
        tvGoodsTotalPrice.setText("\u00a5" + String.valueOf(data.getServiceAmount()));
        tvOrderTotalPrice.setText("\u00a5" + String.valueOf(data.getOrderAmount()));
        tvPayTotalPrice.setText("\u00a5" + String.valueOf(data.getPayAmount()));

        // 询价单具体信息
        tvAskName.setText(data.getAsk_name());
        tvPrice.setText("\u00a5" + data.getPrice());

        // 以下为几个附加的 交易属性
        tvCount.setText("" + data.getCount());
        tvDesc.setText(data.getAsk_remarks());
        tvBillType.setText(data.getBill_type());
        // A fixed suffix is appended to the delivery value, so "7" is shown as "7" followed by
        // that suffix.
        tvFinishTime.setText(data.getDelivery_time() + "\u5929");
        tvRemarks.setText(data.getRemarks());
    }
}
