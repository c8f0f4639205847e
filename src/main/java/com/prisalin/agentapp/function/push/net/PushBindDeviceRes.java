/*
 * Reply to a bind request with only result and message, both getter-only. There is no code field,
 * so callers can only check result and show message.
 */
package com.prisalin.agentapp.function.push.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 绑定推送设备应答
 */
public class PushBindDeviceRes extends ResponseBean<PushBindDeviceRes.PushBindDeviceResponse> {

    public static class PushBindDeviceResponse {
        private boolean result;
        private String message;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }
    }
}
