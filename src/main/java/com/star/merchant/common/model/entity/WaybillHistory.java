/*
 * Maps history rows to the ORMLite table waybillHistory, one per login account and shipment pair,
 * with create and update times held as text.
 */
package com.star.merchant.common.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "waybillHistory")
public class WaybillHistory {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    /**
     * uniqueCombo on loginAccount and shipID makes ORMLite declare one UNIQUE constraint over the
     * pair, so inserting the same shipID twice for an account fails, while other accounts may
     * share it; each column also gets its own index.
     */
    @DatabaseField(columnName = "loginAccount", uniqueCombo = true, index = true)
    private String loginAccount;

    @DatabaseField(columnName = "shipID", uniqueCombo = true, index = true)
    private String shipID;

    @DatabaseField(columnName = "createTime", defaultValue = "")
    private String  createTime;

    @DatabaseField(columnName = "updateTime", defaultValue = "")
    private String updateTime;

    @DatabaseField(columnName = "UDF1", defaultValue = "")
    private String UDF1;

    @DatabaseField(columnName = "UDF2", defaultValue = "")
    private String UDF2;

    @DatabaseField(columnName = "UDF3", defaultValue = "")
    private String UDF3;

    @DatabaseField(columnName = "UDF4", defaultValue = "")
    private String UDF4;

    @DatabaseField(columnName = "UDF5", defaultValue = "")
    private String UDF5;

    @DatabaseField(columnName = "UDF6", defaultValue = "")
    private String UDF6;

    @DatabaseField(columnName = "UDF7", defaultValue = "")
    private String UDF7;

    @DatabaseField(columnName = "UDF8", defaultValue = "")
    private String UDF8;

    @DatabaseField(columnName = "UDF9", defaultValue = "")
    private String UDF9;

    /**
     * No accessors are declared, so only ORMLite's reflection, through this no-argument
     * constructor, reads or writes these fields.
     */
    public WaybillHistory(){
    }
}
