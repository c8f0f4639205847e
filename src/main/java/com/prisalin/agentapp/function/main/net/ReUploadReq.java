/*
 * Carries two lists of record ids, one for arrivals and one for sign-offs.
 * FailListManager.reUpload posts them with the current agent id under
 * "aapp.agentAppServer.repeatArriveShipBatch".
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.RequestBean;

import java.util.List;

/**
 * 重新上传数据
 */
public class ReUploadReq extends RequestBean<ReUploadReq.Request>
{
    public static class Request
    {
        private String agentId;

        /**
         * The setter stores the caller's list reference and makes no copy. Neither list is checked
         * for null or empty.
         */
        private List<Integer> idArriveList;

        private List<Integer> idSignList;

        public String getAgentId()
        {
            return agentId;
        }

        public void setAgentId(String agentId)
        {
            this.agentId = agentId;
        }

        public List<Integer> getIdArriveList()
        {
            return idArriveList;
        }

        public void setIdArriveList(List<Integer> idArriveList)
        {
            this.idArriveList = idArriveList;
        }

        public List<Integer> getIdSignList()
        {
            return idSignList;
        }

        public void setIdSignList(List<Integer> idSignList)
        {
            this.idSignList = idSignList;
        }
    }
}
