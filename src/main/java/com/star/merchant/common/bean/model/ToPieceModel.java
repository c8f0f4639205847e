/*
 * Maps one row of the ORMLite table ToPieceScan, holding a name, a tel value, creation and update
 * times, three UDF text columns and a generated id. ORMLite uses the no-argument constructor when
 * reading rows, and each accessor reads or writes its field directly.
 */
package com.star.merchant.common.bean.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "ToPieceScan")
public class ToPieceModel {
    @DatabaseField(columnName = "name", defaultValue = "")
    private String name;

    /**
     * tel is indexed but not unique, so the schema allows several rows with the same tel value.
     */
    @DatabaseField(columnName = "tel", defaultValue = "",index = true)
    private String tel;


    @DatabaseField(columnName = "createTime", defaultValue = "")
    private String createTime;


    @DatabaseField(columnName = "updateTime", defaultValue = "")
    private String updateTime;


    @DatabaseField(columnName = "UDF1", defaultValue = "")
    private String UDF1;


    @DatabaseField(columnName = "UDF2", defaultValue = "")
    private String UDF2;


    @DatabaseField(columnName = "UDF3", defaultValue = "")
    private String UDF3;
    @DatabaseField(generatedId = true)
    private int id;

    public ToPieceModel() {

    }

    /**
     * Unlike the full ScanModel constructor, this one takes id as its first argument and stores it
     * directly; the remaining arguments are all String, so their order must match the parameter
     * list.
     */
    public ToPieceModel(int id, String name, String tel, String createTime, String updateTime,
                        String UDF1, String UDF2, String UDF3) {
        this.id = id;
        this.name = name;
        this.tel = tel;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.UDF1 = UDF1;
        this.UDF2 = UDF2;
        this.UDF3 = UDF3;
    }

    public int getId() {
        return id;
    }

    /**
     * Setting id redirects later id-based DAO updates or deletes to the row with that key.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUDF1() {
        return UDF1;
    }

    public void setUDF1(String UDF1) {
        this.UDF1 = UDF1;
    }

    public String getUDF2() {
        return UDF2;
    }

    public void setUDF2(String UDF2) {
        this.UDF2 = UDF2;
    }

    public String getUDF3() {
        return UDF3;
    }

    public void setUDF3(String UDF3) {
        this.UDF3 = UDF3;
    }
}
