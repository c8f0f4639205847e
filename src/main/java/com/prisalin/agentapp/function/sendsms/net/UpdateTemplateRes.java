/*
 * Reply to a template edit. Response is a bare ResultBody subtype whose payload type is Object, so
 * no data fields are parsed out of it.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 修改短信模版的应答
 */
public class UpdateTemplateRes extends ResponseBean<UpdateTemplateRes.Response> {

    public static class Response extends ResultBody<Object> {
    }
}
