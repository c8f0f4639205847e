/*
 * Result of the balance lookup: status and message, plus a DataBean holding one int, xingbi.
 */
package com.star.merchant.bushou.net;

/**
 * 星币余额应答
 */
public class GetCoinNumResp {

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
         * xingbi is an int, so an unset value reads 0, the same as a real zero. data itself is
         * null until setData is called.
         */
        private int xingbi;

        public int getXingbi() {
            return xingbi;
        }

        public void setXingbi(int xingbi) {
            this.xingbi = xingbi;
        }
    }
}
