/*
 * Carries the request to place a phone call on behalf of an agent. It holds the two numbers the
 * call connects.
 */
package com.prisalin.agentapp.function.delivery.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 拨打电话req：ani 主叫（代理点电话），dnis 被叫
 */
public class CallPhoneReq extends RequestBean<CallPhoneReq.Request> {

    public static class Request {
        private String agentId;
        /**
         * Both numbers are sent as raw strings, with no trimming or format check here.
         */
        private String ani;
        private String dnis;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getAni() {
            return ani;
        }

        public void setAni(String ani) {
            this.ani = ani;
        }

        public String getDnis() {
            return dnis;
        }

        public void setDnis(String dnis) {
            this.dnis = dnis;
        }
    }
}
