// Stands in for the NetEase NIM UIKit's recent conversations list (see api/NimUIKit): one row per
// account talked with, newest first, with its last message and the count of unread ones; a tap opens
// the chat.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.association.reminder.ReminderSettings;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecentContactsFragment extends TFragment {

    private final String userId;
    private final String serverUrl;
    private LinearLayout listLayout;
    private final NimStore.MessageListener listener = message -> {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> refreshMessages(true));
        }
    };

    public RecentContactsFragment() {
        this(null, null);
    }

    /** userId: the merchant user; serverUrl: the merchant back end the kit was set up with. */
    public RecentContactsFragment(String userId, String serverUrl) {
        this.userId = userId;
        this.serverUrl = serverUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        listLayout = new LinearLayout(inflater.getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        NimStore.addListener(listener);
        return scrollView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMessages(true);
    }

    @Override
    public void onDestroyView() {
        NimStore.removeListener(listener);
        super.onDestroyView();
    }

    /** Lists the conversations again from the messages delivered so far. */
    public void refreshMessages(boolean unreadChanged) {
        if (listLayout == null) {
            return;
        }
        String me = NimStore.getAccount();
        Map<String, IMMessage> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        // This stub builds the list from every message NimStore holds in-process, re-inserting
        // each session so its last message moves it to the end of the map, then draws the sessions
        // in reverse so the newest comes first; the UIKit class instead queries recent contacts
        // from the SDK's message service.
        for (IMMessage message : NimStore.messages()) {
            boolean mine = me != null && (me.equals(message.getFromAccount()) || me.equals(message.getToAccount()));
            if (!mine) {
                continue;
            }
            String session = message.getSessionId();
            last.remove(session);
            last.put(session, message);
            int count = unread.containsKey(session) ? unread.get(session) : 0;
            if (message.getDirect() == MsgDirectionEnum.In && message.getStatus() == MsgStatusEnum.unread) {
                count++;
            }
            unread.put(session, count);
        }
        List<String> sessions = new ArrayList<>(last.keySet());
        listLayout.removeAllViews();
        for (int i = sessions.size() - 1; i >= 0; i--) {
            String session = sessions.get(i);
            TextView row = new TextView(getContext());
            int count = ReminderSettings.unreadMessageShowRule(unread.get(session));
            row.setText(displayName(session) + "  " + last.get(session).getContent() + (count > 0 ? "  (" + count + ")" : ""));
            row.setPadding(24, 24, 24, 24);
            row.setOnClickListener(v -> NimUIKit.startP2PSession(getActivity(), session));
            listLayout.addView(row);
        }
    }

    private String displayName(String account) {
        Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(account);
        if (friend != null && friend.getAlias() != null) {
            return friend.getAlias();
        }
        return NimStore.user(account).getName();
    }
}
