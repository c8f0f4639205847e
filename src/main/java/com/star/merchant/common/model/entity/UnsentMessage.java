/*
 * ORMLite-mapped row of the UnSendMsg table holding one message to send: phone, letter, shelf and
 * flow numbers, three boolean flags and nine UDF columns. Every field except id and the UDF
 * columns has a getter and a setter. id has only a getter because the database assigns it on
 * create.
 */
package com.star.merchant.common.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 未发送的短信模型
 */

@DatabaseTable(tableName = "UnSendMsg")
public class UnsentMessage {
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Indexed but not unique, so several rows can hold the same phone.
     */
    @DatabaseField(columnName = "phone", index = true, defaultValue = "")
    private String phone;
    @DatabaseField(columnName = "letter", defaultValue = "")
    private String letter;
    @DatabaseField(columnName = "shelfNumber", defaultValue = "")
    private String shelfNumber;
    @DatabaseField(columnName = "flowNumber", defaultValue = "")
    private String flowNumber;
    /**
     * repeat, phoneFormat and flowFormat declare no column defaults; a new object holds false for
     * all three until they are set.
     */
    @DatabaseField(columnName = "repeat")
    private boolean repeat;
    @DatabaseField(columnName = "phoneFormat")
    private boolean phoneFormat;
    @DatabaseField(columnName = "flowFormat")
    private boolean flowFormat;
    /**
     * UDF1 to UDF9 declare no column defaults and have no accessors, so only ORMLite's field
     * access touches them.
     */
    @DatabaseField(columnName ="UDF1")
    private String UDF1;
    @DatabaseField(columnName ="UDF2")
    private String UDF2;
    @DatabaseField(columnName ="UDF3")
    private String UDF3;
    @DatabaseField(columnName ="UDF4")
    private String UDF4;
    @DatabaseField(columnName ="UDF5")
    private String UDF5;
    @DatabaseField(columnName ="UDF6")
    private String UDF6;
    @DatabaseField(columnName ="UDF7")
    private String UDF7;
    @DatabaseField(columnName ="UDF8")
    private  String UDF8;
    @DatabaseField(columnName ="UDF9")
    private String UDF9;

    /**
     * Reads 0 until ORMLite creates the row and writes the generated key back.
     */
    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getShelfNumber() {
        return shelfNumber;
    }

    public void setShelfNumber(String shelfNumber) {
        this.shelfNumber = shelfNumber;
    }

    public String getFlowNumber() {
        return flowNumber;
    }

    public void setFlowNumber(String flowNumber) {
        this.flowNumber = flowNumber;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean isPhoneFormat() {
        return phoneFormat;
    }

    public void setPhoneFormat(boolean phoneFormat) {
        this.phoneFormat = phoneFormat;
    }

    public boolean isFlowFormat() {
        return flowFormat;
    }

    public void setFlowFormat(boolean flowFormat) {
        this.flowFormat = flowFormat;
    }

}
