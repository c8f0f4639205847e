// Stands in for the NetEase NIM SDK's message states (see NIMClient).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    /**
     * Only three states here; the NIM SDK's enum also has draft, sending and fail.
     */
    unread, read, success
}
