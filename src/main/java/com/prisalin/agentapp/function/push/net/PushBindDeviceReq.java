/*
 * Request body for binding a device for push: the push client ID, an open ID, app ID, device type,
 * device code and one user-defined field. There are only setters, so the caller builds the body
 * and it is read back only when it is serialized. Field names are snake_case and are used exactly
 * as written.
 */
package com.prisalin.agentapp.function.push.net;

import com.star.merchant.common.net.RequestBean;

/**
 * 绑定推送设备请求：yundabm.apppush.binddevice
 */
public class PushBindDeviceReq extends RequestBean<PushBindDeviceReq.Request> {

    public static class Request {
        private String client_id;
        private String open_id;
        private String app_id;
        private String device_type;
        private String device_code;
        private String user_defined1;

        public void setClient_id(String client_id) {
            this.client_id = client_id;
        }

        public void setOpen_id(String open_id) {
            this.open_id = open_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public void setDevice_code(String device_code) {
            this.device_code = device_code;
        }

        public void setUser_defined1(String user_defined1) {
            this.user_defined1 = user_defined1;
        }
    }
}
