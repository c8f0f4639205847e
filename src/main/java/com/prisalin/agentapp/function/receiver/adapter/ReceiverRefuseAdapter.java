/*
 * Binds each refused-order row the same way as the sent-order list and adds a reject-SMS status
 * and a send button. Tapping send outside the fast-click window records the row position in
 * selectedPosition and posts a reject-SMS request through the shared refuseSmsTask. On a true
 * result, the callback sets that row's rejectSms to 1 and refreshes the list so its status shows
 * as notified. Failures show a toast, and tapping the row opens the detail screen as in the sent
 * list.
 */
package com.prisalin.agentapp.function.receiver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.star.merchant.common.db.AddressDatabase;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListDetailActivity;
import com.prisalin.agentapp.function.receiver.bean.ModelUtils;
import com.prisalin.agentapp.function.receiver.bean.ReceiverListDetailModel;
import com.prisalin.agentapp.function.receiver.net.ReceiverListRes;
import com.prisalin.agentapp.function.receiver.net.RefuseReceiverSmsReq;
import com.prisalin.agentapp.function.receiver.net.RefuseReceiverSmsRes;
import com.prisalin.agentapp.function.receiver.net.manager.ReceiverNetManager;

/**
 * <pre>
 *         desc:拒收Adapter
 * </pre>
 */
public class ReceiverRefuseAdapter extends ListItemAdapter<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> {

    /**
     * Holds the row of the most recent send and stays -1 until the first one. The success callback
     * reads it, so a reply always updates whichever row was tapped last.
     */
    private int selectedPosition = -1; // 选中的位置
    private UserInfo userInfo;
    /**
     * Shared AddressDatabase instance, used on each bind to turn region codes into names.
     */
    private AddressDatabase dbHelper;

    public ReceiverRefuseAdapter(Context context) {
        super(context);
        userInfo = UserPrefs.getUser();
        // 使用getInstance()方法获取对象
        dbHelper = AddressDatabase.getInstance(context);
    }

    /**
     * convertView must already be inflated from getItemLayoutId's layout, since views are found on
     * it directly. Each text field is shown only when StringUtils.isEmptyObject returns true for
     * it; otherwise it is left empty.
     */
    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        //获取对象
        ReceiverListRes.ReceiverListResponse.DataBean.RowsBean rowsBean = getItem(position);

        TextView tv_no = convertView.findViewById(R.id.tv_no);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        TextView tv_phone = convertView.findViewById(R.id.tv_phone);
        TextView tv_address = convertView.findViewById(R.id.tv_address);
        TextView tv_money = convertView.findViewById(R.id.tv_money);
        TextView tv_type = convertView.findViewById(R.id.tv_type);
        TextView tv_status = convertView.findViewById(R.id.tv_status);
        LinearLayout ll_refuse = convertView.findViewById(R.id.ll_refuse);

        String orderNo = StringUtils.isEmptyObject(rowsBean.getOrderNo()) ? rowsBean.getOrderNo() : "";
        tv_no.setText(orderNo);
        String orderName = StringUtils.isEmptyObject(rowsBean.getSenderName()) ? rowsBean.getSenderName() : "";
        tv_name.setText(orderName);
        String orderPhone = StringUtils.isEmptyObject(rowsBean.getSenderPhone()) ? rowsBean.getSenderPhone() : "";
        tv_phone.setText(orderPhone);

        // 省
        String orderProvince = StringUtils.isEmptyObject(rowsBean.getSenderProvince()) ? rowsBean.getSenderProvince() : "";
        String province = "";
        province = orderProvince;
        // 市
        String orderCity = StringUtils.isEmptyObject(rowsBean.getSenderCity()) ? rowsBean.getSenderCity() : "";
        String city = "";
        city = orderCity;
        // 区
        String orderCounty = StringUtils.isEmptyObject(rowsBean.getSenderCounty()) ? rowsBean.getSenderCounty() : "";
        String county = "";
        county = orderCounty;
        // 详细地址
        String orderSenderAddress = StringUtils.isEmptyObject(rowsBean.getSenderAddress()) ? rowsBean.getSenderAddress() : "";
        String address = "";
        address = orderSenderAddress;
        StringBuffer sb = new StringBuffer();
        sb.append("").append(dbHelper.getProvinceName(province))
                .append(dbHelper.getCityName(city))
                .append(dbHelper.getCountyName(county))
                .append(address);
        String fullSendAddr = sb.toString();
        // Example: a 15-character address becomes its first 12 characters plus an ellipsis. An
        // address of 12 characters or fewer is kept whole.
        if (fullSendAddr.length() > 12) {
            fullSendAddr = fullSendAddr.substring(0, 12) + "...";
        }
        tv_address.setText(fullSendAddr);//地址

