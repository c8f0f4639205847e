/*
 * Reply to creating a top-up order. The data payload holds only payInfo, which is exposed as one
 * unparsed string.
 */
package com.prisalin.agentapp.function.smsRecharge.bean;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 短信充值订单：支付宝/微信支付串
 */
public class RechargeSmsOrderRes extends ResponseBean<RechargeSmsOrderRes.Response> {

    public static class Response extends ResultBody<Response.DataBean> {

        public static class DataBean {
            /**
             * No setter exists, so payInfo can only be filled when the reply is parsed. It stays
             * null if the reply lacks it.
             */
            private String payInfo;

            public String getPayInfo() {
                return payInfo;
            }
        }
    }
}
