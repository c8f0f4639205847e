/*
 * Reply to the balance query. Its payload carries one int, the count of messages still usable.
 */
package com.prisalin.agentapp.function.smsRecharge.bean;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 短信余额：可用条数
 */
public class SmsBalanceRes extends ResponseBean<SmsBalanceRes.Response> {

    public static class Response extends ResultBody<Response.DataBean> {

        public static class DataBean {
            /**
             * Because this is an int, a value missing from the reply reads as 0, the same as a
             * real empty balance.
             */
            private int smsCountUsable;

            public int getSmsCountUsable() {
                return smsCountUsable;
            }
        }
    }
}
