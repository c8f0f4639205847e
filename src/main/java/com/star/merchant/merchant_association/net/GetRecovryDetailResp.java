/*
 * Holds the detail of one recovery order. The status and message fields describe the outcome, and
 * data repeats the id, pallet type and piece count seen in the list entry, adding the order's
 * image list. The data field is null if the reply has none.
 */
package com.star.merchant.merchant_association.net;

import java.util.List;

public class GetRecovryDetailResp {
    private String message;
    private String status;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String recovery_id;
        private String recovery_type;
        /**
         * The count field is a primitive int, so if it is never set it reads as 0.
         */
        private int count;
        /**
         * Each element is an image string. The list reference may be null or empty, so check it
         * before indexing.
         */
        private List<String> imageList;

        public String getRecovery_id() {
            return recovery_id;
        }

        public void setRecovery_id(String recovery_id) {
            this.recovery_id = recovery_id;
        }

        public String getRecovery_type() {
            return recovery_type;
        }

        public void setRecovery_type(String recovery_type) {
            this.recovery_type = recovery_type;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }
    }
}
