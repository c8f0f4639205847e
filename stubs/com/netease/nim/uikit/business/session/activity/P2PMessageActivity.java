// Stands in for the NetEase NIM UIKit's one-to-one chat screen (see api/NimUIKit): the conversation
// with one account, a text box to send to it, and the cards the app's screens post while it is open
// (association agreements, pay-for-me requests posted as KeyValue or MessageEvent) sent into it.
// Messages are delivered in-process.
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.session.association.extension.AssociationAttachment;
import com.netease.nim.uikit.business.session.association.extension.MsgViewHolderAssociation;
import com.netease.nim.uikit.business.session.association.extension.MsgViewHolderReplacePayment;
import com.netease.nim.uikit.business.session.association.extension.NetFileAttachment;
import com.netease.nim.uikit.business.session.association.extension.ReplacePaymentAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderNetFile;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.star.merchant.common.bean.MessageEvent;
import com.star.merchant.common.model.KeyValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2PMessageActivity extends UI {

    public static final String EXTRA_ACCOUNT = "account";

    private static final int TYPE_TEXT = 0;
    private static final int TYPE_ASSOCIATION = 1;
    private static final int TYPE_REPLACE = 2;
    private static final int TYPE_NET_FILE = 3;

    private static String openAccount;

    private String account;
    private MessageAdapter adapter;
    private RecyclerView listView;
    private final NimStore.MessageListener listener = message -> runOnUiThread(this::refresh);

    /** The account of the chat on screen, or null. */
    public static String getOpenAccount() {
        return openAccount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(account);
        title.setText(friend != null && friend.getAlias() != null ? friend.getAlias() : NimStore.user(account).getName());
        root.addView(title);
        listView = new RecyclerView(this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputBar = new LinearLayout(this);
        EditText input = new EditText(this);
        input.setHint("输入消息");
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (text.isEmpty()) {
                return;
            }
            NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createTextMessage(account, text), false);
            input.setText("");
        });
        inputBar.addView(send);
        root.addView(inputBar);
        setContentView(root);
        NimStore.addListener(listener);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The UIKit marks the chat as open through MsgService.setChattingAccount on resume; here a
        // static field records it instead, and it is cleared on pause only if it still names this
        // account.
        openAccount = account;
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (account.equals(openAccount)) {
            openAccount = null;
        }
    }

    @Override
    protected void onDestroy() {
        NimStore.removeListener(listener);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** 协议卡片：发到本会话（协议单页盖在会话之上时发出） */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAssociation(AssociationAttachment attachment) {
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createCustomMessage(account, "[协议]", attachment), false);
    }

    /** 代付通知：发到当前会话 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyValue(KeyValue<?> keyValue) {
        sendReplacePayment(keyValue.getKey(), keyValue.getValue());
    }

    /** 代付通知（订单列表的支付弹窗以 MessageEvent 发出）：同样发到当前会话 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        sendReplacePayment(event.getTitle(), event.getContent());
    }

    private void sendReplacePayment(String key, Object value) {
        if (MessageEvent.REPLACE_PAYMENT.equals(key) && value instanceof ReplacePaymentAttachment) {
            IMMessage message = MessageBuilder.createCustomMessage(account, "[代付]", (ReplacePaymentAttachment) value);
            NIMClient.getService(MsgService.class).sendMessage(message, false);
        }
    }

    private void refresh() {
        MsgService service = NIMClient.getService(MsgService.class);
        service.markRead(account);
        // The whole conversation is reloaded on each message heard and the list jumps to its end,
        // where the UIKit list appends each incoming message and loads older history page by page.
        adapter.setNewData(service.queryMessageList(account));
        if (adapter.getItemCount() > 0) {
            listView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private class MessageAdapter extends BaseMultiItemFetchLoadAdapter {

        MessageAdapter() {
            super(P2PMessageActivity.this);
        }

        @Override
        protected int getViewType(IMMessage message) {
            if (message.getAttachment() instanceof AssociationAttachment) {
                return TYPE_ASSOCIATION;
            } else if (message.getAttachment() instanceof ReplacePaymentAttachment) {
                return TYPE_REPLACE;
            } else if (message.getAttachment() instanceof NetFileAttachment) {
                return TYPE_NET_FILE;
            }
            // Any other attachment is drawn by the text holder, whereas the UIKit's holder factory
            // gives an unregistered attachment its unknown-message holder.
            return TYPE_TEXT;
        }

        @Override
        protected MsgViewHolderBase createItem(int viewType) {
            switch (viewType) {
                case TYPE_ASSOCIATION:
                    return new MsgViewHolderAssociation(this);
                case TYPE_REPLACE:
                    return new MsgViewHolderReplacePayment(this);
                case TYPE_NET_FILE:
                    return new MsgViewHolderNetFile(this);
                default:
                    return new MsgViewHolderText(this);
            }
        }
    }
}
