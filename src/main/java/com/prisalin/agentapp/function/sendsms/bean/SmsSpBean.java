/*
 * Holds the letter, shelf number and flow number last entered for sending. SendSmsHelper
 * serializes it to JSON in shared preferences and later reads it back to refill the input views.
 */
package com.prisalin.agentapp.function.sendsms.bean;

public class SmsSpBean {
    /**
     * 字母
     */
    private String letter;
    /**
     * 货架
     */
    private String shelfNumber;
    /**
     * 流水号
     */
    private String flowNumber;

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
