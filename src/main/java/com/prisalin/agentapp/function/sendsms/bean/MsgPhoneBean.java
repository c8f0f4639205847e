/*
 * Serializable value holder that pairs a receiver phone number with the three parts of a pickup
 * code: letter, shelf number and flow number. All four fields are plain Strings with a getter and
 * setter each and no checks, so null or empty values pass through unchanged.
 */
package com.prisalin.agentapp.function.sendsms.bean;

import java.io.Serializable;

public class MsgPhoneBean implements Serializable {
    private String Phone;
    private String letter;
    private String shelfNumber;
    private String flowNumber;

    public MsgPhoneBean() {
    }

    public MsgPhoneBean(String phone, String letter, String shelfNumber, String flowNumber) {
        // The capitalized field name differs from the parameter, so no qualifier is needed here or
        // in setPhone.
        Phone = phone;
        this.letter = letter;
        this.shelfNumber = shelfNumber;
        this.flowNumber = flowNumber;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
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
}
