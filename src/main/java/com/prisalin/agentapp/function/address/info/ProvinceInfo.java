/*
 * Bean for one province record: code, full name, short name, a larger region, an out-of-province
 * flag, a first letter and a deleted flag, all stored as strings with no checks. Getters and
 * setters follow the field names except the first-letter pair, which is named F_letter while the
 * field is fir_letter.
 */
package com.prisalin.agentapp.function.address.info;

public class ProvinceInfo {
    /**
     * 省份编码
     */
    private String province_id;

    /**
     * 省份名称
     */
    private String province_name;

    /**
     * 省份名称简称
     */
    private String mini_name;

    /**
     * 大区
     */
    private String big_area;

    /**
     * 是否为省外
     */
    private String is_beyond;

    /**
     * 首字母
     */
    private String fir_letter;

    /**
     * 是否删除
     */
    private String is_delete;


    /**
     * Leaves every field null until setters run.
     */
    public ProvinceInfo(){

    }

    /**
     * Seven string arguments matched by position only; f_letter fills fir_letter, and swapping two
     * arguments still compiles.
     */
    public  ProvinceInfo(String province_id,String province_name,
                         String mini_name, String big_area,
                         String is_beyond, String f_letter, String is_delete){
        this.province_id = province_id;
        this.province_name = province_name;
        this.mini_name = mini_name;
        this.big_area = big_area;
        this.is_beyond = is_beyond;
        this.fir_letter = f_letter;
        this.is_delete = is_delete;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getMini_name() {
        return mini_name;
    }

    public void setMini_name(String mini_name) {
        this.mini_name = mini_name;
    }

    public String getBig_area() {
        return big_area;
    }

    public void setBig_area(String big_area) {
        this.big_area = big_area;
    }

    public String getIs_beyond() {
        return is_beyond;
    }

    public void setIs_beyond(String is_beyond) {
        this.is_beyond = is_beyond;
    }

    /**
     * Reads and writes fir_letter despite the F_letter name, so no accessor named after fir_letter
     * exists.
     */
    public String getF_letter() {
        return fir_letter;
    }

    public void setF_letter(String f_letter) {
        this.fir_letter = f_letter;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }
}
