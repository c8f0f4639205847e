/*
 * Request envelope for submitting scanned parcels together with a state value. Its payload is
 * built through a single constructor that also takes the user type from the stored login, and
 * setters can replace any field afterwards.
 */
package com.prisalin.agentapp.function.ex_warehouse.net;

import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.net.RequestBean;
import com.prisalin.agentapp.function.ex_warehouse.bean.SignScanInfo;

import java.util.List;

public class ScanReq extends RequestBean<ScanReq.ScanRequest> {

    public static class ScanRequest {

        private String agentId;
        private String state;
        private String userId;
        private List<SignScanInfo> items;
        private String accountPhone;
        /**
         * Stays null when the stored user's type is empty, so the payload only gets a type when
         * one is known.
         */
        private String utype;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * The argument order (agentId, userId, state, accountPhone, items) differs from the field
         * order, so callers must match by position. UserPrefs.getUser() is dereferenced directly,
         * so a null user throws NullPointerException here. As the only constructor, it also
         * removes the implicit no-argument one.
         */
        public ScanRequest(String agentId, String userId, String state, String accountPhone, List<SignScanInfo> items) {
            UserInfo userInfo = UserPrefs.getUser();
            this.agentId = agentId;
            this.state = state;
            this.userId = userId;
            this.items = items;
            this.accountPhone = accountPhone;
            if (!StringUtils.isEmpty(userInfo.type)) {
                utype = userInfo.type;
            }
        }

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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public List<SignScanInfo> getItems() {
            return items;
        }

        public void setItems(List<SignScanInfo> items) {
            this.items = items;
        }

        public String getUtype() {
            return utype;
        }

        public void setUtype(String utype) {
            this.utype = utype;
        }
    }
}
