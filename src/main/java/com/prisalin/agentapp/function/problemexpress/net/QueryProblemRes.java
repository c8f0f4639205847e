/*
 * Paged list reply for problem parcels. It has the result, code and message trio, then data with a
 * total and the rows of the requested page. total and rows are kept apart, so total can exceed the
 * number of rows in a single reply.
 */
package com.prisalin.agentapp.function.problemexpress.net;

import com.star.merchant.common.net.ResponseBean;
import java.util.List;

/**
 * 问题件列表res
 */
public class QueryProblemRes extends ResponseBean<QueryProblemRes.Response> {

    public static class Response {
        private boolean result;
        private int code;
        private String message;
        /**
         * data stays null unless set, so check it before reading total or rows.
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
         * Example: with pageSize "20" and total 45, the pages hold 20, 20 and 5 rows, so three
         * requests cover the whole list.
         */
        public static class DataBean {
            private int total;
            private List<RowsBean> rows;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            /**
             * One parcel row. Besides the detail fields it carries idx, badTypeId, badTypeCode and
             * createTime, all as strings, while status is an int.
             */
            public static class RowsBean {
                /**
                 * idx is a string here, unlike the int idx in GetProblemTypeRes.DataBean.
                 */
                private String idx;
                private String shipId;
                private String company;
                /** 1 待退回，2 已退回 */
                private int status;
                /**
                 * badTypeId and badTypeCode have the same names and types as in
                 * BackProblemExpressReq.DataBean, so a row's values can be copied into a
                 * batch-return entry field by field.
                 */
                private String badTypeId;
                private String badTypeCode;
                private String desc;
                private String remark;
                /**
                 * createTime, submitTime and returnTime are all kept as raw strings, with no
                 * parsing here.
                 */
                private String createTime;
                private String submitTime;
                private String returnTime;

                public String getIdx() {
                    return idx;
                }

                public void setIdx(String idx) {
                    this.idx = idx;
                }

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

                public String getBadTypeId() {
                    return badTypeId;
                }

                public void setBadTypeId(String badTypeId) {
                    this.badTypeId = badTypeId;
                }

                public String getBadTypeCode() {
                    return badTypeCode;
                }

                public void setBadTypeCode(String badTypeCode) {
                    this.badTypeCode = badTypeCode;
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

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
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
}
