// Stands in for the NetEase NIM SDK's user profile (see NIMClient).
package com.netease.nimlib.sdk.uinfo.model;

/**
 * The NIM SDK's NimUserInfo is an interface with more fields than these.
 */
public class NimUserInfo {

    private final String account;
    private final String name;
    private final String avatar;
    private final String mobile;

    public NimUserInfo(String account, String name, String avatar, String mobile) {
        this.account = account;
        this.name = name;
        this.avatar = avatar;
        this.mobile = mobile;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }
}
