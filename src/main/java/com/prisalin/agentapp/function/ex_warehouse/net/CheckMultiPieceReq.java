/*
 * Request wrapper for signing out several parcels in one call. The Request payload pairs one
 * MyAgentInfoBean, describing the agent account, with a list of ItemsBean entries, one per scanned
 * waybill. Both parts are plain holders. Nothing here checks that the list is non-empty or that
 * its entries belong to that agent.
 */
package com.prisalin.agentapp.function.ex_warehouse.net;

import com.star.merchant.common.net.RequestBean;
import java.util.List;

/**
 * 按手机号或取件码签收（market.appMarket.signShipByPhoneOrCode）：网点信息和扫描的运单
 */
public class CheckMultiPieceReq extends RequestBean<CheckMultiPieceReq.Request> {

    public static class Request {
        /**
         * Sent once per request rather than per item, so every entry in items goes out under this
         * single agent.
         */
        private MyAgentInfoBean myAgentInfo;
        /**
         * Stored as the caller's own list reference. An empty or null list is accepted without
         * error at this level.
         */
        private List<ItemsBean> items;

        public MyAgentInfoBean getMyAgentInfo() {
            return myAgentInfo;
        }

        public void setMyAgentInfo(MyAgentInfoBean myAgentInfo) {
            this.myAgentInfo = myAgentInfo;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Carries two separate phone fields, accountPhone and agentPhone, alongside the ids, name
         * and source. All six are Strings left null until set.
         */
        public static class MyAgentInfoBean {
            private String accountPhone;
            private String agentPhone;
            private String agentId;
            private String agentName;
            private String source;
            private String userId;

            public String getAccountPhone() {
                return accountPhone;
            }

            public void setAccountPhone(String accountPhone) {
                this.accountPhone = accountPhone;
            }

            public String getAgentPhone() {
                return agentPhone;
            }

            public void setAgentPhone(String agentPhone) {
                this.agentPhone = agentPhone;
            }

            public String getAgentId() {
                return agentId;
            }

            public void setAgentId(String agentId) {
                this.agentId = agentId;
            }

            public String getAgentName() {
                return agentName;
            }

            public void setAgentName(String agentName) {
                this.agentName = agentName;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }

        /**
         * One scanned waybill with four String fields and no checks. Duplicate shipIds in the list
         * are kept as given.
         */
        public static class ItemsBean {
            private String company;
            private String pickCode;
            /**
             * Text, so the caller picks the format; no parsing or time zone handling happens here.
             */
            private String scanTime;
            private String shipId;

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

            public String getScanTime() {
                return scanTime;
            }

            public void setScanTime(String scanTime) {
                this.scanTime = scanTime;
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
