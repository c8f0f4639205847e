/*
 * Lists SMS operation modes, each pairing a lowercase name with a numeric code string from "1" to
 * "6".
 */
package com.star.merchant.common.enumeration;

public enum  SmsOptMode{
    GOTO_WAREHOUSE("goto_warehouse","1"),
    CHANGE_LOCATION("change_location","2"),
    DELIVERY_NOT_SEND("delivery_not_send","3"),
    DELIVERY_RESEND("delivery_resend","4"),
    INFORMATION_RESEND("information_resend","5"),
    HOME_SEND("home_send","6")
    ;
    private String modeName ;
    private String code ;
    SmsOptMode(String modeName, String code) {
        this.modeName = modeName;
        this.code = code;

    }

    public String getModeName() {
        return modeName;
    }

    /**
     * Enum constants are single shared instances, so these setters change the name or code for
     * every user of that constant until the process ends.
     */
    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
