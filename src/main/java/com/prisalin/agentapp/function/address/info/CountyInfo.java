/*
 * Bean for one district or county record: id and name, the id of the city it belongs to, an
 * out-of-province flag, a first letter and a deleted flag, each read and written through getters
 * and setters named after the underscore fields. No value is checked or converted, so the flags
 * stay strings exactly as given.
 */
package com.prisalin.agentapp.function.address.info;

public class CountyInfo {
    /**
     * 区县Id
     */
    private String county_id;

    /**
     * 区县名称
     */
    private String county_name;

    /**
     * 区县所属的市（或地级区）
     */
    private String city_id;

    /**
     * 是否为省外
     */
    private String is_beyond;

    /**
     * 区县首字母
     */
    private String fir_letter;


    /**
     * 该区是否删除
     */
    private String is_delete;


    /**
     * Leaves every field null until setters run.
     */
    public CountyInfo() {
    }

    /**
     * All six arguments are strings, so order is checked only by position: id, name, city id,
     * out-of-province flag, first letter, deleted flag.
     */
    public CountyInfo(String county_id,String county_name,String city_id, String isBeyond, String fir_letter, String is_delete){
        this.county_id = county_id;
        this.county_name = county_name;
        this.city_id = city_id;
        this.is_beyond = isBeyond;
        this.fir_letter = fir_letter;
        this.is_delete = is_delete;
    }

    public String getCounty_id() {
        return county_id;
    }

    public void setCounty_id(String county_id) {
        this.county_id = county_id;
    }

    public String getCounty_name() {
        return county_name;
    }

    public void setCounty_name(String county_name) {
        this.county_name = county_name;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getIs_beyond() {
        return is_beyond;
    }

    public void setIs_beyond(String is_beyond) {
        this.is_beyond = is_beyond;
    }

    public String getFir_letter() {
        return fir_letter;
    }

    public void setFir_letter(String fir_letter) {
        this.fir_letter = fir_letter;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }
}
