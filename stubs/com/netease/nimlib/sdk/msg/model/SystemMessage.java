// Stands in for the NetEase NIM SDK's system message (see NIMClient): here a friend request from one
// account to another, which the target accepts or declines.
package com.netease.nimlib.sdk.msg.model;

public class SystemMessage {

    private final String fromAccount;
    private final String targetId;
    private final String content;
    private boolean unread = true;
    /** null while pending, then true (accepted) or false (declined) */
    private Boolean accepted;

    public SystemMessage(String fromAccount, String targetId, String content) {
        this.fromAccount = fromAccount;
        this.targetId = targetId;
        this.content = content;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getContent() {
        return content;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public Boolean getAccepted() {
        return accepted;
    }

    public void setAccepted(Boolean accepted) {
        this.accepted = accepted;
    }
}
