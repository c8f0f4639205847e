/*
 * Reply that prepares a payment: status and message, plus a data object with appid, prepay_id,
 * nonce_str, timestamp, sign and mch_id. The values are kept exactly as set, so they can be passed
 * on together unchanged. data is null until set.
 */
package com.star.merchant.order.net;

/**
 * 统一下单（微信支付）应答
 */
public class UnifiedorderResp {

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

    /**
     * All six values are Strings, timestamp included, so no number conversion happens here. sign
     * is only stored, never computed or verified, so changing any other field after setting it
     * leaves sign as it was.
     */
    public static class DataBean {

        private String appid;
        private String prepay_id;
        private String nonce_str;
        private String timestamp;
        private String sign;
        private String mch_id;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public void setPrepay_id(String prepay_id) {
            this.prepay_id = prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public void setNonce_str(String nonce_str) {
            this.nonce_str = nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getMch_id() {
            return mch_id;
        }

        public void setMch_id(String mch_id) {
            this.mch_id = mch_id;
        }
    }
}
