/*
 * Models the timeout-parcel list response. Its rows reuse OrderDetailInfo from the delivery
 * package rather than a local row type.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.ResponseBean;

import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;

import java.util.List;

/**
 * 超时件列表
 */
public class TimeOutRes extends ResponseBean<TimeOutRes.Response> {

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

        public static class DataBean {
            /**
             * Null when the body has no rows. Each element is an OrderDetailInfo as the response
             * provides it.
             */
            private List<OrderDetailInfo> rows;

            public List<OrderDetailInfo> getRows() {
                return rows;
            }
        }
    }
}
