/*
 * Version-update reply: Response declares its own result, message and data fields rather than
 * extending ResultBody. DataBean holds the app id, update time and text, the package download
 * address and a force flag. There are only getters, so all values come from the parsed reply.
 */
package com.prisalin.agentapp.function.main.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 版本更新应答：appstore.info
 */
public class AppUpdateRes extends ResponseBean<AppUpdateRes.Response> {

    public static class Response {
        private boolean result;
        private String message;
        private DataBean data;

        public boolean isResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String app_id;
            private String update_time;
            private String update_info;
            private String apk_url;
            /**
             * A primitive boolean, so a reply that never sets it reads as false, i.e. not forced.
             */
            private boolean isForceUpdate;

            public String getApp_id() {
                return app_id;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public String getUpdate_info() {
                return update_info;
            }

            public String getApk_url() {
                return apk_url;
            }

            public boolean isIsForceUpdate() {
                return isForceUpdate;
            }
        }
    }
}
