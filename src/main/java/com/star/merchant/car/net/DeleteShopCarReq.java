/*
 * Request to remove items from the cart. user_id and token identify the caller. serviceList is a
 * single string, so the items to remove travel as text rather than as a typed list.
 */
package com.star.merchant.car.net;

import java.io.Serializable;

/**
 * 删除购物车 delShopcar.do 的请求；serviceList 为 Service 列表的 JSON
 */
public class DeleteShopCarReq {

    private String user_id;
    private String token;
    private String serviceList;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getServiceList() {
        return serviceList;
    }

    public void setServiceList(String serviceList) {
        this.serviceList = serviceList;
    }

    /**
     * One entry for serviceList, identified by service_id together with service_type_id. It is
     * Serializable, so instances can go through Java serialization as well as being turned into
     * the serviceList text.
     */
    public static class Service implements Serializable {

        private String service_id;
        private String service_type_id;

        public String getService_id() {
            return service_id;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public String getService_type_id() {
            return service_type_id;
        }

        public void setService_type_id(String service_type_id) {
            this.service_type_id = service_type_id;
        }

    }
}
