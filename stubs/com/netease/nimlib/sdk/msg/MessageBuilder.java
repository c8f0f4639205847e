// Stands in for the NetEase NIM SDK's message factory (see NIMClient): messages from the account
// logged in to another account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {

    /**
     * Unlike the SDK's builders, these take no session type: every message here is
     * person-to-person, while the SDK's also build team messages.
     */
    public static IMMessage createTextMessage(String sessionId, String text) {
        return new IMMessage(NimStore.getAccount(), sessionId, text, null);
    }

    public static IMMessage createCustomMessage(String sessionId, String content, MsgAttachment attachment) {
        return new IMMessage(NimStore.getAccount(), sessionId, content, attachment);
    }
}
