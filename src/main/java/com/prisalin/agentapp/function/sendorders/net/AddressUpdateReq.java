/*
 * Request body for changing an existing contact: the shared fields plus contactId.
 */
package com.prisalin.agentapp.function.sendorders.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 修改地址簿联系人（aapp.agentAppServer.customAddressModify）
 */
public class AddressUpdateReq extends RequestBean<AddressUpdateReq.Request> {

    public static class Request extends AddressFields {
        /**
         * contactId is a String, while AddressInfo.id is an int, so the caller converts it.
         */
        private String contactId;

        public void setContactId(String contactId) {
            this.contactId = contactId;
        }
    }
}
