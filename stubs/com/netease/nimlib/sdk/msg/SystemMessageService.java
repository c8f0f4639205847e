// Stands in for the NetEase NIM SDK's system message service (see NIMClient): friend requests to the
// account logged in.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.List;

public class SystemMessageService {

    public int querySystemMessageUnreadCountBlock() {
        String me = NimStore.getAccount();
        if (me == null) {
            return 0;
        }
        int count = 0;
        for (SystemMessage message : NimStore.systemMessagesOf(me)) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Every request is returned at once, not through a future, and none is skipped; when nobody is
     * logged in, the empty account matches nothing, so the list is empty.
     */
    public List<SystemMessage> querySystemMessages() {
        return NimStore.systemMessagesOf(NimStore.getAccount() == null ? "" : NimStore.getAccount());
    }

    public void resetSystemMessageUnreadCount() {
        for (SystemMessage message : querySystemMessages()) {
            message.setUnread(false);
        }
    }
}
