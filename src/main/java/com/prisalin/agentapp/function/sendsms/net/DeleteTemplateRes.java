/*
 * Response wrapper for template deletion with untyped Object result data.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 删除短信模版的应答
 */
public class DeleteTemplateRes extends ResponseBean<DeleteTemplateRes.Response> {

    public static class Response extends ResultBody<Object> {
    }
}
