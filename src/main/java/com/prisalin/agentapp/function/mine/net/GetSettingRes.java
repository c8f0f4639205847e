/*
 * Holds the reply to a shop-setting query as the ResponseBean payload. Response carries result,
 * code and message beside a DataBean with two reminder settings, both Strings.
 */
package com.prisalin.agentapp.function.mine.net;

import com.star.merchant.common.net.ResponseBean;

/**
 * 门店设置的回应：data 为首件与上门用户的提醒设置
 */
public class GetSettingRes extends ResponseBean<GetSettingRes.Response> {
    public static class Response {
        private DataBean data;
        private String message;
        private int code;
        private boolean result;

        /**
         * The accessors are named for dataBean while the field is named data. Code that binds by
         * property name sees dataBean; code that binds by field sees data.
         */
        public DataBean getDataBean() {
            return data;
        }

        public void setDataBean(DataBean data) {
            this.data = data;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * Both settings are Strings with no parsing here, and each stays null when unset.
         */
        public static class DataBean {
            private String firstReminderSetting;
            private String doorReminderSetting;

            public String getFirstReminderSetting() {
                return firstReminderSetting;
            }

            public void setFirstReminderSetting(String firstReminderSetting) {
                this.firstReminderSetting = firstReminderSetting;
            }

            public String getDoorReminderSetting() {
                return doorReminderSetting;
            }

            public void setDoorReminderSetting(String doorReminderSetting) {
                this.doorReminderSetting = doorReminderSetting;
            }
        }
    }
}
