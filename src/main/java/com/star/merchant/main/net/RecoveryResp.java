/*
 * Holds the reply to a pallet recovery call. The status and message fields report the outcome, and
 * data carries the recovery_id that the recovery list, detail, grab and pickup requests in
 * merchant_association take as their key. The field names match the response keys, so renaming one
 * changes which key it holds.
 */
package com.star.merchant.main.net;

import java.io.Serializable;

/**
 * 呼叫托盘回收的应答
 */
public class RecoveryResp {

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
     * Only this nested bean implements Serializable, so data can be passed on its own wherever a
     * Serializable is required, while the outer response cannot.
     */
    public static class DataBean implements Serializable {

        private String recovery_id;

        public String getRecovery_id() {
            return recovery_id;
        }

        public void setRecovery_id(String recovery_id) {
            this.recovery_id = recovery_id;
        }

    }
}
