/*
 * Typed response for one page of address-book contacts. The rows reach the app through
 * AddressInfo.convertBeanToInfo, which copies id, type, name and phone, treats the three region
 * values as codes, and uses address as the detail line. The paging values come from PageData.
 */
package com.prisalin.agentapp.function.sendorders.net;

import com.star.merchant.common.net.PageData;
import com.star.merchant.common.net.ResponseBean;
import com.star.merchant.common.net.ResultBody;

/**
 * 地址簿分页列表
 */
public class AddressBookQueryRes extends ResponseBean<AddressBookQueryRes.Response> {

    public static class Response extends ResultBody<Response.DataBean> {

        public static class DataBean extends PageData<DataBean.RowsBean> {

            public static class RowsBean {
                /**
                 * id is an int and is copied directly into AddressInfo.id.
                 */
                private int id;
                private String type;
                private String name;
                private String phone;
                /**
                 * province, city and county are stored by convertBeanToInfo in AddressInfo's code
                 * fields, and their names are then looked up locally.
                 */
                private String province;
                private String city;
                private String county;
                /**
                 * Copied to AddressInfo.detailAddress, not to AddressInfo.address.
                 */
                private String address;

                public int getId() {
                    return id;
                }

                public String getType() {
                    return type;
                }

                public String getName() {
                    return name;
                }

                public String getPhone() {
                    return phone;
                }

                public String getProvince() {
                    return province;
                }

                public String getCity() {
                    return city;
                }

                public String getCounty() {
                    return county;
                }

                public String getAddress() {
                    return address;
                }
            }
        }
    }
}
