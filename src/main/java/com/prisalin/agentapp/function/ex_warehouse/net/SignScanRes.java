/*
 * Response envelope for a sign scan call: the outer class hands Response to ResponseBean as its
 * payload type, and Response carries a status code, message, success flag and a data block. The
 * data block holds one phone number, a count and the list of returned parcels, each with receiver
 * phone, carrier, pick code, state and shipment id. Every class here is a plain getter/setter bean
 * with no logic.
 */
package com.prisalin.agentapp.function.ex_warehouse.net;

import com.star.merchant.common.net.ResponseBean;

import java.util.List;

public class SignScanRes extends ResponseBean<SignScanRes.Response> {

    /**
     * data : {"phone":"13000000000","noMoveCount":1,"ships":[{"recePhone":"13600000000","company":"德邦","pickCode":"0-0-0001","state":"0","shipId":"12345652"}]}
     * code : 2
     * message :
     * result : false
     */
    public static class Response {

        /**
         * phone : 13000000000
         * noMoveCount : 1
         * ships : [{"recePhone":"13600000000","company":"德邦","pickCode":"0-0-0001","state":"0","shipId":"12345652"}]
         */

        private DataBean data;
        /**
         * Primitive, so it reads 0 when the payload never sets it; result likewise reads false.
         */
        private int code;
        private String message;
        /**
         * Unlike code, message has no default and stays null if unset.
         */
        private boolean result;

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
         * Callers reach parcels through getData().getShips(). getData() is null unless the payload
         * set it, so check it before descending.
         */
        public static class DataBean {
            /**
             * A single phone for the whole response, separate from each parcel's recePhone.
             */
            private String phone;
            /**
             * An int, so it reads 0 rather than null when absent.
             */
            private int noMoveCount;
            /**
             * Starts null, so a response without ships yields null here rather than an empty list.
             */
            private List<ShipsBean> ships;

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public int getNoMoveCount() {
                return noMoveCount;
            }

            public void setNoMoveCount(int noMoveCount) {
                this.noMoveCount = noMoveCount;
            }

            public List<ShipsBean> getShips() {
                return ships;
            }

            public void setShips(List<ShipsBean> ships) {
                this.ships = ships;
            }

            /**
             * One returned parcel; its fields mirror SignScanInfo plus a state.
             */
            public static class ShipsBean {
                /**
                 * recePhone : 13600000000
                 * company : 德邦
                 * pickCode : 0-0-0001
                 * state : 0
                 * shipId : 12345652
                 */

                private String recePhone;
                private String company;
                private String pickCode;
                /**
                 * Kept as a String, so compare it as text rather than as a number.
                 */
                private String state;
                private String shipId;

                public String getRecePhone() {
                    return recePhone;
                }

                public void setRecePhone(String recePhone) {
                    this.recePhone = recePhone;
                }

                public String getCompany() {
                    return company;
                }

                public void setCompany(String company) {
                    this.company = company;
                }

                public String getPickCode() {
                    return pickCode;
                }

                public void setPickCode(String pickCode) {
                    this.pickCode = pickCode;
                }

                public String getState() {
                    return state;
                }

                public void setState(String state) {
                    this.state = state;
                }

                public String getShipId() {
                    return shipId;
                }

                public void setShipId(String shipId) {
                    this.shipId = shipId;
                }
            }
        }
    }
}
