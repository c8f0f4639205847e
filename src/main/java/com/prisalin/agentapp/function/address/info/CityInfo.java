/*
 * Holds one city as an id and a display name, both plain strings, with getters and setters. The
 * snake_case field names are kept exactly as written.
 */
package com.prisalin.agentapp.function.address.info;

/**
 * 城市：字段名跟地区库 mem_city 表的列名一致
 */
public class CityInfo {
    /**
     * 城市Id
     */
    private String city_id;

    /**
     * 城市名称
     */
    private String city_name;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
