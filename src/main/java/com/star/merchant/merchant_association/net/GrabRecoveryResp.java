/*
 * Holds the reply to a grab request. The status and message fields describe the call, and
 * data.result holds the grab outcome as a string.
 */
package com.star.merchant.merchant_association.net;

public class GrabRecoveryResp {
    private String message;
    private String status;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The result field is a plain string. This class fixes no set of values, so compare it
         * with equals against whatever the server sends.
         */
        private String result;  // 抢单结果

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
