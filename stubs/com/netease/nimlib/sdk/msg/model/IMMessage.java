// Stands in for the NetEase NIM SDK's message (see NIMClient): a point-to-point message between two
// accounts with its text and attachment. Screens pass it in an Intent, so it is Serializable.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.io.Serializable;
import java.util.UUID;

/**
 * A concrete class here, whereas in the NIM SDK IMMessage is an interface whose instances
 * MessageBuilder makes, and which also carries a session type so that team chats can be told from
 * point-to-point ones.
 */
public class IMMessage implements Serializable {

    private final String uuid = UUID.randomUUID().toString();
    private final String fromAccount;
    private final String toAccount;
    private final String content;
    private MsgAttachment attachment;
    private final long time = System.currentTimeMillis();
    private MsgStatusEnum status = MsgStatusEnum.unread;

    public IMMessage(String fromAccount, String toAccount, String content, MsgAttachment attachment) {
        this.fromAccount = fromAccount;
        this.toAccount = toAccount;
        this.content = content;
        this.attachment = attachment;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getToAccount() {
        return toAccount;
    }

    /** The other account of the conversation, seen from the account logged in. */
    public String getSessionId() {
        String me = NimStore.getAccount();
        return me != null && me.equals(fromAccount) ? toAccount : fromAccount;
    }

    public MsgDirectionEnum getDirect() {
        String me = NimStore.getAccount();
        return me != null && me.equals(fromAccount) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public long getTime() {
        return time;
    }

    public MsgStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    public boolean isTheSame(IMMessage other) {
        return other != null && uuid.equals(other.uuid);
    }
}
