/*
 * Response wrapper for the state change; its result data is typed as Object, so no payload fields
 * are mapped.
 */
package com.prisalin.agentapp.function.receiver.net;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 取件单状态变更的应答
 */
public class ReceiverListUpdateRes extends ResponseBean<ReceiverListUpdateRes.Response> {

    public static class Response extends ResultBody<Object> {
    }
}
