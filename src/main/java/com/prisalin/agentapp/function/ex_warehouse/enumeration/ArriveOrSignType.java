/*
 * Maps the negative result codes that the server returns for arrival or signing checks to messages
 * shown to the user.
 */
package com.prisalin.agentapp.function.ex_warehouse.enumeration;

public enum ArriveOrSignType {

    NO_ARRIVE(-8,"单号未做到件扫描"),
    NO_NOTICE(-9,"单号未通知状态，请先短信通知"),
    NO_SIGN(-10,"单号已做到件且未签收"),
    SIGNED(-11,"单号已签收");

    private int code;
    private String msg;

    ArriveOrSignType(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }
    /**
     * The setters change the shared constant, so later lookups see the new value.
     */
    public void setCode(int code) {
        this.code = code;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Scans all constants in turn; e.g. -9 returns the notify-first message, and any unlisted code
     * returns the fixed error text.
     */
    public static String getMsgByArriveCode(int code){
        ArriveOrSignType[] values = values();
        for(ArriveOrSignType arriveOrSignType : values){
            if(code == arriveOrSignType.getCode()){
                return arriveOrSignType.getMsg();
            }
        }
        return "服务端返回code有误！";
    }

}
