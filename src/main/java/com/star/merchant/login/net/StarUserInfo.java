/*
 * Holds the logged-in merchant's identity and credentials returned at login. Other screens read it
 * back to sign requests; SearchResultActivity copies user_id and token from the stored instance
 * into its search request. Instant-messaging and push credentials ride in the same object. Every
 * field is a plain string with no validation, so any of them may be null if the login reply
 * omitted it.
 */
package com.star.merchant.login.net;

/**
 * 商家登录返回的用户信息（登录接口的 data），由 UserPrefs 保存
 */
public class StarUserInfo {

    /**
     * The user id and token are sent together on signed requests; a caller without a stored
     * instance sends neither.
     */
    private String user_id;
    private String token;
    private String phone;
    private String name;
    /**
     * Account id and token for the instant-messaging service, kept apart from the app session
     * token.
     */
    private String accid;
    private String im_token;
    private String head_image;
    private String partner;
    private String im_code;
    /**
     * Push registration token kept as opaque text and never parsed here.
     */
    private String bs_jpush_token;
    /**
     * The only camelCase field, so a field-name based parser fills it only from a key spelled
     * exactly vipGrade.
     */
    private String vipGrade;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getIm_token() {
        return im_token;
    }

    public void setIm_token(String im_token) {
        this.im_token = im_token;
    }

    public String getHead_image() {
        return head_image;
    }

    public void setHead_image(String head_image) {
        this.head_image = head_image;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getIm_code() {
        return im_code;
    }

    public void setIm_code(String im_code) {
        this.im_code = im_code;
    }

    public String getBs_jpush_token() {
        return bs_jpush_token;
    }

    public void setBs_jpush_token(String bs_jpush_token) {
        this.bs_jpush_token = bs_jpush_token;
    }

    public String getVipGrade() {
        return vipGrade;
    }

    public void setVipGrade(String vipGrade) {
        this.vipGrade = vipGrade;
    }
}
