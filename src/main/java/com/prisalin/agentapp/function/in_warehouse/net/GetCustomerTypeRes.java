/*
 * Typed reply for the customer-type lookup; the body is a ResultBody with untyped data, so callers
 * act on its result fields only.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 按手机号查询客户类型的应答：code 400、401 为首次或久未到店的客户
 */
public class GetCustomerTypeRes extends ResponseBean<GetCustomerTypeRes.Response> {

    public static class Response extends ResultBody<Object> {
    }
}
