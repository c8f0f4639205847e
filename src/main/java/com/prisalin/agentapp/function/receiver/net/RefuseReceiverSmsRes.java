/*
 * Response wrapper for the refusal SMS; the result data is untyped Object, so only the wrapper's
 * own fields carry meaning.
 */
package com.prisalin.agentapp.function.receiver.net;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 拒收短信的应答
 */
public class RefuseReceiverSmsRes extends ResponseBean<RefuseReceiverSmsRes.Response> {

    public static class Response extends ResultBody<Object> {
    }
}
