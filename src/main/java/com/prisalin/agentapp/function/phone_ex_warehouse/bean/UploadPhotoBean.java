/*
 * Holds the company abbreviation and ship id parsed from one waiting photo's file name, for
 * display in the waiting-upload list.
 */
package com.prisalin.agentapp.function.phone_ex_warehouse.bean;

public class UploadPhotoBean {

    private String company;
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
}
