/*
 * Carries only the form fields for an image upload. The image is not a field here, and
 * okHttpUploadFile takes the file apart from its paramsMap.
 */
package com.star.merchant.mine.net;

public class UploadImgReq {
    private String user_id;
    private String token;
    private String content_type;  // 图片类型

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }
}
