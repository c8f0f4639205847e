/*
 * String keys for the area table's columns: record id, county or city code and name, the
 * out-of-province flag, the first letter and the parent record id.
 */
package com.prisalin.agentapp.function.address.db.constant;

public class AreaModelConstant
{
    /**
     * id
     */
    public static final String ID = "id";

    /**
     * 县/市代码
     */
    public static final String CODE = "code";

    /**
     * 县/市名称
     */
    public static final String NAME = "name";

    /**
     * 是否省外
     */
    public static final String IS_BEYOND = "is_beyond";

    /**
     * 首字母
     */
    public static final String LETTER = "letter";

    /**
     * 对应父类ID
     */
    public static final String PARENT_ID = "parent_id";
}
