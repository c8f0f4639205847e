/*
 * Typed reply for the batch status change; the body is a ResultBody with untyped data, so only its
 * result fields are read.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 批量修改运单状态的应答
 */
public class WaybillChangesRes extends ResponseBean<WaybillChangesRes.Response> {

    public static class Response extends ResultBody<Object> {
    }
}
