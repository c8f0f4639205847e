// Stands in for the NetEase NIM UIKit demo's system message screen (see api/NimUIKit): the friend
// requests sent to the account logged in, each accepted or declined here.
package com.netease.nim.uikit.business.session.association;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.List;

public class SystemMessageActivity extends UI {

    private LinearLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        setContentView(scrollView);
        showMessages();
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
    }

    private void showMessages() {
        listLayout.removeAllViews();
        // All requests are loaded at once, where the NIM demo screen loads them a page at a time.
        List<SystemMessage> messages = NIMClient.getService(SystemMessageService.class).querySystemMessages();
        if (messages.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("暂无验证消息");
            listLayout.addView(empty);
        }
        for (SystemMessage message : messages) {
            LinearLayout row = new LinearLayout(this);
            TextView text = new TextView(this);
            text.setText(NimStore.user(message.getFromAccount()).getName() + "：" + message.getContent());
            row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            if (message.getAccepted() == null) {
                row.addView(answerButton("同意", message, true));
                row.addView(answerButton("拒绝", message, false));
            } else {
                TextView state = new TextView(this);
                state.setText(message.getAccepted() ? "已同意" : "已拒绝");
                row.addView(state);
            }
            listLayout.addView(row);
        }
    }

    private View answerButton(String label, SystemMessage message, boolean agree) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(v -> {
            // The returned future is ignored and the list is redrawn at once, whereas the NIM demo
            // updates a row only after the request succeeds.
            NIMClient.getService(FriendService.class).ackAddFriendRequest(message.getFromAccount(), agree);
            showMessages();
        });
        return button;
    }
}
