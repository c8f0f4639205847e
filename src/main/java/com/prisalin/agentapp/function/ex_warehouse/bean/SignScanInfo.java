/*
 * Plain mutable bean describing one scanned parcel: its carrier, pick code, receiver phone and
 * shipment id. ScanNewReq and ScanReq each carry a list of these as their items.
 */
package com.prisalin.agentapp.function.ex_warehouse.bean;

public class SignScanInfo {
    private String company;
    private String pickCode;
    private String recePhone;
    /**
     * All four fields start null and stay so until their setter is called.
     */
    private String shipId;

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

    public String getPickCode() {
        return pickCode;
    }

    public void setPickCode(String pickCode) {
        this.pickCode = pickCode;
    }

    public String getRecePhone() {
        return recePhone;
    }

    public void setRecePhone(String recePhone) {
        this.recePhone = recePhone;
    }
}
