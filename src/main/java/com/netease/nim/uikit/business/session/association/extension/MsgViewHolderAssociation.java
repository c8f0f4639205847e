/*
 * Renders an agreement card in the chat list from an AssociationAttachment. inflateContentView
 * looks up the views in the nim_message_item_asociation layout. bindContentView then fills them
 * for the current message and sizes the card to the screen. It picks colours, backgrounds and the
 * button label from two facts: whether the agreement is confirmed, and whether the message was
 * received or sent. Only an unconfirmed card opens the detail screen when tapped.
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

public class MsgViewHolderAssociation extends MsgViewHolderBase {

    protected TextView tv_service_name;
    protected TextView tv_name;
    protected TextView tv_end_date;
    protected TextView tv_price;
    protected TextView tv_count;
    protected TextView tv_detail;
    private LinearLayout ll_content;
    private LinearLayout ll_server_info;

    public MsgViewHolderAssociation(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Both bubble background hooks return 0, and the card's own backgrounds are set on ll_content
     * in bindContentView instead.
     */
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
        return R.layout.nim_message_item_asociation;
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
        // The cast assumes this holder only ever binds messages whose attachment is an
        // AssociationAttachment.
        AssociationAttachment attachment = (AssociationAttachment) message.getAttachment();
        tv_service_name.setText(attachment.getServiceName());
        // The delivery date is shown exactly as stored, with 交付 appended.
        tv_end_date.setText(attachment.getDeliveryDate() + "交付");
        tv_price.setText("¥" + attachment.getUnitPrice());

        tv_count.setText("*" + attachment.getServiceCount());
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        ViewGroup.LayoutParams params = ll_content.getLayoutParams();
        // Integer arithmetic keeps five sevenths of the screen width. For example, 1080 * 5 / 7 =
        // 5400 / 7 = 771 pixels.
        params.width = widthPixels * 5 / 7;
        ll_content.setLayoutParams(params);

        boolean checked = attachment.isChecked();
        if (checked) {
            tv_name.setTextColor(Color.parseColor("#ffffff"));

            tv_detail.setBackgroundResource(R.drawable.bg_gray1_radius20);
            ll_server_info.setBackgroundResource(R.drawable.bg_white_radius4);
            if (isReceivedMessage()) {
                ll_content.setBackgroundResource(R.drawable.shape_item_association_receive);
            } else {
                ll_content.setBackgroundResource(R.drawable.shape_item_association_send);
            }
            // Disabling the content row stops taps from firing any click listener left by an
            // earlier bind of this holder, so a confirmed card cannot be reopened.
            ll_content.setEnabled(false);
            tv_detail.setText("已确认");

        } else {
            tv_detail.setBackgroundResource(R.drawable.tv_bg_orenage);
            ll_content.setEnabled(true);
            // The listener captures this bind's attachment. The detail screen is reached through
            // the implicit action string and receives the agreement id, plus the message itself
            // when one is present.
            ll_content.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setAction("com.star.merchant.association.AssociationDetailActivity");
                intent.putExtra("agreement_id", attachment.getAssociationId());
                if (message != null)
                    intent.putExtra("message", message);
                context.startActivity(intent);
            });
            // Received unconfirmed cards invite confirmation on the receive-style card. Sent ones
            // only offer to view details, with dark text on a grey panel.
            if (isReceivedMessage()) {
                tv_name.setTextColor(Color.parseColor("#ffffff"));
                ll_server_info.setBackgroundResource(R.drawable.bg_white_radius4);
                ll_content.setBackgroundResource(R.drawable.shape_item_association_receive);
                tv_detail.setText("去确认");
            } else {
                tv_name.setTextColor(Color.parseColor("#262626"));
                ll_server_info.setBackgroundResource(R.drawable.bg_gray_radius4);
                ll_content.setBackgroundResource(R.drawable.shape_item_association_send);
                tv_detail.setText("查看详情");
            }
        }
    }

    protected String getDisplayText() {
        return message.getContent();
    }


}
