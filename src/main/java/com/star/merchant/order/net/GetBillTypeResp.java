/*
 * Reply listing the bill types a caller may choose from: status, message, and data, whose list
 * holds bill_type and bill_id pairs. getList returns the stored reference itself. data or list
 * stays null when never set, so both need a null check before iterating.
 */
package com.star.merchant.order.net;

import java.util.List;

/**
 * 开票类型列表应答
 */
public class GetBillTypeResp {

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
         * Each entry links a bill_type String to a bill_id String. The request and cart types in
         * this package carry only bill_id, while the order-detail reply carries only bill_type.
         */
        public static class ListBean {

            private String bill_type;
            private String bill_id;

            public String getBill_type() {
                return bill_type;
            }

            public void setBill_type(String bill_type) {
                this.bill_type = bill_type;
            }

            public String getBill_id() {
                return bill_id;
            }

            public void setBill_id(String bill_id) {
                this.bill_id = bill_id;
            }
        }
    }
}
