/*
 * Wraps the field-less payload that MainNetManager.fetchCarouselRequest posts as
 * "market.appMarket.circle".
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 轮播图片
 */
public class CarouselReq extends RequestBean<CarouselReq.CarouselRequest>
{
    public static class CarouselRequest
    {
        
    }
}
