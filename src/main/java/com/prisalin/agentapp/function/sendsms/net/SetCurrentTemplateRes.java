/*
 * Reply to setting the current template. Response is a bare ResultBody subtype with an Object
 * payload and adds no fields.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 设为当前模版的应答
 */
public class SetCurrentTemplateRes extends ResponseBean<SetCurrentTemplateRes.Response> {

    public static class Response extends ResultBody<Object> {
    }
}
