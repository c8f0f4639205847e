/*
 * Describes the body of the area lookup reply and serves as the Response type parameter of
 * ResponseBean.
 */
package com.prisalin.agentapp.function.address.net;

import com.star.merchant.common.net.ResponseBean;

import java.util.HashMap;

/**
 * 地区信息应答：data 为地区编码到下级地区行的表
 */
public class GetAreaInfoRes extends ResponseBean<GetAreaInfoRes.Response> {

    public static class Response {
        private boolean result;
        private String remark;
        /**
         * This is a raw HashMap, so its keys and values reach callers untyped and must be cast
         * before use.
         */
        private HashMap data;

        public boolean isResult() {
            return result;
        }

        public String getRemark() {
            return remark;
        }

        public HashMap getData() {
            return data;
        }
    }
}
