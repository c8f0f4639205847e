/*
 * A Serializable holder of province, city and county names and ids plus a type flag, so an Intent
 * or Bundle can carry it.
 */
package com.star.merchant.common.bean;

import java.io.Serializable;

public class IntentCountyInfo implements Serializable {

    public String provinceName;
    public String cityName;
    public String countyName;
    public String cityId;
    public String provinceId;
    public String countyId;
    public String type;    //1.执行修改  2.只用于跳转
}
