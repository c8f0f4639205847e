/*
 * Holds a parsed reply for an image request: status and message as text, plus a data object whose
 * only field, image, is a string. getData() returns null until data is set, so check it before
 * reading the image.
 */
package com.star.merchant.bushou.net;

/**
 * 头条图片应答
 */
public class GetToutiaoImageResp {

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

    public static class DataBean {

        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
