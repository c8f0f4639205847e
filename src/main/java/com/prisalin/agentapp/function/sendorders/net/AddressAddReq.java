/*
 * Request body for adding an address-book contact: the shared contact fields plus the owning agent
 * and the contact type.
 */
package com.prisalin.agentapp.function.sendorders.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 新增地址簿联系人（aapp.agentAppServer.customAddressAdd），type "0" 寄件人 "1" 收件人
 */
public class AddressAddReq extends RequestBean<AddressAddReq.Request> {

    /**
     * Inherits name, phone, region and address from AddressFields, and adds only agentId and type.
     */
    public static class Request extends AddressFields {
        private String agentId;
        private String type;

        public void setAgentId(String agentId) {
            this.agentId = agentId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
