/*
 * Request wrapper for one agent's monthly statistics. The Request payload holds agentId, year and
 * month.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 月份统计req
 */
public class MonthStatisticsReq extends RequestBean<MonthStatisticsReq.Request> {

    public static class Request {
        private String agentId;
        /**
         * Year and month are Strings, so the caller chooses the formatting, such as "2" or "02"
         * for a month. Nothing here pads the value or checks its range.
         */
        private String year;
        private String month;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }
    }
}
