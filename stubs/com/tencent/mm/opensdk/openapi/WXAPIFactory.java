// Stands in for the WeChat OpenSDK's factory (com.tencent.mm.opensdk.openapi.WXAPIFactory; a payment service
// SDK that can't be had here). WeChat is not here, so nothing is paid: sendReq refuses an incomplete request
// and otherwise answers "not carried out" (cancelled), unless a test has set setAnswer(true).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static volatile boolean answer;

    private WXAPIFactory() {
    }

    /** For tests: whether later complete requests are carried out (paid). */
    public static void setAnswer(boolean carriedOut) {
        answer = carriedOut;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                // No WeChat opens and no onResp callback follows, unlike the SDK, which reports
                // the payment's outcome there.
                return req != null && req.checkArgs() && answer;
            }
        };
    }
}
