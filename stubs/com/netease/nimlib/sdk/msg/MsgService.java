// Stands in for the NetEase NIM SDK's message service (see NIMClient): a message sent is delivered in
// this process, so it is in both accounts' conversation at once.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgService {

    /**
     * The resend flag is ignored, and the message is marked successful at once; the SDK uses the
     * flag to send a failed message again and reports the outcome when the server answers.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (NimStore.getAccount() == null) {
            return InvocationFuture.failed(ResponseCode.RES_EUNAUTHORIZED);
        }
        if (message.getToAccount() == null) {
            return InvocationFuture.failed(ResponseCode.RES_EPARAM);
        }
        message.setStatus(MsgStatusEnum.success);
        NimStore.deliver(message);
        return InvocationFuture.success(null);
    }

    /** Writes a message's changed state and attachment (e.g. one marked checked) back to the store. */
    public void updateIMMessageStatus(IMMessage message) {
        for (IMMessage stored : NimStore.messages()) {
            if (stored.isTheSame(message)) {
                stored.setStatus(message.getStatus());
                stored.setAttachment(message.getAttachment());
            }
        }
    }

    /** The conversation of the account logged in with another account, oldest first. */
    public List<IMMessage> queryMessageList(String sessionId) {
        String me = NimStore.getAccount();
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage message : NimStore.messages()) {
            boolean out = message.getFromAccount().equals(me) && sessionId.equals(message.getToAccount());
            boolean in = sessionId.equals(message.getFromAccount()) && me != null && me.equals(message.getToAccount());
            if (out || in) {
                list.add(message);
            }
        }
        return list;
    }

    public void markRead(String sessionId) {
        for (IMMessage message : queryMessageList(sessionId)) {
            if (message.getStatus() == MsgStatusEnum.unread) {
                message.setStatus(MsgStatusEnum.read);
            }
        }
    }
}
