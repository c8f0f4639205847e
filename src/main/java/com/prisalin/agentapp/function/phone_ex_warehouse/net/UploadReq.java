/*
 * Plain bean for a single photo upload. Unlike the other request classes it does not extend
 * RequestBean, so it has no envelope of its own. imgStream holds the photo as text, so the image
 * bytes must be encoded before setImgStream is called.
 */
package com.prisalin.agentapp.function.phone_ex_warehouse.net;

/**
 * 出库照片上传的内容：网点、快递公司、运单号和 Base64 编码的照片
 */
public class UploadReq {
    private String agentId;
    private String company;
    private String shipId;
    private String imgStream;

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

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

    public String getImgStream() {
        return imgStream;
    }

    public void setImgStream(String imgStream) {
        this.imgStream = imgStream;
    }
}
