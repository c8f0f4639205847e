// Stands in for the WeChat OpenSDK's request base (com.tencent.mm.opensdk.modelbase.BaseReq; a payment
// service SDK that can't be had here).
package com.tencent.mm.opensdk.modelbase;

/**
 * Only checkArgs is kept; the SDK's BaseReq also carries transaction, openId and getType.
 */
public abstract class BaseReq {

    /** Whether the request holds all it needs to be sent. */
    public abstract boolean checkArgs();
}
