/*
 * Models the reply to the home-menu upload, with only a result flag and a message.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 上传首页菜单应答
 */
public class UpdateMenusRes extends ResponseBean<UpdateMenusRes.Response> {

    public static class Response {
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
