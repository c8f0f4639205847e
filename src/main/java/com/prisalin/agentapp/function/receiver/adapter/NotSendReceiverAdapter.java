/*
 * Fills list rows for shipments not yet received, formatted like the received list, plus a
 * payment-status label and two actions. The money icon sends an online collection request when a
 * non-empty ali_pay_Account is stored in the public preferences, and otherwise opens
 * MyWalletActivity. A successful reply opens ReceiverMoneyNextActivity with the returned QR code.
 * The confirm icon sends a ps_deliver status update. On success that row is removed and a
 * btnHasSendClick event is posted on EventBus. Both HttpTask callbacks find their row through num,
 * which the click handlers set.
 */
package com.prisalin.agentapp.function.receiver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.star.merchant.common.bean.MessageEvent;
import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.db.DBOperate;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.main.activity.ReceiverMoneyNextActivity;
import com.prisalin.agentapp.function.main.net.ReceiverMoneyReq;
import com.prisalin.agentapp.function.main.net.ReceiverMoneyRes;
import com.prisalin.agentapp.function.main.net.manager.MainNetManager;
import com.prisalin.agentapp.function.mine.activity.MyWalletActivity;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListDetailActivity;
import com.prisalin.agentapp.function.receiver.bean.ModelUtils;
import com.prisalin.agentapp.function.receiver.bean.ReceiverListDetailModel;
import com.prisalin.agentapp.function.receiver.net.ReceiverListRes;
import com.prisalin.agentapp.function.receiver.net.ReceiverListUpdateReq;
import com.prisalin.agentapp.function.receiver.net.ReceiverListUpdateRes;
import com.prisalin.agentapp.function.receiver.net.manager.ReceiverNetManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 未收件列表的Adapter
 */
public class NotSendReceiverAdapter extends MyBaseAdapter<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> {

    private Context context;
    private DBOperate dbOperate;//数据库
    private UserInfo userInfo;


    /**
     * Holds the position of the row whose request was sent last. Both HttpTask callbacks read it,
     * so a second click before the first reply arrives redirects that reply to the second row.
     */
    private int num;


