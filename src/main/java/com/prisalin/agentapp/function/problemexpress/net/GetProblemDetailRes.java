/*
 * Detail reply for one problem parcel. It has the same result, code and message trio as the other
 * problem replies, plus a single DataBean. data stays null unless it is set, so callers should
 * check result and data before reading the parcel fields.
 */
package com.prisalin.agentapp.function.problemexpress.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 问题件详情res
 */
public class GetProblemDetailRes extends ResponseBean<GetProblemDetailRes.Response> {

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

        /**
         * Identifies the parcel by shipId and company. status is an int here, whereas
         * QueryProblemReq sends status as a string.
         */
        public static class DataBean {
            private String shipId;
            private String company;
            /** 1 已退回，2 待退回 */
            private int status;
            /** 问题件类型说明 */
            private String desc;
            private String remark;
            /**
             * submitTime and returnTime are kept as the raw strings received, with no parsing in
             * this class.
             */
            private String submitTime;
            /**
             * Unlike QueryProblemRes.RowsBean there is no badTypeId, badTypeCode or createTime, so
             * desc is the only thing describing the problem type here.
             */
            private String returnTime;

            public String getShipId() {
                return shipId;
            }

            public void setShipId(String shipId) {
                this.shipId = shipId;
            }

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getSubmitTime() {
                return submitTime;
            }

            public void setSubmitTime(String submitTime) {
                this.submitTime = submitTime;
            }

            public String getReturnTime() {
                return returnTime;
            }

            public void setReturnTime(String returnTime) {
                this.returnTime = returnTime;
            }
        }
    }
}
