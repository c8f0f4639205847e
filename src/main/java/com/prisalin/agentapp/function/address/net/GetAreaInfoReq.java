/*
 * Area-data request whose Request payload is empty, so it carries no parameters.
 */
package com.prisalin.agentapp.function.address.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 请求省市区地址数据接口
 */

public class GetAreaInfoReq extends RequestBean<GetAreaInfoReq.Request>{

    public static class Request {
    }
}
