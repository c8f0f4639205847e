/*
 * Models the response for the home-page data-center counters. The base ResponseBean is typed with
 * the nested Response, which carries a result flag, a message and a DataBean of counters. Every
 * member is a getter, and nothing in this file sets the fields.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 首页数据中心：超时件、短信失败、待处理投诉、在库、短信余额、出库数
 */
public class DataCenterRes extends ResponseBean<DataCenterRes.Response> {

    public static class Response {
        private boolean result;
        private String message;
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }

        /**
         * Each counter is kept as the String it arrived as, so callers must parse it before doing
         * arithmetic. A counter that was never set stays null.
         */
        public static class DataBean {
            private String timeOutCount;
            private String smsFailCount;
            private String complaintPendCount;
            private String arriveCount;
            private String smsCountUsable;
            private String signCount;

            public String getTimeOutCount() {
                return timeOutCount;
            }

            public String getSmsFailCount() {
                return smsFailCount;
            }

            public String getComplaintPendCount() {
                return complaintPendCount;
            }

            public String getArriveCount() {
                return arriveCount;
            }

            public String getSmsCountUsable() {
                return smsCountUsable;
            }

            public String getSignCount() {
                return signCount;
            }
        }
    }
}
