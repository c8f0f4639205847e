// Stands in for the NetEase NIM SDK's message attachment (see NIMClient): what a message carries
// besides its text, written as JSON when sent (send = true) or stored (send = false).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
