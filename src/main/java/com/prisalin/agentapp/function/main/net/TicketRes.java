/*
 * Models the recent-parcel-count response. DataBean holds the pick count and the arrive count.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 最近件量统计：揽件数 pick、到件数 arrive
 */
public class TicketRes extends ResponseBean<TicketRes.TicketResponse> {

    public static class TicketResponse {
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
         * Both counts are Strings and are null when absent, so parse them before adding or
         * comparing.
         */
        public static class DataBean {
            private String pick;
            private String arrive;

            public String getPick() {
                return pick;
            }

            public String getArrive() {
                return arrive;
            }
        }
    }
}
