/*
 * Holds a server reply as plain getters and setters: a status string, a message string, and a data
 * object whose offerList holds one entry per offer. Each entry stores service_name, off_time,
 * remarks, offer_id and ask_id as strings, with no conversion or checking.
 */
package com.star.merchant.ask.net;

import java.util.List;

public class AskOrderDaibaojiaResp {

    private String message;
    private String status;
    /**
     * Null until set, so readers must check it before reaching offerList.
     */
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stays null unless set, so check it before iterating.
         */
        private List<ListBean> offerList;

        public List<ListBean> getOfferList() {
            return offerList;
        }

        public void setOfferList(List<ListBean> offerList) {
            this.offerList = offerList;
        }

        /**
         * One offer. Every value, including both ids and off_time, is kept as a raw string and
         * never parsed.
         */
        public static class ListBean {

            private String service_name;
            private String off_time;
            private String remarks;
            private String offer_id;
            private String ask_id;

            public String getOff_time() {
                return off_time;
            }

            public void setOff_time(String off_time) {
                this.off_time = off_time;
            }

            public String getService_name() {
                return service_name;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public String getAsk_id() {
                return ask_id;
            }

            public void setAsk_id(String ask_id) {
                this.ask_id = ask_id;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public String getOffer_id() {
                return offer_id;
            }

            public void setOffer_id(String offer_id) {
                this.offer_id = offer_id;
            }
        }
    }
}
