/*
 * Describes the reply with new-complaint counts and serves as the Response type parameter of
 * ResponseBean. It holds the result, code and message, plus a DataBean of two int counters.
 */
package com.prisalin.agentapp.function.complaints.bean;

import com.star.merchant.common.net.ResponseBean;

/**
 * 投诉新增数res
 */
public class ComplaintsIncreaseRes extends ResponseBean<ComplaintsIncreaseRes.Response> {

    public static class Response {
        private boolean result;
        private int code;
        private String message;
        /**
         * Null when the reply has no data object, so read the counters only after checking it.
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
         * Both counters are primitive ints, so a value absent from the reply reads 0. That looks
         * the same as a real count of zero.
         */
        public static class DataBean {
            /** 受理数 */
            private int _$1;
            /** 投诉数 */
            private int _$3;

            /**
             * The accessor names mirror the field names exactly, underscore and dollar sign
             * included, as get_$1 and set_$1. Keep the two in step if either changes.
             */
            public int get_$1() {
                return _$1;
            }

            public void set_$1(int _$1) {
                this._$1 = _$1;
            }

            public int get_$3() {
                return _$3;
            }

            public void set_$3(int _$3) {
                this._$3 = _$3;
            }
        }
    }
}
