// Stands in for the WeChat OpenSDK's API (com.tencent.mm.opensdk.openapi.IWXAPI; a payment service SDK that
// can't be had here).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Only sendReq is declared; the SDK's IWXAPI also has registerApp, handleIntent and
 * isWXAppInstalled, among others.
 */
public interface IWXAPI {

    /** Hands the request to WeChat; false when it was not carried out. */
    boolean sendReq(BaseReq req);
}
