/*
 * Reply with an order's refund progress: status, message, and data, whose list holds state and
 * time pairs. getList returns the stored list itself. data and list stay null until set, so
 * callers must check both before reading entries.
 */
package com.star.merchant.order.net;

import java.util.List;

/**
 * 退款进度应答
 */
public class GetRefundStateResp {

    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One progress step pairing a state String with a time String. Neither is parsed, so any
         * ordering of the steps is simply the order the list was filled in.
         */
        public static class ListBean {

            private String state;
            private String time;

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
