/*
 * Starts an Alipay authorization through AliPayTools and reports the outcome to an
 * AccountPickListener. Both success and failure turn the AuthResult into an AccountItem of the
 * same shape.
 */
package com.prisalin.agentapp.function.mine.activity.alipay;

import android.app.Activity;
import android.content.Context;

import com.prisalin.agentapp.function.mine.activity.ali.AliPayTools;
import com.prisalin.agentapp.function.mine.activity.ali.AuthResult;

/**
 * 选择要绑定的支付宝账号：经 AliPayTools 向支付宝授权，成功时交出授权得到的账号
 */
public class AccountPicker {

    public interface AccountPickListener {
        void onSuccess(AccountItem accountItem);

        void onFailure(AccountItem accountItem);
    }

    private final Context context;

    public AccountPicker(Context context) {
        this.context = context;
    }

    /**
     * The context given to the constructor must be an Activity, or this cast throws
     * ClassCastException.
     */
    public void requestAuth(final AccountPickListener listener) {
        new AliPayTools((Activity) context).auth(new AliPayTools.onAuthListener() {
            @Override
            public void onAuthSuccess(AuthResult result) {
                listener.onSuccess(toItem(result));
            }

            @Override
            public void onAuthFailed(AuthResult result) {
                // Failure also builds an item from the result, so its account id and auth code may
                // be null.
                listener.onFailure(toItem(result));
            }
        });
    }

    /**
     * Takes user_id as the account id and auth_code as the auth code. Either one is null when the
     * auth string lacked it.
     */
    private static AccountItem toItem(AuthResult result) {
        return new AccountItem(result.getAlipayOpenId(), result.getAuthCode());
    }
}
