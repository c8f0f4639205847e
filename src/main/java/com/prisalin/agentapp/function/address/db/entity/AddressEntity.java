/*
 * Maps one saved sender or receiver address onto a row of the ORMLite table tb_address. Each field
 * is one column, and the row key is generated by the database on insert.
 */
package com.prisalin.agentapp.function.address.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 地址簿的本地表：寄件人 / 收件人地址（type 0 寄件人，1 收件人），字段同 customAddress 接口
 */
@DatabaseTable(tableName = "tb_address")
public class AddressEntity {
    /**
     * The database assigns this key when the row is created, so callers leave it at its default of
     * 0.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "type")
    private String type;
    @DatabaseField(columnName = "name")
    private String name;
    @DatabaseField(columnName = "phone")
    private String phone;
    @DatabaseField(columnName = "province")
    private String province;
    @DatabaseField(columnName = "city")
    private String city;
    @DatabaseField(columnName = "county")
    private String county;
    @DatabaseField(columnName = "address")
    private String address;
}
