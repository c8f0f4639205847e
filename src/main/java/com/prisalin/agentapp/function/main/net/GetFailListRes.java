/*
 * Models the failed-upload list response. Response holds the result flag, the message and a
 * DataBean, and the DataBean wraps the list of RowsBean entries. Each entry describes one parcel
 * whose upload failed.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.ResponseBean;

import java.util.List;

/**
 * 上传失败列表：type 为 arrive（入库）或 sign（出库）
 */
public class GetFailListRes extends ResponseBean<GetFailListRes.Response> {

    public static class Response {
        private boolean result;
        private String message;
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Stays null when the body has no rows, so check for null before iterating.
             */
            private List<RowsBean> rows;

            public List<RowsBean> getRows() {
                return rows;
            }

            /**
             * type tells an arrive entry from a sign entry. sid is the only primitive field, so it
             * reads 0 when it was never set, while the String fields read null.
             */
            public static class RowsBean {
                private int sid;
                private String shipmentId;
                private String company;
                private String arriveTime;
                private String type;

                public int getSid() {
                    return sid;
                }

                public String getShipmentId() {
                    return shipmentId;
                }

                public String getCompany() {
                    return company;
                }

                public String getArriveTime() {
                    return arriveTime;
                }

                public String getType() {
                    return type;
                }
            }
        }
    }
}
