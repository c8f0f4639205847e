/*
 * Shows one pickup record as read-only text. initViews reads the ReceiverListDetailModel from the
 * Intent, pairs each TextView id with one model value by array position, and fills all of them in
 * a single loop. deliverStateText and payStateText turn the two status codes into labels, and
 * money adds a currency sign to the express fee.
 */
package com.prisalin.agentapp.function.receiver.activity;

import android.widget.TextView;

import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.receiver.bean.ReceiverListDetailModel;

/**
 * 揽件详情：列表行转成的 ReceiverListDetailModel（extra "ReceiverListDetailModel"）逐项显示
 */
public class ReceiverListDetailActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_receiver_list_detail);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.title_receiver_detail));
    }

    @Override
    protected void initViews() {
        super.initViews();
        ReceiverListDetailModel model = getIntent().getParcelableExtra("ReceiverListDetailModel");
        // Without the extra, an empty model is used so the field reads below do not throw on a
        // null model.
        if (model == null) {
            model = new ReceiverListDetailModel();
        }
        // ids and values are parallel arrays of 17 entries, so a new field must be inserted at the
        // same index in both. For example, index 4 pairs tv_status with
        // deliverStateText(model.status).
        int[] ids = {R.id.tv_order_no, R.id.tv_ship_id, R.id.tv_company, R.id.tv_time, R.id.tv_status,
                R.id.tv_pay_status, R.id.tv_send_name, R.id.tv_send_phone, R.id.tv_send_address,
                R.id.tv_receiver_name, R.id.tv_receiver_phone, R.id.tv_receiver_address, R.id.tv_goods_type,
                R.id.tv_weight, R.id.tv_offer_money, R.id.tv_express_money, R.id.tv_remark};
        String[] values = {model.orderNo, model.shipID, model.company, model.time, deliverStateText(model.status),
                payStateText(model.pay_status), model.send_name, model.send_phone, model.send_address,
                model.receiver_name, model.receiver_phone, model.receiver_address, model.type,
                model.weight, model.offer_money, money(model.express_money), model.remark};
        // A value that StringUtils.isEmpty reports as empty is written as an empty string instead
        // of being passed through.
        for (int i = 0; i < ids.length; i++) {
            ((TextView) findViewById(ids[i])).setText(StringUtils.isEmpty(values[i]) ? "" : values[i]);
        }
    }

    /**
     * 发货状态：取值与 ReceiverNetManager 的列表类型相同
     */
    static String deliverStateText(String state) {
        // Only these three codes get labels; "ps_deliver" becomes 已发货. Any other value, null
        // included, is returned unchanged and shown as raw text.
        if ("ps_un_deliver".equals(state)) {
            return "待发货";
        } else if ("ps_deliver".equals(state)) {
            return "已发货";
        } else if ("ps_reject".equals(state)) {
            return "已拒收";
        }
        return state;
    }

    /**
     * 付款状态：与待发货列表的状态文字一致
     */
    static String payStateText(String state) {
        // Same pattern: "waiting", "pay" and "refund" map to labels, and anything else, null
        // included, passes through as it is.
        if ("waiting".equals(state)) {
            return "待付款";
        } else if ("pay".equals(state)) {
            return "已支付";
        } else if ("refund".equals(state)) {
            return "已退款";
        }
        return state;
    }

    /**
     * An empty value and the literal text "null" both become "", and anything else is prefixed, so
     * "12.5" becomes "¥12.5".
     */
    private static String money(String value) {
        return StringUtils.isEmpty(value) || "null".equals(value) ? "" : "¥" + value;
    }
}
