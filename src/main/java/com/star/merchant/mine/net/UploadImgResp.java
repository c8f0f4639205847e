/*
 * Holds the reply to an image upload. On success, data.full_path gives the stored image's address.
 */
package com.star.merchant.mine.net;

public class UploadImgResp {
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
        /**
         * The full_path value is a plain string. A caller that saves the image to the profile
         * passes it on as is.
         */
        private String full_path;  // 图片地址

        public String getFull_path() {
            return full_path;
        }

        public void setFull_path(String full_path) {
            this.full_path = full_path;
        }
    }
}
