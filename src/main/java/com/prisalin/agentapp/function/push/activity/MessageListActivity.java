/*
 * Shows the stored push messages and keeps the list in step with PushMessageManager. Messages load
 * in onCreate and again in onResume, and an "updateMessage" EventBus event from the push service
 * also triggers a reload while the screen is alive. When started with a JumpDetails id, it marks
 * that message read and opens its detail screen at once. The title bar's right button clears all
 * messages after a confirmation.
 */
package com.prisalin.agentapp.function.push.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.push.adapter.MessageAdapter;
import com.prisalin.agentapp.function.push.message.PushMessageManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息列表
 */
public class MessageListActivity extends BaseActivity {

    private ListView listView;
    private RelativeLayout emptyLayout;
    private MessageAdapter adapter;
    private List<com.prisalin.agentapp.function.push.message.MessageRecord> messages = new ArrayList<com.prisalin.agentapp.function.push.message.MessageRecord>();
    private PushMessageManager messageStore;
    private String jumpMsgId;
    private UserInfo currentUser;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_message_list);
        messageStore = new PushMessageManager();
        adapter = new MessageAdapter(this);
        // Registered here and unregistered in onDestroy; without the unregister the bus would keep
        // a reference to a destroyed activity.
        EventBus.getDefault().register(this);
        currentUser = UserPrefs.getUser();
        openJumpDetail();

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitleBarLayout(R.layout.common_top_bar);
        setCenterTitle(getResources().getString(R.string.tab_message_title));
        setRightButtonImage(R.drawable.titlebar_deletebutton);
    }

    @Override
    protected void initViews() {
        super.initViews();
        emptyLayout = findViewById(R.id.rl_no_information);
        listView = findViewById(R.id.lv_information);
        rightButton.setOnClickListener(clearClickListener);
        // Stays hidden until updateEmptyState finds at least one message.
        rightButton.setVisibility(View.GONE);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadMessages();

    }

    /**
     * 加载消息列表
     */
    private void loadMessages() {
        // Always reads the full list back from the store, so this is where saves, deletions and
        // read marks made elsewhere become visible.
        messages = messageStore.getMessages();
        updateEmptyState();
        adapter.setItems(messages);
    }

    /**
     * 打开第一次点击的消息
     */
    private void openJumpDetail() {
        jumpMsgId = this.getIntent().getStringExtra("JumpDetails");

        if (!StringUtils.isEmpty(jumpMsgId)) {
            // Nothing opens if the id is not in the store, for example after the messages were
            // cleared.
            com.prisalin.agentapp.function.push.message.MessageRecord record = messageStore.getMessage(jumpMsgId);
            if (record != null) {
                String messageId = record.getMsgID();
                // Marked read before the detail opens, so the row shows as read when the list
                // reloads in onResume.
                messageStore.markAsRead(messageId);
                Intent intent = new Intent(this, NotificationDetailsActivity.class);
                intent.putExtra("MsgID", messageId);
                startActivity(intent);
            }

        }

    }

    /**
     * 根据是否有消息切换控件显示
     */
    private void updateEmptyState() {
        //没任何消息时候 展示
        emptyLayout.setVisibility(ListUtils.isEmpty(messages) ? View.VISIBLE : View.GONE);
        //没消息时候 隐藏清空按钮
        rightButton.setVisibility(ListUtils.isEmpty(messages) ? View.GONE : View.VISIBLE);
        // The list and the empty view are shown in opposite cases, so exactly one of them is
        // visible.
        listView.setVisibility((!ListUtils.isEmpty(messages)) ? View.VISIBLE : View.GONE);
    }

    /**
     * 清空内容
     */
    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ListUtils.isEmpty(messages)) {
                ToastUtils.showMessage("已无数据需要清空");
            } else {
                final ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setTitle(getString(R.string.tip));
                dialog.setMessage("确定清理通知消息？");
                dialog.setCancelable(true);
                dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The in-memory list and views change only after the store reports
                        // success; on failure the dialog stays open so the user can retry or
                        // cancel.
                        if (messageStore.clearMessages()) {
                            messages.clear();
                            updateEmptyState();
                            ToastUtils.showMessage("清空完成");
                            dialog.dismiss();
                        } else {
                            ToastUtils.showMessage("清空失败");
                        }

                    }
                });
                dialog.show();
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each return to this screen, picking up read marks set by the adapter or by
        // the jump to a detail.
        loadMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 处理消息更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {

        // Only the "updateMessage" key is acted on, and any other key is ignored; ThreadMode.MAIN
        // makes the reload run on the UI thread even though the event is posted from the push
        // service.
        if (keyValue != null) {
            final String key = keyValue.getKey();
            switch (key) {
                case "updateMessage":
                    loadMessages();
                    break;
            }
        }
    }

}
