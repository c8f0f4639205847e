/*
 * Mutable holder for user id, token and service id, the same fields as CollectServiceReq and
 * GetEvaluateListReq but a separate type. All fields start null.
 */
package com.star.merchant.home.net;


/**
 * 服务规格 getCategory.do 的请求
 */
public class GetCategoryReq {

    private String user_id;
    private String token;
    private String service_id;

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

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

}
