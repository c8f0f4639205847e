/*
 * Binds each sent-order row to its item view, showing the order number, sender name and phone, a
 * shortened sender address, the price and a fixed payment label. The address joins the province,
 * city and county names, looked up in the shared AddressDatabase from the row's codes, with the
 * free-text street address. Tapping the row converts it into a detail model and opens the detail
 * screen with it.
 */
package com.prisalin.agentapp.function.receiver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.star.merchant.common.db.AddressDatabase;
import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListDetailActivity;
import com.prisalin.agentapp.function.receiver.bean.ModelUtils;
import com.prisalin.agentapp.function.receiver.bean.ReceiverListDetailModel;
import com.prisalin.agentapp.function.receiver.net.ReceiverListRes;

/**
 * <pre>
 *         desc:已发送Adapter
 * </pre>
 */
public class ReceiverHasSendAdapter extends ListItemAdapter<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> {

    /**
     * Shared AddressDatabase instance, used on every bind to turn region codes into names.
     */
    private AddressDatabase dbHelper;

    public ReceiverHasSendAdapter(Context context) {
        super(context);
        //得到单例对象
        dbHelper = AddressDatabase.getInstance(context);
    }

    /**
     * Views are found on convertView on every call, so convertView must already be inflated from
     * the layout that getItemLayoutId returns.
     */
    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        //获取对象
        ReceiverListRes.ReceiverListResponse.DataBean.RowsBean rowsBean = getItem(position);

        TextView tv_no = convertView.findViewById(R.id.tv_no);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        TextView tv_phone = convertView.findViewById(R.id.tv_phone);
        TextView tv_money = convertView.findViewById(R.id.tv_money);
        TextView tv_address = convertView.findViewById(R.id.tv_address);
        TextView tv_type = convertView.findViewById(R.id.tv_type);
        LinearLayout ll_hassend = convertView.findViewById(R.id.ll_has_send);

        // A text field is shown only when StringUtils.isEmptyObject returns true for it; otherwise
        // an empty string is shown. Every field below follows the same pattern.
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
        // Example: a 15-character address keeps its first 12 characters plus an ellipsis. An
        // address of 12 characters or fewer is shown whole.
        if (fullSendAddr.length() > 12) {
            fullSendAddr = fullSendAddr.substring(0, 12) + "...";
        }
        tv_address.setText(fullSendAddr);//地址

        // A price of 12.5 is shown as ¥12.5.
        String price = StringUtils.isEmptyObject(rowsBean.getPrice()) ?
                "¥" + rowsBean.getPrice() : "";
        tv_money.setText(price);
        tv_type.setText("线上支付");

        // The listener is set again on each bind and replaces the one left from the view's earlier
        // row. It reads the item at click time through the captured position.
        ll_hassend.setOnClickListener(new View.OnClickListener() {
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

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_receiver_has_send;
    }
}
