/*
 * Models the parcel details looked up by waybill number before a move. A caller should check
 * result and code before reading the DataBean, which holds the company, the waybill, the receiver
 * and the pickup code.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 移库前按运单号查询的包裹信息
 */
public class GetShipInfoByShipIdRes extends ResponseBean<GetShipInfoByShipIdRes.Response> {

    public static class Response {
        private boolean result;
        /**
         * A numeric status carried alongside result, so a failure can be told apart by code as
         * well as by message.
         */
        private int code;
        private String message;
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }

        /**
         * These are plain Strings with no checks. Any of them may be null when the lookup found
         * nothing.
         */
        public static class DataBean {
            private String company;
            private String shipId;
            private String recePhone;
            private String receName;
            private String pickCode;

            public String getCompany() {
                return company;
            }

            public String getShipId() {
                return shipId;
            }

            public String getRecePhone() {
                return recePhone;
            }

            public String getReceName() {
                return receName;
            }

            public String getPickCode() {
                return pickCode;
            }
        }
    }
}
