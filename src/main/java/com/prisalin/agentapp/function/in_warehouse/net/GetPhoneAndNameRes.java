/*
 * Reply to the receiver lookup by waybill: ResultBody wraps a DataBean with name, phone, address
 * and fastArrive. All four fields have only getters, so their values come from the parsed reply.
 * fastArrive is a string, so callers compare its text rather than a boolean.
 */
package com.prisalin.agentapp.function.in_warehouse.net;

import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 按运单号查询收件人的应答：姓名、手机号、地址，以及是否快速到件
 */
public class GetPhoneAndNameRes extends ResponseBean<GetPhoneAndNameRes.Response> {

    public static class Response extends ResultBody<Response.DataBean> {

        public static class DataBean {
            private String name;
            private String phone;
            private String address;
            private String fastArrive;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }

            public String getFastArrive() {
                return fastArrive;
            }
        }
    }
}
