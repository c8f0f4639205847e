/*
 * Holds one shop's profile as plain string properties with getters and setters, and none of them
 * parses or checks a value. Flags and ids such as audit_pass, is_auth, star, step and store_id
 * stay text. Only getDesc_image_list turns an unset value into an empty string; every other getter
 * returns null until set. The properties labelName, shopAddress, address, scope, contacts, phone,
 * bank and bank_account carry the same names as the form keys that BasicInfoEditFrg registers.
 * That screen also copies label_lv1 into the tag of its category view.
 */
package com.star.merchant.mine.net;

public class ShopInfoResp {

    /**
     * 营业执照
     */
    private String business_license;
    /**
     * 详情
     */
    private String desc_detail;

    /**
     * Fields with these snake_case names pair with snake_case accessors. Java lets the methods
     * above use fields such as phone and shopAddress that are declared further down.
     */
    private String address;
    private String area;
    private String audit_pass;
    private String bank;
    private String bank_account;
    private String characteristic;
    private String city;
    private String contacts;
    private String create_time;
    private String desc_image_list;
    private String idcard_back;
    private String idcard_front;
    private String introduction;
    private String is_auth;
    private String is_recom;
    private String is_save;
    /**
     * BasicInfoEditFrg stores this value as the tag of its category view and sends it back as
     * labelLv1 when the form is submitted.
     */
    private String label_lv1;
    private String logo;

    public String getBusiness_license() {
        return business_license;
    }

    public void setBusiness_license(String business_license) {
        this.business_license = business_license;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }

    public void setAudit_pass(String audit_pass) {
        this.audit_pass = audit_pass;
    }

    public String getAudit_pass() {
        return audit_pass;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBank() {
        return bank;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    public String getCharacteristic() {
        return characteristic;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getContacts() {
        return contacts;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setDesc_image_list(String desc_image_list) {
        this.desc_image_list = desc_image_list;
    }

    public String getDesc_image_list() {
        // The only getter that guards against null. An unset or null list comes back as "", so
        // callers can work with the string without a null check.
        if (desc_image_list==null){
            return "";
        }else {
            return desc_image_list;
        }
    }

    public void setIdcard_back(String idcard_back) {
        this.idcard_back = idcard_back;
    }

    public String getIdcard_back() {
        return idcard_back;
    }

    public void setIdcard_front(String idcard_front) {
        this.idcard_front = idcard_front;
    }

    public String getIdcard_front() {
        return idcard_front;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public void setIs_recom(String is_recom) {
        this.is_recom = is_recom;
    }

    public String getIs_recom() {
        return is_recom;
    }

    public void setIs_save(String is_save) {
        this.is_save = is_save;
    }

    public String getIs_save() {
        return is_save;
    }

    /**
     * Camel-cased, unlike the fields around it, and matching the "labelName" key that the category
     * view is bound to in the edit form.
     */
    private String labelName;

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabel_lv1(String label_lv1) {
        this.label_lv1 = label_lv1;
    }

    public String getLabel_lv1() {
        return label_lv1;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * The setter accepts any string, null included, and does no format check.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getScope() {
        return scope;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getStar() {
        return star;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getStep() {
        return step;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_type(String store_type) {
        this.store_type = store_type;
    }

    public String getStore_type() {
        return store_type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * These fields are declared after the accessors that use them. That is legal in Java because
     * declaration order does not matter for members used inside methods.
     */
    private String phone;
    private String province;
    private String scope;
    private String star;
    private String step;
    private String store_id;
    private String store_name;
    private String store_type;
    private String user_id;

    /**
     * Like labelName, this camel-cased property matches the form key "shopAddress".
     */
    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    private String shopAddress;

    /**
     * desc_detail has only this plain pair of accessors, with no default for null.
     */
    public String getDesc_detail() {
        return desc_detail;
    }

    public void setDesc_detail(String desc_detail) {
        this.desc_detail = desc_detail;
    }
}
