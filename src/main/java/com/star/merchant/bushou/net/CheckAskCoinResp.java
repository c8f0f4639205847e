/*
 * Result of the ask check: status and message, plus a DataBean holding one more status string.
 */
package com.star.merchant.bushou.net;

/**
 * 查询询价单是否已付星币应答
 */
public class CheckAskCoinResp {

    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * This inner status is the only payload field and is separate from the outer envelope
         * status. Both are strings, and each stays null until set.
         */
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
