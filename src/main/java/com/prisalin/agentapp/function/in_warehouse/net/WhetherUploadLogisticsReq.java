/*
 * Request that sets whether check-in also writes a logistics record; the nested Request, bound as
 * RequestBean's payload, carries agentId, userId and the flag. The flag isToLogisticsRecord is a
 * String rather than a boolean, so whatever text the caller sets is sent unchanged.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 入库时是否上传物流记录（aapp.agentAppServer.arriveShipToLogisticsRecord）
 */
public class WhetherUploadLogisticsReq extends RequestBean<WhetherUploadLogisticsReq.Request> {

    public static class Request {
        private String agentId;
        private String userId;
        private String isToLogisticsRecord;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getIsToLogisticsRecord() {
            return isToLogisticsRecord;
        }

        public void setIsToLogisticsRecord(String isToLogisticsRecord) {
            this.isToLogisticsRecord = isToLogisticsRecord;
        }
    }
}
