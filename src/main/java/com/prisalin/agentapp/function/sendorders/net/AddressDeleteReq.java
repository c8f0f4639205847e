/*
 * Request body for deleting address-book contacts; the ids are a list of strings, so one call can
 * name several contacts.
 */
package com.prisalin.agentapp.function.sendorders.net;

import com.star.merchant.common.net.RequestBean;

import java.util.List;

/**
 * 删除地址簿联系人（aapp.agentAppServer.customAddressDel）
 */
public class AddressDeleteReq extends RequestBean<AddressDeleteReq.Request> {

    public static class Request {
        private List<String> id;

        public void setId(List<String> id) {
            this.id = id;
        }
    }
}
