/*
 * Shows SMS send records in a RecyclerView, grouped under date headings, and lets the user resend
 * a message. A row gets a title holder when it is the first row or its date differs from the row
 * above; otherwise it gets a plain content holder. The title holder binds its content through a
 * ContentViewHolder wrapped around the same item view. Each resend click passes the record to
 * DeliveryNetManager.smsReSend with one HttpTask shared by all rows, and a successful reply
 * signals the SelectAllListener with true. Data enters only through updateItems.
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
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.activity.InformationDetailActivity;
import com.prisalin.agentapp.function.delivery.bean.InformationBean;
import com.prisalin.agentapp.function.delivery.callback.SelectAllListener;
import com.prisalin.agentapp.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp.function.delivery.net.SendReSendRes;
import com.prisalin.agentapp.function.delivery.net.SmsReSendReq;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetNewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 短信管理界面的adapter
 */
public class InformationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until the first updateItems call; getItemCount reports 0 while it is null.
     */
    private List<InformationBean> items;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Must be set through setCallback before a resend succeeds; the success path calls it
     * directly.
     */
    private SelectAllListener callback;
    /**
     * Single task reused for every row's resend request; its response handler reads the activity
     * and callback fields at reply time.
     */
    private HttpTask resendTask;

    public void setCallback (SelectAllListener callback) {
        this.callback = callback;
    }

    public InformationAdapter (Context context, LayoutInflater inflater) {
        //此处 activity 尚未赋值，仍为 null
        resendTask = new HttpTask (activity) {
            @Override
            public void onTrueMsg (Object req, Object res) {
                // The cast assumes smsReSend delivers an SmsReSendReq and SendReSendRes pair.
                handleResponse ((SmsReSendReq) req, (SendReSendRes) res);
            }

            public void handleResponse (SmsReSendReq req, SendReSendRes res) {
                SendReSendRes.SendReSendResponse body = res.getBody ();

                if (body == null) {
                    ToastUtils.show ("暂无数据");
                    return;
                }
                // Code -5 is handled before the result flag: it opens the recharge dialog from
                // ToPieceNetNewManager and shows no toast.
                if (body.getCode () == -5) {
                    // activity is read when the reply arrives, after the constructor has assigned
                    // it, not when the task was created.
                    ToPieceNetNewManager.showMsgRechargeDialog (body.getCode (), activity);
                    return;
                }
                if (!body.isResult ()) {
                    String msg = body.getMessage ();
                    msg = StringUtils.isEmpty (msg) ? "接口异常" : msg;
                    ToastUtils.show (msg);
                    return;
                }

                ToastUtils.show ("短信重发成功");
                //进行列表刷新
                callback.onAllSelectedChanged (true);
            }
        };
        // The cast requires an Activity context; the activity is used for colors, starting detail
        // screens and the recharge dialog.
        activity = (Activity) context;

        this.inflater = inflater;
    }

    /**
     * 更新当前items
     *
     * @param newItems 新的items
     */
    public void updateItems (List<InformationBean> newItems) {
        // The list is created once and then cleared and refilled in place; newItems must be
        // non-null because addAll is called on it.
        if (items == null) {
            items = new ArrayList<> ();
        } else {
            items.clear ();
        }

        items.addAll (newItems);

        // A full refresh is needed since the date headings of neighbouring rows depend on each
        // other.
        notifyDataSetChanged ();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {

        // The type numbers come from getItemViewType, which returns only 0 or 1.
        if (viewType == 0) {
            View view = inflater.inflate (R.layout.item_information_content, parent, false);
            return new ContentViewHolder (view);
        } else if (viewType == 1) {
            View view = inflater.inflate (R.layout.item_information_title, parent, false);
            return new TitleViewHolder (view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
        // Each holder's bind rereads items by position, so the holder type must match the type
        // computed for that position.
        switch (getItemViewType (position)) {
            case 0:
                ((ContentViewHolder) holder).bind (position);
                break;
            case 1:
                ((TitleViewHolder) holder).bind (position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount () {
        return ListUtils.isEmpty (items) ? 0 : items.size ();
    }

    /**
     * @return 0 表示不显示title的 正常holder
     * 1 表示显示title的 holder
     */
    @Override
    public int getItemViewType (int position) {
        // The first row always starts a group, so it always carries a title.
        if (position == 0) {
            return 1;
        }

        boolean show;
        // Example: dates A, A, B give types 1, 0, 1, since row 1 shares row 0's date and row 2
        // does not.
        show = StringUtils.allSameNonEmpty (items.get (position).getDate (), items.get (position - 1).getDate ());

        return show ? 0 : 1;
    }

    @Override
    public long getItemId (int position) {
        // Ids are plain positions, so they change whenever items are inserted or removed.
        return position;
    }

    /**
     * 显示title和内容的viewholder
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ContentViewHolder contentHolder;

        public TitleViewHolder (View itemView) {
            super (itemView);
            // The title layout must contain the same view ids as the content layout, since a
            // ContentViewHolder is built on this item view.
            contentHolder = new ContentViewHolder (itemView);
            titleView = itemView.findViewById (R.id.tv_info_title);
        }

        /**
         * Binds the content part first, then writes the record's date into the heading.
         */
        public void bind (int position) {
            InformationBean informationBean = items.get (position);

            if (informationBean == null) {
                return;
            }

            String date = informationBean.getDate ();

            contentHolder.bind (position);

            titleView.setText (date);
        }
    }

    /**
     * 只显示内容的viewholder
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout frontLayout;
        private TextView pickupCodeView;
        private TextView phoneView;
        private TextView msgContentView;
        private TextView sendStatusView;
        private Button resendButton;
        private TextView stateCodeView;

        public ContentViewHolder (View itemView) {
            super (itemView);

            //获取item的前侧（遮挡侧）
            frontLayout = itemView.findViewById (R.id.ll_front);
            pickupCodeView = itemView.findViewById (R.id.tv_pickup_code);
            phoneView = itemView.findViewById (R.id.tv_phone);
            msgContentView = itemView.findViewById (R.id.tv_msg_content);
            sendStatusView = itemView.findViewById (R.id.tv_send_status);
            resendButton = itemView.findViewById (R.id.btn_resend);
            stateCodeView = itemView.findViewById (R.id.tv_state_code);
        }

        public void bind (int position) {
            InformationBean informationBean = items.get (position);

            if (informationBean == null) {
                return;
            }

            final InformationQueryRes.Response.DataBean.ContentBean content =
                    informationBean.getContentBean ();

            if (content == null) {
                return;
            }

            //取件码
            String pickCode = content.getPickCode ();
            pickupCodeView.setText (pickCode);

            //手机号
            String recePhone = content.getRecePhone ();
            // Only the display is masked; the raw recePhone is still used for validation below and
            // for the resend request.
            phoneView.setText (StringUtils.maskPhone (recePhone));

            //状态码
            String sendStatus = content.getSendStatus ();
            //失败描述
            String return_desc = content.getReturn_desc ();

            //1:待接收，200：接收成功，其他：接收失败
            if (StringUtils.allSameNonEmpty ("1", sendStatus)) {
                sendStatusView.setText ("待接收");
                sendStatusView.setTextColor (ContextCompat.getColor (activity, R.color.prisalin_text_black));
                stateCodeView.setText ("");
            } else if (StringUtils.allSameNonEmpty ("200", sendStatus)) {
                sendStatusView.setText ("接收成功");
                sendStatusView.setTextColor (ContextCompat.getColor (activity, R.color.text_green_status));

                // Example: a real count of 2 shows '2条'.
                String sendRealCount = content.getSendRealCount () + "条";
                stateCodeView.setText (sendRealCount);
                stateCodeView.setTextColor (ContextCompat.getColor (activity, R.color.blue_1C9FFA));
                // Text size and color are set in this branch and the next because stateCodeView is
                // recycled between the two styles.
                stateCodeView.setTextSize (13);
            } else {
                sendStatusView.setText ("接收失败");
                sendStatusView.setTextColor (ContextCompat.getColor (activity, R.color.prisalin_text_red));

                stateCodeView.setText (return_desc);
                stateCodeView.setTextColor (ContextCompat.getColor (activity, R.color.text_black_2));
                stateCodeView.setTextSize (15);
            }

            //短信内容
            String sendContent = content.getSendContent ();
            msgContentView.setText (sendContent);

            //是否重发
            if (StringUtils.allSameNonEmpty ("1", content.getResend ())) {
                resendButton.setText ("已重发");
                resendButton.setEnabled (false);
            } else {
                resendButton.setText ("重发短信");
                //是否可用
                boolean pass = PhoneUtils.isValidPhone (recePhone, false);
                resendButton.setEnabled (pass);
            }

            //重发短信
            resendButton.setOnClickListener (createResendListener (content));

            // Tapping the front layer opens InformationDetailActivity with the whole ContentBean
            // as the 'contentBean' extra.
            frontLayout.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick (View view) {
                    Intent intent = new Intent ();
                    intent.setClass (activity, InformationDetailActivity.class);
                    intent.putExtra ("contentBean", content);
                    activity.startActivity (intent);
                }
            });
        }


        /**
         * 重发短信的事件监听
         */
        public View.OnClickListener createResendListener (final InformationQueryRes.Response.DataBean.ContentBean content) {
            return new View.OnClickListener () {
                @Override
                public void onClick (View view) {
                    int viewId = view.getId ();

                    // The id check means the listener acts only when attached to the resend
                    // button.
                    if (viewId == R.id.btn_resend) {
                        if (content == null) {
                            return;
                        }

                        //手机串号
                        String imei = content.getSimId ();
                        //手机号
                        String phone = content.getRecePhone ();

                        // Both phone and simId must be non-empty; otherwise the click sends
                        // nothing.
                        if (StringUtils.isAnyEmpty (new String[]{phone, imei})) {
                            return;
                        }

                        //请求
                        DeliveryNetManager.smsReSend (resendTask, phone, content);
                    }
                }
            };
        }
    }
}