    public NotSendReceiverAdapter(Context c) {
        super(c);
        userInfo = SPManager.getUser();
        context = c;
        dbOperate = DBOperate.getInstance(context);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_receiver_no_send;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final ReceiverListRes.ReceiverListResponse.DataBean.RowsBean rowsBean = getItem(position);
        TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
        TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
        TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
        TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
        ImageView iv_receiver_money = (ImageView) convertView.findViewById(R.id.iv_receiver_money);
        ImageView iv_send_true = (ImageView) convertView.findViewById(R.id.iv_send_true);
        LinearLayout ll_not_send = (LinearLayout) convertView.findViewById(R.id.ll_not_send);

        tv_no.setText(StringUtils.notNull(rowsBean.getOrderNo()) ? rowsBean.getOrderNo() : "");
        tv_name.setText(StringUtils.notNull(rowsBean.getSenderName()) ? rowsBean.getSenderName() : "");
        tv_phone.setText(StringUtils.notNull(rowsBean.getSenderPhone()) ? rowsBean.getSenderPhone() : "");
        //地址
        String Province = StringUtils.notNull(rowsBean.getSenderProvince()) ? rowsBean.getSenderProvince() : "";
        String City = StringUtils.notNull(rowsBean.getSenderCity()) ? rowsBean.getSenderCity() : "";
        String County = StringUtils.notNull(rowsBean.getSenderCounty()) ? rowsBean.getSenderCounty() : "";
        String address = StringUtils.notNull(rowsBean.getSenderAddress()) ? rowsBean.getSenderAddress() : "";
        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append(dbOperate.getProvinceByProvinceId(Province));
        stringBuffer.append(dbOperate.getCityByCityId(City));
        stringBuffer.append(dbOperate.getCountyByCountyId(County));
        stringBuffer.append(address);
        String detailAddress = stringBuffer.toString();
        if (detailAddress.length() > 12)
            detailAddress = detailAddress.substring(0, 12) + "...";

        tv_address.setText(detailAddress);
        //金额
        tv_money.setText(StringUtils.notNull(rowsBean.getPrice()) ? "¥" + rowsBean.getPrice() : "");
        tv_type.setText("线上支付");

        //状态
        if (StringUtils.notNull(rowsBean.getPayState())) {

            switch (rowsBean.getPayState()) {
                case "waiting"://待付款
                    tv_status.setText("待付款");
                    break;
                case "pay"://已付款
                    tv_status.setText("已支付");
                    break;
                case "refund"://已退款
                    tv_status.setText("已退款");
                    break;
                // An unrecognised state is shown the same way as waiting.
                default:
                    tv_status.setText("待付款");
                    break;
            }
        }

        iv_receiver_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断阿里账号是否存在
                if (StringUtils.notNull(SPManager.getPublicSP().getString("ali_pay_Account", ""))) {
                    String price = StringUtils.notNull(String.valueOf(getItem(position).getPrice())) ? String.valueOf(getItem(position).getPrice()) : "";
                    // The request carries the row's order number, shipment id, express company and
                    // price, plus the literal "0".
                    MainNetManager.receiveMoneyOnLineRequest(mReceiverMoneyTask, getItem(position).getOrderNo(), getItem(position).getShipmentId(), getItem(position).getExpressCompany(), price, "0");
                    // Records the row for mReceiverMoneyTask, whose success branch reads that
                    // row's price through getItem(num).
                    num = position;
                } else {
                    context.startActivity(new Intent(mContext, MyWalletActivity.class));

                }

            }
        });

        iv_send_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // num is set before the request is sent, so mReceiverUpdateTask removes this row
                // when the update succeeds.
                num = position;
                //修改寄件状态
                ReceiverListRes.ReceiverListResponse.DataBean.RowsBean rowsBean = getItem(position);
                // The order is sent with the status code ps_deliver, identified by its order
                // number, shipment id and express company.
                ReceiverNetManager.updateReceiverTypeRequest(mReceiverUpdateTask, "ps_deliver", rowsBean.getOrderNo(), rowsBean.getShipmentId(), rowsBean.getExpressCompany());
            }
        });

        ll_not_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReceiverListDetailModel model = ModelUtils.convertModel(getItem(position), mContext);
                Intent intent = new Intent(mContext, ReceiverListDetailActivity.class);
                intent.putExtra("ReceiverListDetailModel", model);
                mContext.startActivity(intent);

            }
        });

        return convertView;
    }


    /**
     * 修改未收件状态任务
     */
    HttpTask mReceiverUpdateTask = new HttpTask<ReceiverListUpdateReq, ReceiverListUpdateRes>(mContext) {
        @Override
        public void onTrueMsg(ReceiverListUpdateReq request, ReceiverListUpdateRes response) {
            // A missing body leaves the list unchanged and only shows a toast.
            if (response.getBody() == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("操作成功!");
                // The row is removed by item, looked up at the position stored in num.
                remove(getItem(num));
                // Posts a MessageEvent named btnHasSendClick with the value -1 on the default
                // EventBus, for subscribers outside this adapter.
                MessageEvent messageEvent = new MessageEvent<>("btnHasSendClick", -1);
                EventBus.getDefault().post(messageEvent);

            } else {
                String message = response.getBody().getMessage();
                // The server's message is shown when it is not empty; otherwise the generic
                // failure text is shown.
                UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "操作失败!" : message);
            }
        }

        @Override
        public void onFalseMsg(ReceiverListUpdateReq request, ReceiverListUpdateRes response) {
            // The base handling runs first, then the response's msg is shown as a toast.
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }
    };


    /**
     * 代收申请
     */
    HttpTask mReceiverMoneyTask = new HttpTask<ReceiverMoneyReq, ReceiverMoneyRes>(mContext) {
        @Override
        public void onTrueMsg(ReceiverMoneyReq request, ReceiverMoneyRes response) {
            if (response.getBody() == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (response.getBody().isResult()) {
                // When result is true, the data bean is assumed to be present, because its QR code
                // is read without a null check.
                ReceiverMoneyRes.ReceiverMoneyResponse.DataBean dataBean = response.getBody().getData();
                String code = dataBean.getQrCode();

                Intent intent = new Intent(mContext, ReceiverMoneyNextActivity.class);
                // The price sent is that of the row stored in num, in String.valueOf form.
                intent.putExtra("express_money", String.valueOf(getItem(num).getPrice()));
                intent.putExtra("code", code);
                // Before the next screen opens, need_refresh is set to true in the public
                // preferences for whichever screen reads that flag.
                SPManager.getPublicSP().putBoolean("need_refresh", true);
                context.startActivity(intent);

            } else {
                String message = response.getBody().getMessage();
                // The server's message is shown when it is not empty; otherwise the fixed
                // interface-error text is shown.
                UIUtils.showToastSafe(StringUtils.isEmpty(message) ? "接口异常" : message);
            }
        }

        @Override
        public void onFalseMsg(ReceiverMoneyReq request, ReceiverMoneyRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }
    };

}