        String price = StringUtils.isEmptyObject(rowsBean.getPrice()) ?
                "¥" + rowsBean.getPrice() : "";
        tv_money.setText(price);
        tv_type.setText("线上支付");
        // Status is set only when the rejectSms check passes: 1 shows notified, while 0 and any
        // other value show pending. When the check fails, tv_status is not set on this bind.
        if (StringUtils.isEmptyObject(rowsBean.getRejectSms())) {
            String status = rowsBean.getRejectSms();
            switch (status) {
                case "0"://未发送拒收短信
                    tv_status.setText("待通知");
                    break;
                case "1"://已发送拒收短信
                    tv_status.setText("已通知");
                    break;
                default:
                    tv_status.setText("待通知");
                    break;
            }
        }
        ImageView iv_send_sms = convertView.findViewById(R.id.iv_send_sms);// 发短信
        iv_send_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //防止过分快速的点击
                if (PhoneUtils.isFastClick(20000)) {
                    ToastUtils.showLong("您点击过快，请稍候再试！");

                } else {
                    // The position is stored before the request goes out because the asynchronous
                    // success callback has no other way to know which row to update.
                    selectedPosition = position;
                    sendRejectSms(position);
                }
            }
        });
        // This listener is set on each bind and replaces the one left from the view's earlier row.
        ll_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReceiverListDetailModel detailModel = ModelUtils.convertModel(getItem(position), context);
                Intent intent = new Intent(context, ReceiverListDetailActivity.class);
                intent.putExtra("ReceiverListDetailModel", detailModel);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Built during field initialisation, before the constructor body runs, so it takes the
     * context already set by the superclass constructor.
     */
    private HttpTask refuseSmsTask = new HttpTask(context) {

        // The casts assume this task only carries reject-SMS requests and responses, which is what
        // sendRejectSms passes to it.
        @Override
        public void onFalseMsg(Object request, Object error) {
            onSendFailure((RefuseReceiverSmsReq) request, (RefuseReceiverSmsRes) error);
        }

        @Override
        public void onTrueMsg(Object request, Object response) {
            onSendSuccess((RefuseReceiverSmsReq) request, (RefuseReceiverSmsRes) response);
        }

        public void onSendSuccess(RefuseReceiverSmsReq request, RefuseReceiverSmsRes response) {
            // The result flag in the response body decides success. A delivered response with
            // false only shows a failure toast and leaves the row unchanged.
            boolean result = response.getBody().isResult();
            if (result) {
                ToastUtils.showLong("已发送");
                // 更新状态
                ReceiverRefuseAdapter.this.items.get(selectedPosition).setRejectSms("1");
                notifyDataSetChanged();
            } else {
                ToastUtils.showLong("发送失败");
            }
        }

        public void onSendFailure(RefuseReceiverSmsReq request, RefuseReceiverSmsRes error) {
            // Runs HttpTask's default failure handling first, then shows the message carried in
            // the error response.
            super.onFalseMsg(request, error);
            ToastUtils.showLong(error.getMsg());
        }

    };

    /**
     * The request carries the order number, sender phone and sender name from the row at this
     * position.
     */
    private void sendRejectSms(int position) {
        // Each getter reads the current item at this position, which is the tapped row as long as
        // the list has not changed since the tap.
        String orderCode = getItem(position).getOrderNo();
        String senderPhone = getItem(position).getSenderPhone();
        String senderName = getItem(position).getSenderName();
        ReceiverNetManager.sendRejectSmsRequest(refuseSmsTask, orderCode, senderPhone, senderName);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_receiver_refuse;
    }

}
