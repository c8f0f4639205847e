/*
 * Holds one parcel record as plain strings: pickup code, entry time, courier company, tracking
 * number, uploadTime and shipId. Each value is both a public field and a getter/setter pair. The
 * accessors only read or assign the field, with no checks or conversion, so code may use either
 * form for the same data.
 */
package com.prisalin.agentapp.function.in_warehouse.bean;

/**
 * Description 拟寄件信息
 */
public class ToPieceInfo {

    /**
     * 取件码
     */
    public String pickUpCode;
    /**
     * 录入时间
     */
    public String scanTime;
    /**
     * 快递公司
     */
    public String company;
    /**
     * 快递单号
     */
    public String no;
    public String uploadTime;
    public String shipId;

    public String getPickUpCode() {
        return pickUpCode;
    }

    public void setPickUpCode(String pickUpCode) {
        this.pickUpCode = pickUpCode;
    }

    public String getScanTime() {
        return scanTime;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public String getCompany() {
        return company;
    }


    public void setCompany(String company) {
        this.company = company;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }
}
