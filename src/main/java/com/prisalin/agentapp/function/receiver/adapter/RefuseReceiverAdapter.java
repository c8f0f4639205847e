/*
 * Binds each row of a receiver-list response to an item view and lets the user send one reject SMS
 * per row. getView fills in the order number, the sender name and phone, a shortened address, the
 * price and an SMS status label. Tapping the SMS icon sends a reject-SMS request through
 * ReceiverNetManager using the shared mSmsTask. Tapping the row opens ReceiverListDetailActivity.
 * currentIndex is the only link between a tap and its network callback, so a success marks
 * whichever row was tapped most recently.
 */
package com.prisalin.agentapp.function.receiver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.db.DBOperate;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.star.merchant.common.utils.CheckUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListDetailActivity;
import com.prisalin.agentapp.function.receiver.bean.ModelUtils;
import com.prisalin.agentapp.function.receiver.bean.ReceiverListDetailModel;
import com.prisalin.agentapp.function.receiver.net.ReceiverListRes;
import com.prisalin.agentapp.function.receiver.net.RefuseReceiverSmsReq;
import com.prisalin.agentapp.function.receiver.net.RefuseReceiverSmsRes;
import com.prisalin.agentapp.function.receiver.net.manager.ReceiverNetManager;

/**
 * 功能描述:拒收件列表 Adpter
 */

public class RefuseReceiverAdapter extends MyBaseAdapter<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> {
    private UserInfo userInfo;
    private Context context;
    private DBOperate dbOperate;
    /**
     * Stays -1 until the first accepted SMS tap, then holds the row index that the mSmsTask
     * success callback marks as notified.
     */
    private int currentIndex = -1;

    public RefuseReceiverAdapter(Context context) {
        super(context);
        this.context = context;
        userInfo = SPManager.getUser();
        // Used in getView to turn the stored province, city and county ids into display names.
        dbOperate = DBOperate.getInstance(context);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_receiver_refuse;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ReceiverListRes.ReceiverListResponse.DataBean.RowsBean rowsBean = getItem(position);
        // Views are looked up on every call rather than through the holder argument, so each
        // binding finds them on the reused row view.
        TextView tv_no = convertView.findViewById(R.id.tv_no);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        TextView tv_phone = convertView.findViewById(R.id.tv_phone);
        TextView tv_address = convertView.findViewById(R.id.tv_address);
        TextView tv_money = convertView.findViewById(R.id.tv_money);
        TextView tv_type = convertView.findViewById(R.id.tv_type);
        TextView tv_status = convertView.findViewById(R.id.tv_status);
        LinearLayout ll_refuse = convertView.findViewById(R.id.ll_refuse);

        // Each text field falls back to an empty string when StringUtils.notNull rejects the
        // value, so a missing field never shows stale or null text.
        tv_no.setText(StringUtils.notNull(rowsBean.getOrderNo()) ? rowsBean.getOrderNo() : "");
        tv_name.setText(StringUtils.notNull(rowsBean.getSenderName()) ? rowsBean.getSenderName() : "");
        tv_phone.setText(StringUtils.notNull(rowsBean.getSenderPhone()) ? rowsBean.getSenderPhone() : "");
        String Province = StringUtils.notNull(rowsBean.getSenderProvince()) ? rowsBean.getSenderProvince() : "";
        String City = StringUtils.notNull(rowsBean.getSenderCity()) ? rowsBean.getSenderCity() : "";
        String County = StringUtils.notNull(rowsBean.getSenderCounty()) ? rowsBean.getSenderCounty() : "";
        String address = StringUtils.notNull(rowsBean.getSenderAddress()) ? rowsBean.getSenderAddress() : "";
        // The address is the resolved province, city and county names plus the street text, joined
        // with no separators.
        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append(dbOperate.getProvinceByProvinceId(Province));
        stringBuffer.append(dbOperate.getCityByCityId(City));
        stringBuffer.append(dbOperate.getCountyByCountyId(County));
        stringBuffer.append(address);
        String detailAddress = stringBuffer.toString();
        // A 15-character address becomes its first 12 characters plus "...", so 15 characters are
        // shown. An address of exactly 12 characters is left as it is.
        if(detailAddress.length() > 12) {
            detailAddress = detailAddress.substring(0, 12) + "...";
        }
        tv_address.setText(detailAddress);
        // The price gets the yuan sign in front, or the field is left empty when there is no
        // price.
        tv_money.setText(StringUtils.notNull(rowsBean.getPrice()) ? "¥" + rowsBean.getPrice() : "");

        //支付方式
        tv_type.setText("线上支付");

        // The status text is written only when the reject flag is present. "1" gives the notified
        // label, and "0" or any other value gives the pending label.
        if (StringUtils.notNull(rowsBean.getRejectSms())) {
            switch (rowsBean.getRejectSms()) {
                case "0":
                    tv_status.setText("待通知");
                    break;
                case "1":
                    tv_status.setText("已通知");
                    break;
                default:
                    tv_status.setText("待通知");
                    break;
            }
        }

        ImageView iv_send_sms = convertView.findViewById(R.id.iv_send_sms);
        iv_send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CheckUtils, given 20000, decides whether this tap came too soon after the
                // previous one. A tap that is too soon only gets a toast and sends nothing.
                if (CheckUtils.isFastDoubleClick(20000)) {
                    UIUtils.showToastSafe("您点击过快，请稍候再试！");
                } else {
                    // Set before the request goes out so the callback can find which row to
                    // update.
                    currentIndex = position;
                    sendSms(position);
                }
            }
        });

        ll_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is converted to a detail model and passed by intent extra under the key
                // that ReceiverListDetailActivity is opened with.
                ReceiverListDetailModel model = ModelUtils.convertModel(getItem(position),mContext);
                Intent intent = new Intent(mContext,ReceiverListDetailActivity.class);
                intent.putExtra("ReceiverListDetailModel",model);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * 发送短信
     */
    private void sendSms(int position) {
        // The request carries the row's order number, express company and sender phone.
        ReceiverNetManager.sendRejectSmsRequest(mSmsTask, getItem(position).getOrderNo(),
                getItem(position).getExpressCompany(), getItem(position).getSenderPhone());
    }

    /**
     * A single task instance serves every row. The row to update comes from currentIndex, not from
     * the request.
     */
    private HttpTask mSmsTask = new HttpTask<RefuseReceiverSmsReq, RefuseReceiverSmsRes>(context) {
        @Override
        public void onTrueMsg(RefuseReceiverSmsReq request, RefuseReceiverSmsRes response) {
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("已发送");
                // Setting the flag to "1" and redrawing makes getView show the notified label for
                // that row.
                mList.get(currentIndex).setRejectSms("1");
                RefuseReceiverAdapter.this.notifyDataSetChanged();
            } else {
                UIUtils.showToastSafe("发送失败");
            }
        }

        @Override
        public void onFalseMsg(RefuseReceiverSmsReq request, RefuseReceiverSmsRes response) {
            super.onFalseMsg(request, response);
            // A transport-level failure shows the response message as a toast, after the base
            // class's own handling.
            UIUtils.showToastSafe(response.getMsg());
        }
    };
}
