/*
 * All fields of the Response payload come from ResultBody, and the Object type argument leaves its
 * data part untyped.
 */
package com.prisalin.agentapp.function.ex_warehouse.net;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 批量上传扫描记录（ScanReq）的应答：result 为真时记录已上传
 */
public class ScanRes extends ResponseBean<ScanRes.Response> {

    public static class Response extends ResultBody<Object> {
    }
}
