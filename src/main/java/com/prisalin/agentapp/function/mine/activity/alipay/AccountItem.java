/*
 * An immutable pair holding the Alipay account id and the auth code from one authorization.
 */
package com.prisalin.agentapp.function.mine.activity.alipay;

/**
 * 支付宝授权得到的账号：accountId 为支付宝用户号，authCode 为授权码
 */
public class AccountItem {
    private final String accountId;
    private final String authCode;

    public AccountItem(String accountId, String authCode) {
        this.accountId = accountId;
        this.authCode = authCode;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAuthCode() {
        return authCode;
    }
}
