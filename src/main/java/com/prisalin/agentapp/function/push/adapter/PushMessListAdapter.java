/*
 * Binds stored push messages to swipeable list rows. Each row shows a title and content: dark text
 * while the message is unread and gray once read. Tapping the front panel marks the message read
 * through PushInformationService and opens NotificationDetailsActivity. Tapping the delete panel
 * removes the message from storage first, and removes the row only if that succeeds. mList and
 * mContext are inherited from MyBaseAdapter.
 */
package com.prisalin.agentapp.function.push.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fanrunqi.swipelayoutlibrary.SwipeLayout;

import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.push.activity.NotificationDetailsActivity;
import com.prisalin.agentapp.function.push.db.PushInformationService;
import com.prisalin.agentapp.function.push.message.MessageRecord;

public class PushMessListAdapter extends MyBaseAdapter<MessageRecord> {
    private Activity activity;
    private PushInformationService pushInformationService;

    public PushMessListAdapter(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException. The front-panel
        // click starts the details screen through this field.
        this.activity = (Activity) context;
        // The service reads the stored user once, when it is constructed. A user change after this
        // adapter is built is not seen through it.
        pushInformationService = new PushInformationService();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_message_list;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {

        // Views are looked up again on every bind instead of being cached in the ViewHolder.
        final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipelayout);
        LinearLayout ll_front = (LinearLayout) convertView.findViewById(R.id.ll_front);
        LinearLayout ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete);

        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        tv_title.setText(mList.get(position).getTitle());
        tv_content.setText(mList.get(position).getContent());
        // An isread value of 0 gives text_black and any other value gives text_gray. The colour is
        // set on every bind, so a recycled row never keeps its previous row's colour.
        tv_title.setTextColor(mContext.getResources().getColor(mList.get(position).getIsread() == 0 ? R.color.text_black : R.color.text_gray));
        tv_content.setTextColor(mContext.getResources().getColor(mList.get(position).getIsread() == 0 ? R.color.text_black : R.color.text_gray));

        // Each bound row is registered with SwipeLayout's static registry, and the delete handler
        // unregisters it after a successful delete.
        SwipeLayout.addSwipeView(swipeLayout);

        ll_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置已读状态
                pushInformationService.upIsread(mList.get(position).getMsgID());
                // position was captured at bind time, so each extra below is read from mList at
                // click time, at that index.
                Intent intent = new Intent();
                intent.setClass(mContext, NotificationDetailsActivity.class);
                // NotificationDetailsActivity must read these exact keys: MsgID, messType, title,
                // content and url.
                intent.putExtra("MsgID", mList.get(position).getMsgID());
                intent.putExtra("messType", mList.get(position).getType());
                intent.putExtra("title", mList.get(position).getTitle());
                intent.putExtra("content", mList.get(position).getContent());
                intent.putExtra("url", mList.get(position).getUrl());
                activity.startActivity(intent);

            }
        });


        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is deleted by msgID in storage before the list is touched, so on
                // failure the row stays and the user is asked to retry.
                if (pushInformationService.deletPushInfomatio(getItem(position).getMsgID())) {
                    mList.remove(position);
                    // After the removal, rows are bound again, so every remaining row's click
                    // handlers capture its new position.
                    notifyDataSetChanged();
                    SwipeLayout.removeSwipeView(swipeLayout);
                } else {
                    UIUtils.showToastSafe("删除失败,请重试!");
                }
            }
        });
        return convertView;
    }

}
