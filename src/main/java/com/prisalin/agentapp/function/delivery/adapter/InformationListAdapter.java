/*
 * Shows SMS notification records in a RecyclerView, grouped by date. getItemViewType marks a row
 * as a header when it is the first row or its date differs from the row before, and that row's
 * holder shows the date above the same message views a plain row has. Each bind fills in the
 * pickup code, masked phone, send status and content, opens the detail screen when the row is
 * tapped and sends a resend request when its button is tapped. All resend buttons share one
 * HttpTask created in the constructor. Its callback toasts the outcome and, on success, tells the
 * listener given to setReSendResultListener.
 */
package com.prisalin.agentapp.function.delivery.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.utils.CheckUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.activity.InformationDetailActivity;
import com.prisalin.agentapp.function.delivery.bean.InformationBean;
import com.prisalin.agentapp.function.delivery.listener.GetReSendResultListener;
import com.prisalin.agentapp.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp.function.delivery.net.SendReSendRes;
import com.prisalin.agentapp.function.delivery.net.SmsReSendReq;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetNewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 短信信息列表
 * <p>
 */
public class InformationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes from getItemViewType: NORMAL_ITEM rows show only a message, and GROUP_ITEM
     * rows start a new date and show the date title above the message.
     */
    private static final int NORMAL_ITEM = 0;
    private static final int GROUP_ITEM = 1;

    /**
     * One request object serves every row's resend button, so its callback reports through toasts
     * and getReSendResultListener rather than to a particular row.
     */
    private HttpTask mSmsResendTask;

    private LayoutInflater mInflater;
    private Activity activity;

    /**
     * Adapter-owned row list, created by the first setContent call; getItemCount treats it as
     * empty while it is still null.
     */
    private List<InformationBean> informationList;

    private GetReSendResultListener getReSendResultListener;

    /**
     * This must be set before a resend succeeds, because the success callback calls the listener
     * without a null check.
     */
    public void setReSendResultListener(GetReSendResultListener getReSendResultListener) {
        this.getReSendResultListener = getReSendResultListener;
    }

    public InformationListAdapter(Context context, LayoutInflater mInflater) {
        super();
        // The callback reads the activity field when a response arrives, so it sees the value
        // assigned at the end of this constructor.
        mSmsResendTask = new HttpTask<SmsReSendReq, SendReSendRes>(activity) {

            @Override
            public void onTrueMsg(SmsReSendReq request, SendReSendRes response) {
                SendReSendRes.SendReSendResponse body = response.getBody();
                if (body == null) {
                    UIUtils.showToastSafe("暂无数据");
                    return;
                }
                // Code -5 is checked before the result flag, so such a response goes to
                // ToPieceNetNewManager.showMsgRechargeDialog instead of showing its message.
                if (body.getCode() == -5) {
                    ToPieceNetNewManager.showMsgRechargeDialog(body.getCode(), activity);
                    return;
                }
                // Any other failure shows the server message, or a generic error text when that
                // message is empty.
                if (!body.isResult()) {
                    String remark = body.getMessage();
                    UIUtils.showToastSafe(StringUtils.isEmpty(remark) ? "接口异常" : remark);
                    return;
                }
                UIUtils.showToastSafe("短信重发成功");
                getReSendResultListener.onResult(true);
            }
        };
        // The context is cast to Activity, so callers must pass an Activity; it supplies the text
        // colours, starts the detail screen and is passed to the dialog.
        activity = (Activity) context;
        this.mInflater = mInflater;
    }

    /**
     * Replaces the rows by clearing the same list object and refilling it with the caller's items,
     * so later changes to the caller's list don't reach the adapter until setContent runs again.
     */
    public void setContent(List<InformationBean> informationBeen) {
        if (informationList == null) {
            informationList = new ArrayList<InformationBean>();
        } else {
            informationList.clear();
        }
        informationList.addAll(informationBeen);
        notifyDataSetChanged();
    }

    /**
     * Keeps the list object and refreshes the view even when the list is already empty or was
     * never created.
     */
    public void setEmpty() {
        if (!ListUtils.isEmpty(informationList)) {
            informationList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout. The title layout must also hold the message views,
        // because TitleViewHolder binds a ContentViewHolder over the same item view.
        if (viewType == NORMAL_ITEM) {
            View itemView = mInflater.inflate(R.layout.item_information_content, parent, false);
            ContentViewHolder holder = new ContentViewHolder(itemView);
            return holder;
        } else if (viewType == GROUP_ITEM) {
            View itemView = mInflater.inflate(R.layout.item_information_title, parent, false);
            TitleViewHolder holder = new TitleViewHolder(itemView);
            return holder;
        }
        // getItemViewType only yields the two codes above, so RecyclerView never asks this adapter
        // for another type.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The type is recomputed from the position, so each cast below matches the holder that
        // onCreateViewHolder made for that type.
        switch (getItemViewType(position)) {

            case NORMAL_ITEM:

                ContentViewHolder contentHolder = (ContentViewHolder) holder;
                contentHolder.setContentData(position);
                break;

            case GROUP_ITEM:

                TitleViewHolder titleHolder = (TitleViewHolder) holder;
                titleHolder.setTitleContent(position);
                break;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so an item's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(informationList) ? 0 : informationList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only adjacent rows are compared. Example: dates A, A, B give GROUP, NORMAL, GROUP, while
        // A, B, A give three headers, with A appearing twice.
        if (position == 0) {
            return GROUP_ITEM;
        } else {
            String currentDate = informationList.get(position).getDate();
            String prevDate = informationList.get(position - 1).getDate();
            Boolean isDifferent = !StringUtils.equals(currentDate, prevDate);
            return isDifferent ? GROUP_ITEM : NORMAL_ITEM;
        }
    }

    /**
     * 群组ViewHolder（包含单项内容）
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {

        // 日期
        private TextView tv_info_title;
        // 内容
        private ContentViewHolder contentViewHolder;


        /**
         * The nested ContentViewHolder looks up the message views in this same layout, so a header
         * row shows the message as well as the date.
         */
        public TitleViewHolder(View itemView) {
            super(itemView);
            contentViewHolder = new ContentViewHolder(itemView);
            tv_info_title = (TextView) itemView.findViewById(R.id.tv_info_title);

        }

        /**
         * 设置群组布局内容
         *
         * @param position
         */
        public void setTitleContent(int position) {
            // On a null row it returns before binding anything, so neither the date nor the
            // message is updated.
            InformationBean informationBean = informationList.get(position);
            if (informationBean == null) {
                return;
            }
            String date = informationBean.getDate();
            contentViewHolder.setContentData(position);
            tv_info_title.setText(date);
        }
    }


    /**
     * 内容ViewHolder
     * <p>
     * 根据绑定数据给布局填充内容
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {

        /**
         * Row area that opens InformationDetailActivity for this message when tapped.
         */
        private RelativeLayout ll_front;
        // 取件码
        private TextView tv_pickup_code;
        // 手机号
        private TextView tv_phone;
        // 短信内容
        private TextView tv_msg_content;
        // 发送状态
        private TextView tv_send_status;
        // 状态说明
        private TextView tv_state_code;
        // 重发短信按钮
        private Button btn_resend;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ll_front = (RelativeLayout) itemView.findViewById(R.id.ll_front);
            tv_pickup_code = (TextView) itemView.findViewById(R.id.tv_pickup_code);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
            tv_msg_content = (TextView) itemView.findViewById(R.id.tv_msg_content);
            tv_send_status = (TextView) itemView.findViewById(R.id.tv_send_status);
            btn_resend = (Button) itemView.findViewById(R.id.btn_resend);
            tv_state_code = (TextView) itemView.findViewById(R.id.tv_state_code);
        }

        /**
         * 添加内容到布局上
         *
         * @param position
         */
        public void setContentData(int position) {
            // When the row or its content bean is null this returns before touching any view or
            // listener.
            InformationBean informationBean = informationList.get(position);
            if (informationBean == null) {
                return;
            }

            final InformationQueryRes.Response.DataBean.ContentBean contentBean = informationBean.getContentBean();

            if (contentBean == null) {
                return;
            }

            String pickUpCode = contentBean.getPickCode();
            tv_pickup_code.setText(pickUpCode);

            String phone = contentBean.getRecePhone();
            tv_phone.setText(StringUtils.hidePhone(phone));

            // 根据对应的发送status 来显示不同的状态
            String sendStatus = contentBean.getSendStatus();
            String desc = contentBean.getReturn_desc();
            // Status "1" shows a waiting label in black with no note. "200" shows a received label
            // in green with the real send count followed by 条. Any other value, null included,
            // shows a failed label in red with the return description.
            if (StringUtils.equals("1", sendStatus)) {

                tv_send_status.setText("待接收");
                tv_send_status.setTextColor(ContextCompat.getColor(activity, R.color.prisalin_text_black));

                tv_state_code.setText("");
            } else if (StringUtils.equals("200", sendStatus)) {

                tv_send_status.setText("接收成功");
                tv_send_status.setTextColor(ContextCompat.getColor(activity, R.color.text_green_status));

                String sendRealCount = contentBean.getSendRealCount();
                sendRealCount = sendRealCount + "条";
                tv_state_code.setText(sendRealCount);
                tv_state_code.setTextColor(ContextCompat.getColor(activity, R.color.blue_1C9FFA));
                tv_state_code.setTextSize(13);
            } else {

                tv_send_status.setText("接收失败");
                tv_send_status.setTextColor(ContextCompat.getColor(activity, R.color.prisalin_text_red));

                tv_state_code.setText(desc);
                tv_state_code.setTextColor(ContextCompat.getColor(activity, R.color.text_black_2));
                tv_state_code.setTextSize(15);
            }

            String content = contentBean.getSendContent();
            tv_msg_content.setText(content);

            String resend = contentBean.getResend();
            // A message already resent gets a disabled button. Otherwise the button is enabled
            // only when CheckUtils.checkMobile accepts the unmasked receiver phone.
            if (StringUtils.equals("1", resend)) {
                btn_resend.setText("已重发");
                btn_resend.setEnabled(false);
            } else {
                btn_resend.setText("重发短信");
                boolean isPhone = CheckUtils.checkMobile(phone, false);
                btn_resend.setEnabled(isPhone);
            }
            // Listeners are set again on every bind so that a recycled holder acts on the row it
            // now shows, not the one it showed before.
            btn_resend.setOnClickListener(viewClick(contentBean));

            // 点击事件
            ll_front.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the whole content bean under the key contentBean.
                    Intent intent = new Intent();
                    intent.setClass(activity, InformationDetailActivity.class);
                    intent.putExtra("contentBean", contentBean);
                    activity.startActivity(intent);
                }
            });
        }

        /**
         * btn点击监听器
         */
        public View.OnClickListener viewClick(final InformationQueryRes.Response.DataBean.ContentBean contentBean) {

            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Because of the switch on the view id, this listener does nothing if it is
                    // attached to any view other than btn_resend.
                    switch (v.getId()) {
                        // 重发短信
                        case R.id.btn_resend:

                            if (contentBean == null) {
                                return;
                            }

                            // The request is skipped when StringUtils.isEmpty rejects the receiver
                            // phone and sim id. Otherwise it goes out through the shared
                            // mSmsResendTask, and the result arrives in that task's onTrueMsg.
                            String smsId = contentBean.getSimId();
                            String agentPhone = contentBean.getRecePhone();

                            if (StringUtils.isEmpty(agentPhone, smsId)) {
                                return;
                            }
                            DeliveryNetManager.smsReSend(mSmsResendTask, agentPhone, contentBean);
                            break;

                        default:
                            break;
                    }
                }
            };
        }
    }
}
