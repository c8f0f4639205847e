/*
 * Asks to update the user's profile: the head image and the name, together with user_id and token.
 */
package com.star.merchant.mine.net;

public class UpdateUserInfoReq {
    private String user_id;
    private String token;
    /**
     * The head_image field is a string of the same form as UploadImgResp.full_path. No local file
     * is sent in this request.
     */
    private String head_image;
    private String name;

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

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
