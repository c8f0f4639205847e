// Stands in for the NetEase NIM SDK's login service (see NIMClient). The IM token was handed out by the
// merchant back end with the account, so a login with an account and a token is accepted; one without
// either is refused as the server would.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.ResponseCode;

public class AuthService {

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return InvocationFuture.failed(ResponseCode.RES_EPARAM);
        }
        NimStore.setAccountForLogin(info.getAccount().toLowerCase());
        return InvocationFuture.success(info);
    }

    public void logout() {
        NimStore.setAccountForLogin(null);
    }
}
