/*
 * Renders a pay-on-behalf request card from a ReplacePaymentAttachment. inflateContentView looks
 * up the views in the nim_message_item_replace_payment layout. bindContentView fills in the
 * requester name, service, order number, total price and item count, sizes the card to the screen
 * and styles it by message direction. There is no confirmed state, so every bind installs a click
 * listener that opens the order detail screen.
 */
package com.netease.nim.uikit.business.session.association.extension;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderReplacePayment extends MsgViewHolderBase {

    protected TextView tv_service_name;
    protected TextView tv_name;
    protected TextView tv_end_date;
    protected TextView tv_price;
    protected TextView tv_count;
    protected TextView tv_detail;
    private LinearLayout ll_content;
    private LinearLayout ll_server_info;


    public MsgViewHolderReplacePayment(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_replace_payment;
    }

    @Override
    public void inflateContentView() {
        tv_service_name = (TextView) findViewById(R.id.tv_service_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_server_info = (LinearLayout) findViewById(R.id.ll_server_info);
    }

    @Override
    public void bindContentView() {
        // The cast assumes the message attachment is a ReplacePaymentAttachment; an attachment of
        // any other type fails here.
        ReplacePaymentAttachment attachment = (ReplacePaymentAttachment) message.getAttachment();
        tv_name.setText(attachment.getUserName() + "的支付请求");
        tv_service_name.setText(attachment.getServiceName());
        tv_end_date.setText("编号：" + attachment.getOrderId());
        tv_price.setText("¥" + attachment.getTotalPrice());

        // The count is wrapped as 共N件, so a count of "3" shows 共3件.
        tv_count.setText("共" + attachment.getServiceCount() + "件");
        // A listener is set on each bind, and it passes only the order id, read from the
        // attachment captured here.
        ll_content.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction("com.star.merchant.ask.activity.ReplayOrderDetailActivity");
            intent.putExtra("orderId", attachment.getOrderId());
            context.startActivity(intent);
        });
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        ViewGroup.LayoutParams params = ll_content.getLayoutParams();
        params.width = widthPixels * 5 / 7;
        ll_content.setLayoutParams(params);
        // Received requests show a pay button on the receive-style card. Sent ones show view
        // details, with dark text on a grey panel.
        if (isReceivedMessage()) {
            tv_name.setTextColor(Color.parseColor("#ffffff"));
            ll_server_info.setBackgroundResource(R.drawable.bg_white_radius4);
            ll_content.setBackgroundResource(R.drawable.shape_item_association_receive);
            tv_detail.setText("去支付");
        } else {
            tv_name.setTextColor(Color.parseColor("#262626"));
            ll_server_info.setBackgroundResource(R.drawable.bg_gray_radius4);
            ll_content.setBackgroundResource(R.drawable.shape_item_association_send);
            tv_detail.setText("查看详情");
        }
    }

    /**
     * Returns the message's raw content rather than text built from the attachment.
     */
    protected String getDisplayText() {
        return message.getContent();
    }

}
