/*
 * ORMLite entity for one tb_area row: a generated integer id, an indexed code, and letter, name,
 * is_beyond and the parent's code, all stored as text.
 */
package com.prisalin.agentapp.function.address.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 地址（省、市、区）
 */
@DatabaseTable(tableName = "tb_area")
public class Area {

    /**
     * Generated on insert; AreaInfoDao.saveArea copies an existing row's id here so that the save
     * becomes an update of that row.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;

    @DatabaseField(index = true, columnName = "code")
    private String code;

    @DatabaseField(columnName = "letter")
    private String letter;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "is_beyond")
    private String isBeyond;

    /**
     * Holds the parent's code, not its numeric id; AreaModelDao.findByChildCode resolves it
     * through findByCode.
     */
    @DatabaseField(columnName = "parent_id")
    private String parentId;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsBeyond(String isBeyond) {
        this.isBeyond = isBeyond;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
