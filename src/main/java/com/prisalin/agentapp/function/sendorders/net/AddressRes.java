/*
 * Response wrapper with untyped Object data, shared by the address-book changes and order
 * placement.
 */
package com.prisalin.agentapp.function.sendorders.net;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 地址簿增删改与寄件下单的应答
 */
public class AddressRes extends ResponseBean<AddressRes.Response> {

    public static class Response extends ResultBody<Object> {
    }
}
