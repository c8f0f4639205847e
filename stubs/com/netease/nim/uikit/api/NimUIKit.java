// Stands in for the NetEase NIM UIKit's entry point: the UI kit's chat screens can't be had here, so it
// logs in through the SDK stand-in (messages delivered in-process) and opens its own small chat screen.
package com.netease.nim.uikit.api;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {

    private static Context context;
    private static SessionEventListener sessionListener;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static String getAccount() {
        return com.netease.nimlib.sdk.NimStore.getAccount();
    }

    /**
     * Returns nothing here, unlike NIM UIKit, whose login returns an AbortableFuture that the
     * caller can use to abort the login.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void login(LoginInfo loginInfo, RequestCallback callback) {
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callback);
    }

    public static void startP2PSession(Context from, String account) {
        Intent intent = new Intent(from, P2PMessageActivity.class);
        intent.putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account);
        if (!(from instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public static void setSessionListener(SessionEventListener listener) {
        sessionListener = listener;
    }

    public static SessionEventListener getSessionListener() {
        return sessionListener;
    }
}
