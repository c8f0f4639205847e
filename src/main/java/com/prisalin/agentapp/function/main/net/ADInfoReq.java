/*
 * Wraps the empty payload that MainNetManager.getADInfoRequest posts as
 * "market.appMarket.loadPicture".
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 获取广告
 */
public class ADInfoReq extends RequestBean<ADInfoReq.ADInfoRequest>
{
    
    public static class ADInfoRequest
    {
        
    }
}
