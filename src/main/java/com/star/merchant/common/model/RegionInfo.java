/*
 * Serializable holder of a province, a city and a county, each by id and name, plus a type string.
 */
package com.star.merchant.common.model;

import java.io.Serializable;

/*
    地址
 */
public class RegionInfo implements Serializable {

    public String provinceId; //所属省份
    public String cityId; //所属城市
    public String countyId; //所属县
    public String provinceName; //所属省份
    public String cityName; //所属城市
    public String countyName; //所属县
    public String type;
}
