/*
 * Maps one pending-send record to the ORMLite table WaitForSend, keyed by a generated integer id.
 * Seven columns, from agentId to agentPhone, are declared NOT NULL, so each must be set before a
 * create or update, while the rest may be left unset. Several fields have setters but no getters
 * and the UDF columns have neither, so those values are read back only through ORMLite, which
 * fills fields by reflection.
 */
package com.star.merchant.common.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

// 缓存待发件相关
@DatabaseTable(tableName = "WaitForSend")
public class WaitForSend {

    /**
     * generatedId lets the database assign the id on insert; ORMLite writes the new value back
     * into this field, so leave it unset for new rows.
     */
    @DatabaseField(columnName = "id", generatedId = true, index = true)
    private int id;

    /**
     * canBeNull = false becomes a NOT NULL constraint, so an insert with agentId unset fails with
     * an SQL exception.
     */
    @DatabaseField(columnName = "agentId", canBeNull = false)
    private String  agentId;

    @DatabaseField(columnName = "shipmentId", canBeNull = false)
    private String  shipmentId;

    @DatabaseField(columnName = "userId", canBeNull = false)
    private String userId;

    @DatabaseField(columnName = "pickUpCode", canBeNull = false)
    private String  pickUpCode;

    @DatabaseField(columnName = "company", canBeNull = false)
    private String  company;

    @DatabaseField(columnName = "phone", canBeNull = false)
    private String  phone;

    @DatabaseField(columnName = "agentPhone", canBeNull = false)
    private String  agentPhone;

    /**
     * Times and flags such as isFirstUser are kept as text; nothing in this class fixes their
     * format or allowed values.
     */
    @DatabaseField(columnName = "createTime", defaultValue = "")
    private String  createTime;


    @DatabaseField(columnName = "smsTemplateId", defaultValue = "")
    private String smsTemplateId;


    @DatabaseField(columnName = "isFirstUser", defaultValue = "")
    private String isFirstUser;

    @DatabaseField(columnName = "isUpDoorUser", defaultValue = "")
    private String isUpDoorUser;

    @DatabaseField(columnName = "isToLogisticsRecord", defaultValue = "")
    private String isToLogisticsRecord;

    @DatabaseField(columnName = "fastArrive", defaultValue = "")
    private String fastArrive;

    @DatabaseField(columnName = "address", defaultValue = "")
    private String address;  // 地址

    @DatabaseField(columnName = "name", defaultValue = "")
    private String name;  // 姓名

    /**
     * agentPhone, agentId and userId can only be set from code here; reading them back takes a DAO
     * query or reflection.
     */
    public void setAgentPhone(String agentPhone) {
        this.agentPhone = agentPhone;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * UDF1 to UDF10 are spare text columns with no accessors in this class, so application code
     * neither sets nor reads them directly.
     */
    @DatabaseField(columnName = "UDF1", defaultValue = "")
    private String UDF1;

    @DatabaseField(columnName = "UDF2", defaultValue = "")
    private String UDF2;

    @DatabaseField(columnName = "UDF3", defaultValue = "")
    private String UDF3;

    @DatabaseField(columnName = "UDF4", defaultValue = "")
    private String UDF4;

    @DatabaseField(columnName = "UDF5", defaultValue = "")
    private String UDF5;

    @DatabaseField(columnName = "UDF6", defaultValue = "")
    private String UDF6;

    @DatabaseField(columnName = "UDF7", defaultValue = "")
    private String UDF7;

    @DatabaseField(columnName = "UDF8", defaultValue = "")
    private String UDF8;

    @DatabaseField(columnName = "UDF9", defaultValue = "")
    private String UDF9;

    @DatabaseField(columnName = "UDF10", defaultValue = "")
    private String UDF10;

    /**
     * ORMLite needs this no-argument constructor to build objects when reading rows back.
     */
    public WaitForSend(){
    }

    public String getShipmentId() {
        return shipmentId;
    }

    public void setShipmentId(String shipmentId) {
        this.shipmentId = shipmentId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPickUpCode() {
        return pickUpCode;
    }

    public void setPickUpCode(String pickUpCode) {
        this.pickUpCode = pickUpCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSmsTemplateId(String smsTemplateId) {
        this.smsTemplateId = smsTemplateId;
    }

    public void setIsFirstUser(String isFirstUser) {
        this.isFirstUser = isFirstUser;
    }

    public void setIsUpDoorUser(String isUpDoorUser) {
        this.isUpDoorUser = isUpDoorUser;
    }

    /**
     * The flag is returned as stored text; callers compare strings, not booleans.
     */
    public String getIsToLogisticsRecord() {
        return isToLogisticsRecord;
    }

    public void setIsToLogisticsRecord(String isToLogisticsRecord) {
        this.isToLogisticsRecord = isToLogisticsRecord;
    }

    public String getFastArrive() {
        return fastArrive;
    }

    public void setFastArrive(String fastArrive) {
        this.fastArrive = fastArrive;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
