/*
 * Holds the reply for one page of balance details as the ResponseBean payload. Response carries
 * result, code and message beside a DataBean, which holds this page's RowsBean list and an int
 * total. Amounts and times stay Strings, so parsing and formatting happen at the caller.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.ResponseBean;
import java.util.List;

/**
 * 余额明细的回应：data.rows 为本页的收支记录
 */
public class BalanceDetailRes extends ResponseBean<BalanceDetailRes.BalanceDetailResponse> {
    public static class BalanceDetailResponse {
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
         * rows stays null unless set, so check it before iterating. total is a primitive int and
         * reads 0 when unset.
         */
        public static class DataBean {
            private List<RowsBean> rows;
            private int total;

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            /**
             * 一笔收支：incomeType 为“收入”时是进账，其余为出账
             */
            public static class RowsBean {
                /**
                 * incomeType is free text, not a code or an enum, so any check on it compares
                 * strings and needs an exact match.
                 */
                private String incomeType;
                private String paymentTime;
                /**
                 * totalAmount is a String, so it must be parsed before any arithmetic, for example
                 * "12.50" through BigDecimal or Double.parseDouble. Parsing throws on null or on
                 * non-numeric text.
                 */
                private String totalAmount;

                public String getIncomeType() {
                    return incomeType;
                }

                public void setIncomeType(String incomeType) {
                    this.incomeType = incomeType;
                }

                public String getPaymentTime() {
                    return paymentTime;
                }

                public void setPaymentTime(String paymentTime) {
                    this.paymentTime = paymentTime;
                }

                public String getTotalAmount() {
                    return totalAmount;
                }

                public void setTotalAmount(String totalAmount) {
                    this.totalAmount = totalAmount;
                }
            }
        }
    }
}
