/*
 * Typed reply to the bulk SMS send call. Its Response adds nothing to ResultBody, so only the
 * common fields and an untyped Object payload are parsed.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 群发短信的应答，code -5 表示短信余额不足
 */
public class SendSmsNewRes extends ResponseBean<SendSmsNewRes.Response> {

    public static class Response extends ResultBody<Object> {
    }
}
