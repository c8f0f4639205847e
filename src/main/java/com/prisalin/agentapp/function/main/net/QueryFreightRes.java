/*
 * Models the freight query response. Only the freight figure is carried, inside DataBean.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 运费查询应答
 */
public class QueryFreightRes extends ResponseBean<QueryFreightRes.QueryFreightResponse> {

    public static class QueryFreightResponse {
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

        public static class DataBean {
            /**
             * The freight is kept as a String, so parse it before any arithmetic.
             */
            private String freight;

            public String getFreight() {
                return freight;
            }
        }
    }
}
