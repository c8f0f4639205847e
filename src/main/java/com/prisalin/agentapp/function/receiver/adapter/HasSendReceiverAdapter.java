/*
 * Fills list rows for received shipments from ReceiverListRes rows. Each row shows the order
 * number, sender name and phone, a shortened sender address, a price prefixed with ¥ and a fixed
 * online-payment label. Sender region ids are turned into names through the DBOperate instance
 * before they are joined. Tapping a row converts the item with ModelUtils and opens
 * ReceiverListDetailActivity.
 */
package com.prisalin.agentapp.function.receiver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.star.merchant.common.db.DBOperate;
import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListDetailActivity;
import com.prisalin.agentapp.function.receiver.bean.ModelUtils;
import com.prisalin.agentapp.function.receiver.bean.ReceiverListDetailModel;
import com.prisalin.agentapp.function.receiver.net.ReceiverListRes;

/**
 * Description: 已收件列表的Adapter
 */
public class HasSendReceiverAdapter extends MyBaseAdapter<ReceiverListRes.ReceiverListResponse.DataBean.RowsBean> {
    private Context context;
    private DBOperate dbOperate;//数据库

    public HasSendReceiverAdapter(Context c) {
        super(c);
        context = c;
        // The DBOperate instance is obtained once per adapter and is used for region-name lookups
        // on every bind.
        dbOperate = DBOperate.getInstance(context);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_receiver_has_send;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        ReceiverListRes.ReceiverListResponse.DataBean.RowsBean rowsBean = getItem(position);
        TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
        TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
        TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
        LinearLayout ll_has_send = (LinearLayout) convertView.findViewById(R.id.ll_has_send);

        // Each field falls back to an empty string when StringUtils.notNull rejects it.
        tv_no.setText(StringUtils.notNull(rowsBean.getOrderNo()) ? rowsBean.getOrderNo() : "");
        tv_name.setText(StringUtils.notNull(rowsBean.getSenderName()) ? rowsBean.getSenderName() : "");
        tv_phone.setText(StringUtils.notNull(rowsBean.getSenderPhone()) ? rowsBean.getSenderPhone() : "");
        //地址
        String Province = StringUtils.notNull(rowsBean.getSenderProvince()) ? rowsBean.getSenderProvince() : "";
        String City = StringUtils.notNull(rowsBean.getSenderCity()) ? rowsBean.getSenderCity() : "";
        String County = StringUtils.notNull(rowsBean.getSenderCounty()) ? rowsBean.getSenderCounty() : "";
        String address = StringUtils.notNull(rowsBean.getSenderAddress()) ? rowsBean.getSenderAddress() : "";
        // The parts are appended with no separator between them. A null lookup result would be
        // appended as the text null, following StringBuffer's rule.
        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append(dbOperate.getProvinceByProvinceId(Province));
        stringBuffer.append(dbOperate.getCityByCityId(City));
        stringBuffer.append(dbOperate.getCountyByCountyId(County));
        stringBuffer.append(address);
        String detailAddress = stringBuffer.toString();
        // Text over 12 characters is cut to 12 characters plus "...", so a 15-character address
        // shows its first 12 characters and the dots. Exactly 12 characters stays unchanged.
        if (detailAddress.length() > 12)
            detailAddress = detailAddress.substring(0, 12) + "...";
        tv_address.setText(detailAddress);
        //金额
        tv_money.setText(StringUtils.notNull(rowsBean.getPrice()) ? "¥" + rowsBean.getPrice() : "");
        // The same payment label is shown for every row, whatever the data says.
        tv_type.setText("线上支付");

        ll_has_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getItem uses the position captured at bind time. The detail model travels under
                // the key ReceiverListDetailModel.
                ReceiverListDetailModel model = ModelUtils.convertModel(getItem(position), mContext);
                Intent intent = new Intent(mContext, ReceiverListDetailActivity.class);
                intent.putExtra("ReceiverListDetailModel", model);
                mContext.startActivity(intent);

            }
        });

        return convertView;

    }
}
