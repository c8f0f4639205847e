/*
 * ORMLite maps this class to the waybillHistory table, which links a login account to a ship ID.
 * Each row also holds created and updated time strings and nine spare columns. loginAccount and
 * shipID are each indexed, and together they form one unique constraint, so the database will hold
 * at most one row per account and ship ID pair. The times are plain strings whose format is set
 * entirely by the callers.
 */
package com.star.merchant.common.bean.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 运单号保存类型
 *
 */
@DatabaseTable(tableName = "waybillHistory")
public class WaybillNoModel {

	/**
	 * ORMLite needs this no-argument constructor to create objects when it reads rows.
	 */
	public WaybillNoModel () {
		
	}
	
	/**
	 * 面单号保存
	 * @param loginAccount
	 * @param shipID
	 * @param createTime
	 * @param updateTime
	 * @param UDF1
	 * @param UDF2
	 * @param UDF3
	 * @param UDF4
	 * @param UDF5
	 * @param UDF6
	 * @param UDF7
	 * @param UDF8
	 * @param UDF9
	 */
	public WaybillNoModel(String loginAccount ,String shipID ,String createTime,String updateTime ,String UDF1,
			String UDF2 ,String UDF3 ,String UDF4,String UDF5 ,String UDF6 ,
			String UDF7,String UDF8 ,String UDF9) {
		// This constructor sets every column except id, which the database generates. Every
		// parameter is a String, so passing arguments in the wrong order (for example createTime
		// and shipID swapped) still compiles and stores wrong data. The order is loginAccount,
		// shipID, createTime, updateTime, then UDF1 to UDF9.
		super();
		this.loginAccount = loginAccount;
		this.shipID = shipID;
		this.createTime = createTime;
		this.updateTime = updateTime;
		this.UDF1 = UDF1;
		this.UDF2 = UDF2;
		this.UDF3 = UDF3;
		this.UDF4 = UDF4;
		this.UDF5 = UDF5;
		this.UDF6 = UDF6;
		this.UDF7 = UDF7;
		this.UDF8 = UDF8;
		this.UDF9 = UDF9;
	}

	/**
	 * The id stays 0 on a new object until an insert fills it in with the generated key.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	
	/**
	 * uniqueCombo is set on both this field and shipID, so the pair must be unique, not each
	 * column on its own. For example, inserting ("a", "123") twice is rejected by the database,
	 * while ("a", "123") and ("b", "123") can both be stored.
	 */
	@DatabaseField(index = true, columnName = "loginAccount", uniqueCombo = true)
    private String loginAccount;
	
	@DatabaseField(index = true, uniqueCombo = true, columnName = "shipID")
	private String shipID;
	
	// 创建时间
	@DatabaseField(columnName = "createTime" ,defaultValue="")
	private String createTime;
	
	// 修改时间
	@DatabaseField(columnName = "updateTime" ,defaultValue="")
	private String updateTime;
	
	/**
	 *预留字段
	 */
	@DatabaseField(columnName = "UDF1" ,defaultValue="")
	private String UDF1;
	
	/**
	 * UDF2 to UDF9 have the same empty-string default as UDF1.
	 */
	@DatabaseField(columnName = "UDF2" ,defaultValue="")
	private String UDF2;
	
	@DatabaseField(columnName = "UDF3" ,defaultValue="")
	private String UDF3;
	
	@DatabaseField(columnName = "UDF4" ,defaultValue="")
	private String UDF4;
	
	@DatabaseField(columnName = "UDF5" ,defaultValue="")
	private String UDF5;
	
	@DatabaseField(columnName = "UDF6" ,defaultValue="")
	private String UDF6;
	
	@DatabaseField(columnName = "UDF7" ,defaultValue="")
	private String UDF7;
	
	@DatabaseField(columnName = "UDF8" ,defaultValue="")
	private String UDF8;
	
	@DatabaseField(columnName = "UDF9" ,defaultValue="")
	private String UDF9;

	/**
	 * The setters change only this object. A stored row changes only when the object is written
	 * back through ORMLite.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public void setShipID(String shipID) {
		this.shipID = shipID;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUDF1(String uDF1) {
		UDF1 = uDF1;
	}

	public void setUDF2(String uDF2) {
		UDF2 = uDF2;
	}

	public void setUDF3(String uDF3) {
		UDF3 = uDF3;
	}

	public void setUDF4(String uDF4) {
		UDF4 = uDF4;
	}

	public void setUDF5(String uDF5) {
		UDF5 = uDF5;
	}

	public void setUDF6(String uDF6) {
		UDF6 = uDF6;
	}

	public void setUDF7(String uDF7) {
		UDF7 = uDF7;
	}

	public void setUDF8(String uDF8) {
		UDF8 = uDF8;
	}

	public void setUDF9(String uDF9) {
		UDF9 = uDF9;
	}

	public int getId() {
		return id;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public String getShipID() {
		return shipID;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getUDF1() {
		return UDF1;
	}

	public String getUDF2() {
		return UDF2;
	}

	public String getUDF3() {
		return UDF3;
	}

	public String getUDF4() {
		return UDF4;
	}

	public String getUDF5() {
		return UDF5;
	}

	public String getUDF6() {
		return UDF6;
	}

	public String getUDF7() {
		return UDF7;
	}

	public String getUDF8() {
		return UDF8;
	}

	public String getUDF9() {
		return UDF9;
	}	
}
