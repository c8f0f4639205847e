// Stands in for the NetEase NIM SDK's ways of adding a friend (see NIMClient).
package com.netease.nimlib.sdk.friend.constant;

public enum VerifyType {
    /** 直接加为好友 */
    DIRECT_ADD,
    /** 发起好友验证请求 */
    VERIFY_REQUEST
}
