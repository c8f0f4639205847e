/*
 * Holds the parsed reply for one page of bill details as the ResponseBean payload. Response
 * carries the status fields next to a DataBean, and the DataBean holds two totals and the list of
 * RowsBean entries. Totals and amounts are doubles, so they can show binary rounding when summed
 * or printed without formatting.
 */
package com.prisalin.agentapp.function.mine.activity.bill.bean;

import com.star.merchant.common.net.ResponseBean;
import java.util.List;

/**
 * 账单明细的回应：sum1 为收入合计，sum2 为支出合计，rows 为本页明细
 */
public class GetBillDetailListRes extends ResponseBean<GetBillDetailListRes.Response> {
    /**
     * The status values sit beside data, so a caller checks result before reading data. data stays
     * null unless it is set.
     */
    public static class Response {
        private DataBean data;
        private String message;
        private int code;
        private boolean result;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * The totals are primitives, so when left unset they read as 0.0 rather than null. rows
         * stays null unless set, so check it before iterating.
         */
        public static class DataBean {
            private double sum1;
            private double sum2;
            private List<RowsBean> rows;

            public double getSum1() {
                return sum1;
            }

            public void setSum1(double sum1) {
                this.sum1 = sum1;
            }

            public double getSum2() {
                return sum2;
            }

            public void setSum2(double sum2) {
                this.sum2 = sum2;
            }

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            /**
             * 一笔账：payType 为 1 是收款，其余为支出
             */
            public static class RowsBean {
                private String payDesc;
                private String payDate;
                /**
                 * payMoney is a double, so adding 0.1 and 0.2 gives 0.30000000000000004; format it
                 * before display.
                 */
                private double payMoney;
                /**
                 * payType is a primitive int, so an entry that never sets it reads as 0. Under the
                 * rule above, 0 falls on the spending side.
                 */
                private int payType;

                public String getPayDesc() {
                    return payDesc;
                }

                public void setPayDesc(String payDesc) {
                    this.payDesc = payDesc;
                }

                public String getPayDate() {
                    return payDate;
                }

                public void setPayDate(String payDate) {
                    this.payDate = payDate;
                }

                public double getPayMoney() {
                    return payMoney;
                }

                public void setPayMoney(double payMoney) {
                    this.payMoney = payMoney;
                }

                public int getPayType() {
                    return payType;
                }

                public void setPayType(int payType) {
                    this.payType = payType;
                }
            }
        }
    }
}
