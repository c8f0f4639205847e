/*
 * Result of creating an agreement: status and message, plus a DataBean whose only field is the new
 * agreement_id.
 */
package com.star.merchant.association.net;

/**
 * 创建协议（及报价）应答
 */
public class CreateAgreementResp {

    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * When data is null, no id is available. agreement_id has the same name and type as the field
     * in ConfirmAgreementReq and GetAgreementDetailReq, so it can be passed on unchanged.
     */
    public static class DataBean {

        private String agreement_id;

        public String getAgreement_id() {
            return agreement_id;
        }

        public void setAgreement_id(String agreement_id) {
            this.agreement_id = agreement_id;
        }
    }
}
