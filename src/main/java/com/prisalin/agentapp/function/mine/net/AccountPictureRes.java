/*
 * Holds the reply to a head-icon update as the ResponseBean payload. The status values result,
 * code and message sit next to a DataBean that carries one String.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 修改头像的回应：data.headIcon 为保存后的头像地址
 */
public class AccountPictureRes extends ResponseBean<AccountPictureRes.Response> {
    /**
     * code is a primitive int and result a primitive boolean, so when unset they read as 0 and
     * false. data stays null unless set, so check it before reading headIcon.
     */
    public static class Response {
        private DataBean data;
        private String message;
        private int code;
        private boolean result;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * Only headIcon is mapped here.
         */
        public static class DataBean {
            private String headIcon;

            public String getHeadIcon() {
                return headIcon;
            }

            public void setHeadIcon(String headIcon) {
                this.headIcon = headIcon;
            }
        }
    }
}
