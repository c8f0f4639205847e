/*
 * Holds the waybill number and express company for the logistics detail query that MainNetManager
 * posts under "aapp.agentAppServer.ExpressQueryDetail".
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 物流查询请求
 */
public class LogisticsQueryReq extends RequestBean<LogisticsQueryReq.Request>
{
    
    /**
     * 物流查询请求体
     */
    public static class Request
    {
        // 运单号
        private String shipmentId;
        
        // 物流公司
        private String expressCompany;
        
        /**
         * Only queryLogisticsDetailRequest fills this, and always with "express_prisalin".
         */
        public String getExpressCompany()
        {
            return expressCompany;
        }
        
        public void setExpressCompany(String expressCompany)
        {
            this.expressCompany = expressCompany;
        }
        
        public String getShipmentId()
        {
            return shipmentId;
        }
        
        public void setShipmentId(String shipmentId)
        {
            // Receives the shipmentId argument of queryLogisticsDetailRequest unchanged. Nothing
            // here checks for null or empty values.
            this.shipmentId = shipmentId;
        }
    }
}
