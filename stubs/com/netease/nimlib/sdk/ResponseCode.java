// Stands in for the NetEase NIM SDK's result codes (see NIMClient).
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    /** 未登录 */
    int RES_EUNAUTHORIZED = 401;
    /** 对象不存在 */
    int RES_ENONEXIST = 404;
    /** 参数错误 */
    int RES_EPARAM = 414;
}
