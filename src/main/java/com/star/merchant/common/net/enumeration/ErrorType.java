/*
 * Maps server error codes to the messages shown to the user in toasts. getErrorMsg scans the
 * constants for a matching code and falls back to the server-error text when none matches. Each
 * constant's code string equals its name.
 */
package com.star.merchant.common.net.enumeration;

import com.star.merchant.common.util2.StringUtils;

public enum ErrorType {

    API_LIMIT("API_LIMIT", "ip访问超过分钟限制"),

    NO_DATA("NO_DATA", "业务数据data不能为空"),

    // 签名
    SIGN_ERROR("SIGN_ERROR", "签名错误"),

    INVALID_ACTION_NAME("INVALID_ACTION_NAME", "action未提供或暂未开放"),

    NO_3DEX_4_TOKEN("NO_3DEX_4_TOKEN", "该token找不到对称秘钥"),

    GET_ORIGIN_WORDS_FAIL("GET_ORIGIN_WORDS_FAIL", "解密数据格式异常，获取原文失败"),

    // 服务未开放
    API_NOT_ONLINE("API_NOT_ONLINE", "您访问的api暂未开放"),

    // 连接超时
    API_WAIT_TIMEOUT("API_WAIT_TIMEOUT", "服务超时了"),

    API_NOT_FOUND("API_NOT_FOUND", "服务无法连接"),

    API_SERVER_ERROR("API_SERVER_ERROR", "服务器异常"),

    ;

    private String code;

    private String msg;

    ErrorType(String code, String msg) {
        this.code = code;
        this.msg = msg;

    }

    public String getCode() {
        return code;
    }

    /**
     * Enum constants are single shared instances, so this setter (and setMsg) changes the value
     * that every later getErrorMsg call sees.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * This is a linear scan over values(). Any code not listed here gets the same text as
     * API_SERVER_ERROR.
     */
    public static String getErrorMsg(String errorcode) {
        for (ErrorType err : ErrorType.values()) {
            if (StringUtils.isEqual(errorcode, err.getCode())) {
                return err.getMsg();
            }
        }
        return "服务器异常";
    }
}
