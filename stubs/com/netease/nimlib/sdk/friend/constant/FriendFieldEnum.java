// Stands in for the NetEase NIM SDK's friend fields (see NIMClient).
package com.netease.nimlib.sdk.friend.constant;

public enum FriendFieldEnum {
    ALIAS
}
