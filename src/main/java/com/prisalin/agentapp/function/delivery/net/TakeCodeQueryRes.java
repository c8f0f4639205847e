/*
 * Response wrapper for the parcel lookup. The Response payload carries result, code and message,
 * plus one DataBean that pairs a total count with a list of OrderDetailInfo records.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.star.merchant.common.net.ResponseBean;
import java.util.List;

/**
 * 查件res
 */
public class TakeCodeQueryRes extends ResponseBean<TakeCodeQueryRes.Response> {

    public static class Response {
        private boolean result;
        private int code;
        private String message;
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

        public static class DataBean {
            /**
             * Held separately from content and not derived from it, so content.size() need not
             * equal total; for example, 10 records may arrive alongside a total of 35.
             */
            private int total;
            /**
             * Null until set, and stored and returned as the same list reference.
             */
            private List<OrderDetailInfo> content;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public List<OrderDetailInfo> getContent() {
                return content;
            }

            public void setContent(List<OrderDetailInfo> content) {
                this.content = content;
            }
        }
    }
}
