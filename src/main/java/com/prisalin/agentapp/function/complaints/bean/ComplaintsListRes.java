/*
 * Describes the reply for a page of complaints and serves as the Response type parameter of
 * ResponseBean. Its data is a list of DataBean groups, and each group is one date with a count and
 * the RecordListBean rows under that date. A screen therefore walks the groups first and then each
 * group's rows. Every row keeps its times and company as text and has an int idx.
 */
package com.prisalin.agentapp.function.complaints.bean;

import com.star.merchant.common.net.ResponseBean;
import java.util.List;

/**
 * 投诉列表res，按日期分组
 */
public class ComplaintsListRes extends ResponseBean<ComplaintsListRes.Response> {

    public static class Response {
        private boolean result;
        private int code;
        private String message;
        /**
         * Null when the reply omits data, so guard before walking the groups.
         */
        private List<DataBean> data;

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

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {
            private String date;
            /**
             * This count is reported by the reply, not computed from recordList here. Nothing
             * forces it to equal recordList.size(), so show whichever value the screen actually
             * needs.
             */
            private int count;
            /**
             * This may be null for a group, so check it before iterating even when count is above
             * 0.
             */
            private List<RecordListBean> recordList;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public List<RecordListBean> getRecordList() {
                return recordList;
            }

            public void setRecordList(List<RecordListBean> recordList) {
                this.recordList = recordList;
            }

            /**
             * One complaint inside a date group, with every time and name field kept as received.
             */
            public static class RecordListBean {
                /**
                 * This idx is an int, while ComplaintsAddRemarkReq and ComplaintsCallReq hold idx
                 * as a String. Passing it between them needs converting, for example 42 becomes
                 * "42". A missing value reads 0.
                 */
                private int idx;
                private String complaintType;
                private String complaintTime;
                private String shipmentId;
                /**
                 * The out time is unparsed text, like complaintTime and remainTime, so any
                 * comparison against the current time needs parsing first.
                 */
                private String outTime;
                private String company;
                private String remainTime;

                public int getIdx() {
                    return idx;
                }

                public void setIdx(int idx) {
                    this.idx = idx;
                }

                public String getComplaintType() {
                    return complaintType;
                }

                public void setComplaintType(String complaintType) {
                    this.complaintType = complaintType;
                }

                public String getComplaintTime() {
                    return complaintTime;
                }

                public void setComplaintTime(String complaintTime) {
                    this.complaintTime = complaintTime;
                }

                public String getShipmentId() {
                    return shipmentId;
                }

                public void setShipmentId(String shipmentId) {
                    this.shipmentId = shipmentId;
                }

                public String getOutTime() {
                    return outTime;
                }

                public void setOutTime(String outTime) {
                    this.outTime = outTime;
                }

                public String getCompany() {
                    return company;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public String getRemainTime() {
                    return remainTime;
                }

                public void setRemainTime(String remainTime) {
                    this.remainTime = remainTime;
                }
            }
        }
    }
}
