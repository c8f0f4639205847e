/*
 * Request envelope for submitting scanned parcels: the payload carries the logged-in account's
 * identifiers plus a list of SignScanInfo items, one per parcel. Unlike ScanReq, it has no state
 * or utype field and is filled only through setters.
 */
package com.prisalin.agentapp.function.ex_warehouse.net;

import com.star.merchant.common.net.RequestBean;
import com.prisalin.agentapp.function.ex_warehouse.bean.SignScanInfo;

import java.util.List;

public class ScanNewReq extends RequestBean<ScanNewReq.ScanRequest> {

    /**
     * accountPhone: 账号手机号
     agentId : 当前登录网点id
     kdyId : 工号
     userId : 用户id
     items : [{"company":"圆通","pickCode":"0-2-1131","recePhone":"13000000001","shipId":"123"}]
     */

    public static class ScanRequest {

        /**
         * All five fields start null and stay so unless their setter is called.
         */
        private String accountPhone;
        private String agentId;
        private String kdyId;
        private String userId;
        /**
         * The list is stored by reference with no null or empty check, so changes the caller makes
         * to it after setting still show in the request.
         */
        private List<SignScanInfo> items;

        public String getAccountPhone() {
            return accountPhone;
        }

        public void setAccountPhone(String accountPhone) {
            this.accountPhone = accountPhone;
        }

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public String getKdyId() {
            return kdyId;
        }

        public void setKdyId(String kdyId) {
            this.kdyId = kdyId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public List<SignScanInfo> getItems() {
            return items;
        }

        public void setItems(List<SignScanInfo> items) {
            this.items = items;
        }

    }
}
