/*
 * Describes the reply for one complaint's details and serves as the Response type parameter of
 * ResponseBean. Response holds the result, code and message, plus a DataBean with the complaint's
 * shipment, complainant, receiver, remaining time and status. DataBean also holds a list of
 * ProcessListBean handling steps, each with a time and a content string. The nested classes are
 * static, so each can be built without an outer instance. Every value except the flags is kept as
 * text exactly as received.
 */
package com.prisalin.agentapp.function.complaints.bean;

import com.star.merchant.common.net.ResponseBean;
import java.util.List;

/**
 * 投诉详情res
 */
public class ComplaintsDetailRes extends ResponseBean<ComplaintsDetailRes.Response> {

    public static class Response {
        private boolean result;
        private int code;
        private String message;
        /**
         * Null whenever the reply carries no data object, so check it, and result, before reading
         * any field.
         */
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

        /**
         * One complaint record. Times such as complaintTime and remainTime stay strings, so any
         * date arithmetic needs parsing by the caller first.
         */
        public static class DataBean {
            private String shipmentId;
            private String complaintType;
            private String complaintName;
            /**
             * The complainant's name and phone are separate from the receiver's pair below. The
             * two pairs can hold different people, so don't substitute one for the other.
             */
            private String complaintPhone;
            private String complaintTime;
            private String complaintContent;
            private String receiverName;
            private String receiverPhone;
            /**
             * Remaining time as text. This class never parses it or counts it down, so a display
             * that ticks must compute that itself.
             */
            private String remainTime;
            /**
             * The status is kept as a string, so compare it as text; "1" and "01" are different
             * values here.
             */
            private String status;
            /** 能否回拨 */
            private boolean callFlag;
            /**
             * The steps come in the order the reply lists them. The list may be null if the reply
             * omits it, so guard before iterating.
             */
            private List<ProcessListBean> processList;

            public String getShipmentId() {
                return shipmentId;
            }

            public void setShipmentId(String shipmentId) {
                this.shipmentId = shipmentId;
            }

            public String getComplaintType() {
                return complaintType;
            }

            public void setComplaintType(String complaintType) {
                this.complaintType = complaintType;
            }

            public String getComplaintName() {
                return complaintName;
            }

            public void setComplaintName(String complaintName) {
                this.complaintName = complaintName;
            }

            public String getComplaintPhone() {
                return complaintPhone;
            }

            public void setComplaintPhone(String complaintPhone) {
                this.complaintPhone = complaintPhone;
            }

            public String getComplaintTime() {
                return complaintTime;
            }

            public void setComplaintTime(String complaintTime) {
                this.complaintTime = complaintTime;
            }

            public String getComplaintContent() {
                return complaintContent;
            }

            public void setComplaintContent(String complaintContent) {
                this.complaintContent = complaintContent;
            }

            public String getReceiverName() {
                return receiverName;
            }

            public void setReceiverName(String receiverName) {
                this.receiverName = receiverName;
            }

            public String getReceiverPhone() {
                return receiverPhone;
            }

            public void setReceiverPhone(String receiverPhone) {
                this.receiverPhone = receiverPhone;
            }

            public String getRemainTime() {
                return remainTime;
            }

            public void setRemainTime(String remainTime) {
                this.remainTime = remainTime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public boolean isCallFlag() {
                return callFlag;
            }

            public void setCallFlag(boolean callFlag) {
                this.callFlag = callFlag;
            }

            public List<ProcessListBean> getProcessList() {
                return processList;
            }

            public void setProcessList(List<ProcessListBean> processList) {
                this.processList = processList;
            }

            /**
             * One handling step, giving when it happened and what was done, both as unparsed text.
             */
            public static class ProcessListBean {
                private String processTime;
                private String processContent;

                public String getProcessTime() {
                    return processTime;
                }

                public void setProcessTime(String processTime) {
                    this.processTime = processTime;
                }

                public String getProcessContent() {
                    return processContent;
                }

                public void setProcessContent(String processContent) {
                    this.processContent = processContent;
                }
            }
        }
    }
}
