/*
 * Enumerates six operation modes, each pairing a lowercase name with a code string from "1" to
 * "6".
 */
package com.star.merchant.common.mode;

public enum  OperationMode {
    /**
     * 1-去仓库
     * 2-变更件
     * 3-催派件通知未取件
     * 4-催派件短信通知重派件
     * 5-重新发送揽件信息
     * 6-上门提件
     */
    
    GOTO_WAREHOUSE("goto_warehouse", "1"),
    CHANGE_LOCATION("change_location", "2"),
    DELIVERY_NOT_SEND("delivery_not_send", "3"),
    DELIVERY_RESEND("delivery_resend", "4"),
    INFORMATION_RESEND("information_resend", "5"),
    HOME_SEND("home_send", "6");

    private String modeName;
    private String code;

    private OperationMode(String modeName, String code) {
        this.modeName = modeName;
        this.code = code;
    }

    public String getModeName() {
        return modeName;
    }

    /**
     * The setters change the shared enum constant, so a new value is seen by every user of that
     * mode.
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
