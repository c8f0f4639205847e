/*
 * Request bean whose data names an agent and the channel mode to switch to.
 * MineNetManager.setCnPass fills both fields through the setters, because Request has only the
 * default constructor.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.RequestBean;

public class SetCnPassReq extends RequestBean<SetCnPassReq.Request>{
    public static class Request {
        private String agentId;
        private String cnPassMode;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getCnPassMode() {
            return cnPassMode;
        }

        public void setCnPassMode(String cnPassMode) {
            this.cnPassMode = cnPassMode;
        }
    }
}
