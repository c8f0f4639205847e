/*
 * Mutable holder that names one agreement by agreement_id, with the caller's user_id and token, to
 * confirm it. The id has the same name and type as the one in CreateAgreementResp.DataBean.
 */
package com.star.merchant.association.net;

/**
 * 确认协议请求
 */
public class ConfirmAgreementReq {

    private String user_id;
    private String token;
    private String agreement_id;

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

    public String getAgreement_id() {
        return agreement_id;
    }

    public void setAgreement_id(String agreement_id) {
        this.agreement_id = agreement_id;
    }
}
