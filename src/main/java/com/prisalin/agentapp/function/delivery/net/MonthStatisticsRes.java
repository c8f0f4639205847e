/*
 * Response wrapper for monthly statistics. The Response payload pairs the usual result, code and
 * message with a single DataBean of counters.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 月份统计res
 */
public class MonthStatisticsRes extends ResponseBean<MonthStatisticsRes.Response> {

    public static class Response {
        private boolean result;
        private int code;
        private String message;
        /**
         * Null until set, so read the counters only after checking this reference.
         */
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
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
         * Six int counters, all 0 when unset. The class keeps no relation between them, so nothing
         * ensures that self plus send equals total.
         */
        public static class DataBean {
            /** 入库总数 */
            private int total;
            /** 自提 */
            private int self;
            /** 派送 */
            private int send;
            /** 签收 */
            private int signed;
            /** 短信发送总数 */
            private int smsTotal;
            /** 短信发送成功数 */
            private int smsSuccess;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public int getSelf() {
                return self;
            }

            public void setSelf(int self) {
                this.self = self;
            }

            public int getSend() {
                return send;
            }

            public void setSend(int send) {
                this.send = send;
            }

            public int getSigned() {
                return signed;
            }

            public void setSigned(int signed) {
                this.signed = signed;
            }

            public int getSmsTotal() {
                return smsTotal;
            }

            public void setSmsTotal(int smsTotal) {
                this.smsTotal = smsTotal;
            }

            /**
             * Any success rate must be computed by the caller, and smsTotal can be 0, so guard the
             * division. smsSuccess 45 of smsTotal 50 gives 0.9, but integer division of 0 by 0
             * throws ArithmeticException.
             */
            public int getSmsSuccess() {
                return smsSuccess;
            }

            public void setSmsSuccess(int smsSuccess) {
                this.smsSuccess = smsSuccess;
            }
        }
    }
}
