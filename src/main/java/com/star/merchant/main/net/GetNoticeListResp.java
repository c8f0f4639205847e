/*
 * Models the reply listing recovery pickup notices: status, message and data wrapping a list of
 * entries. Each entry carries a recovery id, a phone and an over_time value, all kept as text.
 * Missing data or a missing list leaves null rather than an empty list, so callers check both
 * levels before iterating.
 */
package com.star.merchant.main.net;

import java.io.Serializable;
import java.util.List;

/**
 * 托盘回收接单通知列表
 */
public class GetNoticeListResp {

    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable, like its entries, so the list can be passed on to another screen as a whole.
     */
    public static class DataBean implements Serializable {

        /**
         * May be null; ListBean objects must be serializable at runtime, and they are, for that to
         * work.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {

            private String recovery_id;
            private String phone;
            /**
             * Kept as text and never parsed here, so any time comparison is the caller's job.
             */
            private String over_time;

            public String getRecovery_id() {
                return recovery_id;
            }

            public void setRecovery_id(String recovery_id) {
                this.recovery_id = recovery_id;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getOver_time() {
                return over_time;
            }

            public void setOver_time(String over_time) {
                this.over_time = over_time;
            }

        }
    }
}
