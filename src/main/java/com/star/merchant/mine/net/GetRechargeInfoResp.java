/*
 * Holds the reply to a recharge info request. The data field gives the user's current xingbi
 * balance and a list of options, each pairing a xingbi amount with a money amount.
 */
package com.star.merchant.mine.net;

import java.util.List;

public class GetRechargeInfoResp {
    private String message;
    private String status;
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
         * The balance is a double, so it can hold fractions and reads as 0.0 when unset. Format it
         * before display to avoid values such as 12.0.
         */
        private double xingbi;  // 当前星币
        private List<ListBean> list;

        public double getXingbi() {
            return xingbi;
        }

        public void setXingbi(double xingbi) {
            this.xingbi = xingbi;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Each option pairs a money value with a xingbi value, both doubles. The same two values
         * go into CreateRechargeOrderReq as strings, so convert them with care to avoid strings
         * such as "6.0".
         */
        public static class ListBean {
            private double xingbi;
            private double money;

            public double getXingbi() {
                return xingbi;
            }

            public void setXingbi(double xingbi) {
                this.xingbi = xingbi;
            }

            public double getMoney() {
                return money;
            }

            public void setMoney(double money) {
                this.money = money;
            }
        }
    }
}
