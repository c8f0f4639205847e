/*
 * Holds the reply to the balance query as the ResponseBean payload: result, code and message
 * beside a DataBean with one String amount.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 货款余额的回应：data.income 为余额（元）
 */
public class MineEarningsRes extends ResponseBean<MineEarningsRes.Response> {
    /**
     * data stays null unless set, so check result and data before reading the amount.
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

        public static class DataBean {
            /**
             * The amount is a String and shows exactly as sent. Arithmetic needs parsing first,
             * and parsing throws on null or on non-numeric text.
             */
            private String income;

            public String getIncome() {
                return income;
            }

            public void setIncome(String income) {
                this.income = income;
            }
        }
    }
}
