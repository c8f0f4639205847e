/*
 * ORMLite-mapped row of the deliveryList table that holds one waybill for one login account: order
 * and ship ids, carrier, fees, weight, goods type, times, state, receiver and sender details, and
 * twenty UDF columns. shipID and loginAccount form a unique combination, so the same ship id can
 * be stored once per account. Most string columns declare an empty-string column default, and
 * fees, weight and times are kept as text rather than numbers.
 */
package com.star.merchant.common.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="deliveryList")
public class DeliveryItem {
    /**
     * The database assigns this on create; on a new object it stays 0 until ORMLite writes the
     * generated key back.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName ="orderID",defaultValue="")
    private String orderID;
    /**
     * Forms a unique combination with loginAccount: a second row with the same shipID and
     * loginAccount fails the constraint, while the same shipID under another account is allowed.
     * Both columns are also indexed.
     */
    @DatabaseField(columnName ="shipID",uniqueCombo=true,index=true)
    private String shipID;

    /**
     * expressCompany, like orderState below, declares no column default, unlike most other string
     * columns here.
     */
    @DatabaseField(columnName ="expressCompany")
    private String expressCompany;
    @DatabaseField(columnName ="loginAccount",uniqueCombo=true,index=true)
    private String loginAccount;
    //运单信息
    @DatabaseField(columnName ="offerMoney",defaultValue="")
    private String offerMoney;
    @DatabaseField(columnName ="expressMoney",defaultValue="")
    private String expressMoney;
    @DatabaseField(columnName ="weight",defaultValue="")
    private String weight;
    @DatabaseField(columnName ="goodsType",defaultValue="")
    private String goodsType;
    @DatabaseField(columnName ="remark",defaultValue="")
    private String remark;
    @DatabaseField(columnName ="createTime",defaultValue="")
    private String createTime;
    @DatabaseField(columnName ="toTime",defaultValue="")
    private String toTime;
    @DatabaseField(columnName ="updateTime",defaultValue="")
    private String updateTime;
    /**
     * The column name is uoloadTime exactly as written; raw queries must use that spelling.
     */
    @DatabaseField(columnName = "uoloadTime",defaultValue="")
    private String uoloadTime;
    @DatabaseField(columnName ="orderState")
    private String orderState;
    //收件人信息
    @DatabaseField(columnName ="receiverAddress",defaultValue="")
    private String receiverAddress;
    @DatabaseField(columnName ="receiverName",defaultValue="")
    private String receiverName;
    @DatabaseField(columnName ="receiverPhone",defaultValue="")
    private String receiverPhone;
    //寄件人信息
    @DatabaseField(columnName ="senderAddress",defaultValue="")
    private String senderAddress;
    @DatabaseField(columnName ="senderName",defaultValue="")
    private String  senderName;
    @DatabaseField(columnName ="senderPhone",defaultValue="")
    private String senderPhone;

    /**
     * UDF1 to UDF20 are mapped columns with empty defaults. Only UDF1 and UDF2 have setters and
     * only UDF2 has a getter, so the rest are reached only through ORMLite's field access.
     */
    @DatabaseField(columnName ="UDF1",defaultValue="")
    private String UDF1;
    @DatabaseField(columnName ="UDF2",defaultValue="")
    private String UDF2;
    @DatabaseField(columnName ="UDF3",defaultValue="")
    private String UDF3;
    @DatabaseField(columnName ="UDF4",defaultValue="")
    private String UDF4;
    @DatabaseField(columnName ="UDF5",defaultValue="")
    private String UDF5;
    @DatabaseField(columnName ="UDF6",defaultValue="")
    private String UDF6;
    @DatabaseField(columnName ="UDF7",defaultValue="")
    private String UDF7;
    @DatabaseField(columnName ="UDF8",defaultValue="")
    private  String UDF8;
    @DatabaseField(columnName ="UDF9",defaultValue="")
    private String UDF9;
    @DatabaseField(columnName ="UDF10",defaultValue="")
    private String UDF10;
    @DatabaseField(columnName ="UDF11",defaultValue="")
    private String UDF11;
    @DatabaseField(columnName ="UDF12",defaultValue="")
    private String UDF12;
    @DatabaseField(columnName ="UDF13",defaultValue="")
    private String UDF13;
    @DatabaseField(columnName ="UDF14",defaultValue="")
    private String UDF14;
    @DatabaseField(columnName ="UDF15",defaultValue="")
    private String UDF15;
    @DatabaseField(columnName ="UDF16",defaultValue="")
    private String UDF16;
    @DatabaseField(columnName ="UDF17",defaultValue="")
    private String UDF17;
    @DatabaseField(columnName ="UDF18",defaultValue="")
    private String UDF18;
    @DatabaseField(columnName ="UDF19",defaultValue="")
    private String UDF19;
    @DatabaseField(columnName ="UDF20",defaultValue="")
    private String UDF20;

    public int getId() {
        return id;
    }

    /**
     * ORMLite keys updates and deletes by id on this generated field, so a row read back from the
     * database keeps its id for those calls.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * orderID, expressCompany, loginAccount, createTime, toTime and uoloadTime have setters but no
     * getters; ORMLite reads their private fields directly when it saves the row.
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getShipID() {
        return shipID;
    }

    public void setShipID(String shipID) {
        this.shipID = shipID;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    /**
     * Set this together with shipID before create, because the pair decides whether the insert
     * passes the unique constraint.
     */
    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    /**
     * The fee is returned as the stored text; no parsing or number check happens here.
     */
    public String getOfferMoney() {
        return offerMoney;
    }

    public void setOfferMoney(String offerMoney) {
        this.offerMoney = offerMoney;
    }

    public String getExpressMoney() {
        return expressMoney;
    }

    public void setExpressMoney(String expressMoney) {
        this.expressMoney = expressMoney;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUoloadTime(String uoloadTime) {
        this.uoloadTime = uoloadTime;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getSenderAddress() {
        return senderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        this.senderAddress = senderAddress;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderPhone() {
        return senderPhone;
    }

    public void setSenderPhone(String senderPhone) {
        this.senderPhone = senderPhone;
    }

    public void setUDF1(String UDF1) {
        this.UDF1 = UDF1;
    }

    public String getUDF2() {
        return UDF2;
    }

    public void setUDF2(String UDF2) {
        this.UDF2 = UDF2;
    }
}
