/*
 * Typed reply for an SMS or voice notice. Response declares nothing of its own, so the payload
 * stays a plain Object.
 */
package com.prisalin.agentapp.function.sendsms.net;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 短信或语音通知的应答
 */
public class SendSmsRes extends ResponseBean<SendSmsRes.Response> {

    public static class Response extends ResultBody<Object> {
    }
}
