/*
 * Holds the payload that ChangeLocationManager.getShipInfoByHttp posts as
 * "market.appMarket.moveShipCheck" to check whether a waybill belongs to the current agent before
 * the package is moved.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 通过单号查询包裹信息
 */
public class GetShipInfoByShipIdReq extends RequestBean<GetShipInfoByShipIdReq.Request>
{
    
    /**
     * 通过单号查询包裹信息
     */
    public static class Request
    {
        /**
         * Brand id, taken unchanged from the caller of getShipInfoByHttp.
         */
        private String company;
        
        /**
         * Filled from the logged-in user's agentId at send time, not from a caller argument.
         */
        private String agentId;
        
        /**
         * Waybill number, passed through without trimming or validation.
         */
        private String shipId;
        
        public String getCompany()
        {
            return company;
        }
        
        public void setCompany(String company)
        {
            this.company = company;
        }
        
        public String getAgentId()
        {
            return agentId;
        }
        
        public void setAgentId(String agentId)
        {
            this.agentId = agentId;
        }
        
        public String getShipId()
        {
            return shipId;
        }
        
        public void setShipId(String shipId)
        {
            this.shipId = shipId;
        }
    }
}
