/*
 * Models the reply to re-uploading a failed parcel, with only a result flag and a message.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 重新上传失败件应答
 */
public class ReUploadRes extends ResponseBean<ReUploadRes.Response> {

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
