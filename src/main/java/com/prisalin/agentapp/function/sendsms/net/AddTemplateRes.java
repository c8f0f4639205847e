/*
 * Response wrapper for template creation; its result data is untyped Object.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 新增短信模版的应答
 */
public class AddTemplateRes extends ResponseBean<AddTemplateRes.Response> {

    public static class Response extends ResultBody<Object> {
    }
}
