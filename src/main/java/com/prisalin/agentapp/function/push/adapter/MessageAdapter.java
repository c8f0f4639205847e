/*
 * Binds stored push messages to swipeable rows in the message list: a tap opens a message, and a
 * swipe-revealed action deletes it. Both actions go through the adapter's own PushMessageManager,
 * and a deletion changes the displayed list only after the store reports success.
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

import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.push.activity.NotificationDetailsActivity;
import com.prisalin.agentapp.function.push.message.MessageRecord;
import com.prisalin.agentapp.function.push.message.PushMessageManager;

public class MessageAdapter extends ListItemAdapter<MessageRecord> {

    private PushMessageManager messageStore;
    private Activity activity;

    public MessageAdapter(Context context) {
        super(context);
        // The context is cast to Activity, so the adapter may only be built with an Activity, as
        // MessageListActivity does.
        activity = (Activity) context;
        messageStore = new PushMessageManager();
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {


        final SwipeLayout swipeLayout = convertView.findViewById(R.id.swipelayout);
        LinearLayout ll_front = convertView.findViewById(R.id.ll_front);
        LinearLayout ll_delete = convertView.findViewById(R.id.ll_delete);
        TextView tv_title = convertView.findViewById(R.id.tv_title);
        TextView tv_content = convertView.findViewById(R.id.tv_content);


        tv_title.setText(items.get(position).getTitle());
        tv_content.setText(items.get(position).getContent());

        // Unread rows (isread 0) are black and read rows are gray.
        tv_title.setTextColor(context.getResources().getColor(items.get(position).getIsread() == 0 ? R.color.text_black : R.color.text_gray));
        tv_content.setTextColor(context.getResources().getColor(items.get(position).getIsread() == 0 ? R.color.text_black : R.color.text_gray));

        // Registers the row with the SwipeLayout library's static tracking; removeSwipeView undoes
        // this when the row is deleted.
        SwipeLayout.addSwipeView(swipeLayout);


        // 每个条目对应的点击事件
        ll_front.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //将本条添加为已读
                messageStore.markAsRead(items.get(position).getMsgID());

                Intent intent = new Intent();
                intent.setClass(context, NotificationDetailsActivity.class);
                // NotificationDetailsActivity reads only MsgID; the other extras repeat fields of
                // the record it loads from the store.
                intent.putExtra("MsgID", items.get(position).getMsgID());
                intent.putExtra("messType", items.get(position).getType());
                intent.putExtra("title", items.get(position).getTitle());
                intent.putExtra("content", items.get(position).getContent());
                intent.putExtra("url", items.get(position).getUrl());
                activity.startActivity(intent);
            }
        });

        // 删除选中项
        ll_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // position is the one captured when the row was bound; after a removal,
                // notifyDataSetChanged rebinds the rows, so later clicks use the updated
                // positions.
                if (messageStore.removeMessage(getItem(position).getMsgID())) {
                    items.remove(position);
                    notifyDataSetChanged();
                    SwipeLayout.removeSwipeView(swipeLayout);
                } else {
                    ToastUtils.showMessage("删除失败,请重试!");
                }

            }
        });

        return convertView;
    }


    @Override
    protected int getItemLayoutId() {
        return R.layout.item_message_list;
    }


}
