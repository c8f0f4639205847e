/*
 * Holds one flattened complaint row for display: the group-level count and date copied onto each
 * record, plus that record's own fields, all set through plain setters and read back unchanged.
 */
package com.prisalin.agentapp.function.complaints.bean;

public class ComplaintsBean {

    /**
     * Count of the group this row came from, shared by every row flattened out of that group
     * rather than a per-row value.
     */
    private int count;
    /**
     * Numeric complaint id here, whereas the detail and handle request beans carry idx as a
     * String.
     */
    private int idx;
    /**
     * Dates and times are kept as the server's strings, with no parsing or validation here.
     */
    private String date;
    private String complaintType;
    private String complaintTime;
    private String shipmentId;
    private String outTime;
    private String company;
    private String remainTime;

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getComplaintType() {
        return complaintType;
    }

    public void setComplaintType(String complaintType) {
        this.complaintType = complaintType;
    }

    public String getComplaintTime() {
        return complaintTime;
    }

    public void setComplaintTime(String complaintTime) {
        this.complaintTime = complaintTime;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getShipmentId() {
        return shipmentId;
    }

    public void setShipmentId(String shipmentId) {
        this.shipmentId = shipmentId;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
