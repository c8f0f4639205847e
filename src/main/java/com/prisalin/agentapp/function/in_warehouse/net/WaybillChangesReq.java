/*
 * Request body that reports one state for a set of waybills, where each item pairs a shipment id
 * with a company. The body type is named ToPieceScanRequest but has no connection to
 * ToPieceScanReq.Request.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.merchant.common.net.RequestBean;

import java.util.List;

public class WaybillChangesReq extends RequestBean<WaybillChangesReq.ToPieceScanRequest> {

    public static class ToPieceScanRequest {

        private List<String> shipIds;
        private String agentId;
        private String state;
        private List<ItemsBean> item;

        /**
         * This is the only constructor, so Java supplies no no-argument one. shipIds is not set
         * here and stays null until setShipIds is called.
         */
        public ToPieceScanRequest(String agentId, String state, List<ItemsBean> item) {
            this.agentId = agentId;
            this.state = state;
            this.item = item;
        }

        public List<String> getShipIds() {
            return shipIds;
        }

        public void setShipIds(List<String> shipIds) {
            this.shipIds = shipIds;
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

        /**
         * The field is named item but its accessors are getItems and setItems. Bean tools
         * therefore see a property named items, while field-based serializers see item.
         */
        public List<ItemsBean> getItems() {
            return item;
        }

        public void setItems(List<ItemsBean> items) {
            this.item = items;
        }

        public static class ItemsBean {
            private String shipId;
            private String company;

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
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
