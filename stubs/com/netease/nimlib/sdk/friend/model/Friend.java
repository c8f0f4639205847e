// Stands in for the NetEase NIM SDK's friend record (see NIMClient).
package com.netease.nimlib.sdk.friend.model;

public class Friend {

    private final String account;
    private String alias;

    public Friend(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
