/*
 * ORMLite-mapped row of the ToPieceScan table holding a phone number and name with timestamps and
 * three UDF columns. The class has no accessors, so only ORMLite's field access reads or writes
 * these values.
 */
package com.star.merchant.common.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ToPieceScan")
public class PieceContact {
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Indexed but not unique, so one number can appear in several rows.
     */
    @DatabaseField(columnName = "tel", defaultValue = "", index = true)
    private String tel;
    @DatabaseField(columnName = "name", defaultValue = "")
    private String name;
    @DatabaseField(columnName = "createTime", defaultValue = "")
    private String createTime;
    @DatabaseField(columnName = "updateTime", defaultValue = "")
    private String updateTime;
    @DatabaseField(columnName ="UDF1",defaultValue="")
    private String UDF1;
    @DatabaseField(columnName ="UDF2",defaultValue="")
    private String UDF2;
    @DatabaseField(columnName ="UDF3",defaultValue="")
    private String UDF3;
}
