/*
 * Reply listing the SMS top-up packages: four tier strings, the billing type, a free-package flag
 * and two end times. All of them are read-only after parsing.
 */
package com.prisalin.agentapp.function.smsRecharge.bean;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 短信充值套餐：四档“条数,赠送,价格”，计费方式、是否赠送套餐及有效期
 */
public class SmsOptionRes extends ResponseBean<SmsOptionRes.Response> {

    public static class Response extends ResultBody<Response.DataBean> {

        public static class DataBean {
            /**
             * Each tier is one comma-joined string of count, free count and price, so a reader
             * must split it. For example, "1000,100,50" yields three parts. The four tiers are
             * separate fields, not a list.
             */
            private String smsCountCost1;
            private String smsCountCost2;
            private String smsCountCost3;
            private String smsCountCost4;
            /**
             * rateType and isZsMeal are ints, so a value absent from the reply reads as 0.
             */
            private int rateType;
            private int isZsMeal;
            private String freeEndTime;
            private String validEndTime;

            public String getSmsCountCost1() {
                return smsCountCost1;
            }

            public String getSmsCountCost2() {
                return smsCountCost2;
            }

            public String getSmsCountCost3() {
                return smsCountCost3;
            }

            public String getSmsCountCost4() {
                return smsCountCost4;
            }

            public int getRateType() {
                return rateType;
            }

            public int getIsZsMeal() {
                return isZsMeal;
            }

            public String getFreeEndTime() {
                return freeEndTime;
            }

            public String getValidEndTime() {
                return validEndTime;
            }
        }
    }
}
