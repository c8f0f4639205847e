/*
 * Response wrapper for the SMS success-count query. The Response payload carries a result flag, a
 * numeric code, a message and one DataBean of counts.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 短信发送成功条数res
 */
public class GetMsgSuccessRes extends ResponseBean<GetMsgSuccessRes.Response> {

    public static class Response {
        private boolean result;
        private int code;
        private String message;
        /**
         * Null until set, so check this reference before reading either count through it.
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
         * Holds only the total and failed counts, so a success count has to be found by
         * subtraction: totalCnt 10 and failCnt 3 give 7. Both are ints and read 0 if never set.
         */
        public static class DataBean {
            /** 发送总条数 */
            private int totalCnt;
            /** 失败条数 */
            private int failCnt;

            public int getTotalCnt() {
                return totalCnt;
            }

            public void setTotalCnt(int totalCnt) {
                this.totalCnt = totalCnt;
            }

            public int getFailCnt() {
                return failCnt;
            }

            public void setFailCnt(int failCnt) {
                this.failCnt = failCnt;
            }
        }
    }
}
