/*
 * Holds every field of one waybill as sent by the server. DeliveryRes uses it as the element type
 * of its rows. It implements Serializable, so a whole record can be written as Java serialized
 * data, for example into an Android Bundle. Every field is a String or an int, so default
 * serialization covers it with no extra code. Values are stored as received and are never parsed,
 * normalised or validated in this class.
 */
package com.prisalin.agentapp.function.delivery.bean;

import java.io.Serializable;

/**
 * 一条运单的详细信息（运单列表、查件结果的一行）
 */
public class OrderDetailInfo implements Serializable {
    /** 记录编号，批量删除时上传 */
    private String idx;
    /**
     * shipId and company are separate strings. AddPhoneRequest carries the same two fields, so
     * keep both when acting on one waybill.
     */
    private String shipId;
    private String company;
    /**
     * The pickup code is stored as text, so leading zeros such as "0012" are kept intact.
     */
    private String pickCode;
    /** 运单状态，见 DeliveryNetManager.DELIVERY_STATE_* */
    private String state;
    private String receName;
    private String recePhone;
    private String receAddress;
    private String senderName;
    private String senderAddress;
    private String accountPhone;
    /**
     * The arrive, sign, create and update times are all raw strings in whatever format arrives.
     * Sort or compare them only after parsing, and expect null where an event has not been
     * recorded.
     */
    private String arriveTime;
    private String signTime;
    private String createTime;
    private String updateTime;
    /** "true" 表示有签收照片 */
    private String signPhoto;
    /** 1 表示已移库 */
    private int moveFlag;
    /** 问题件类型编号 */
    private String badType;
    /** 问题件类型代码 */
    private String badCode;
    /** 问题件说明 */
    private String badDesc;
    /**
     * Freight, weight, insurance and fee are strings, not numbers. Summing them needs parsing, and
     * a null or empty value must be handled first.
     */
    private String freight;
    private String weight;
    private String insurance;
    private String fee;
    private String memo;

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPickCode() {
        return pickCode;
    }

    public void setPickCode(String pickCode) {
        this.pickCode = pickCode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getReceName() {
        return receName;
    }

    public void setReceName(String receName) {
        this.receName = receName;
    }

    public String getRecePhone() {
        return recePhone;
    }

    public void setRecePhone(String recePhone) {
        this.recePhone = recePhone;
    }

    public String getReceAddress() {
        return receAddress;
    }

    public void setReceAddress(String receAddress) {
        this.receAddress = receAddress;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getAccountPhone() {
        return accountPhone;
    }

    public void setAccountPhone(String accountPhone) {
        this.accountPhone = accountPhone;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the text flag, not a boolean. Test it with "true".equals(getSignPhoto()) so that a
     * null value reads as no photo rather than throwing.
     */
    public String getSignPhoto() {
        return signPhoto;
    }

    public void setSignPhoto(String signPhoto) {
        this.signPhoto = signPhoto;
    }

    /**
     * Being an int, this reads 0 whenever the value is absent, so a missing flag cannot be told
     * apart from an explicit 0.
     */
    public int getMoveFlag() {
        return moveFlag;
    }

    public void setMoveFlag(int moveFlag) {
        this.moveFlag = moveFlag;
    }

    public String getBadType() {
        return badType;
    }

    public void setBadType(String badType) {
        this.badType = badType;
    }

    public String getBadCode() {
        return badCode;
    }

    public void setBadCode(String badCode) {
        this.badCode = badCode;
    }

    public String getBadDesc() {
        return badDesc;
    }

    public void setBadDesc(String badDesc) {
        this.badDesc = badDesc;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
