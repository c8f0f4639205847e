/*
 * ORMLite maps this class to the UnSendMsg table. Each row holds one message record: a phone
 * number, a letter, a shelf number and a flow number, three boolean flags and nine spare string
 * columns. The class has no logic of its own, only fields with getters and setters, so any rule
 * about what a valid record looks like is kept by the code that fills and reads it.
 */
package com.star.merchant.common.bean.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 未发送短信类，用于记录那些未成功发送成功的短信信息
 */
@DatabaseTable(tableName = "UnSendMsg")
public class UnSendMsg {

	/**
	 * ORMLite creates an object through this empty public constructor each time it reads a row, so
	 * it must stay even if other constructors are added.
	 */
	public UnSendMsg () {
		
	}
	
	// 自增ID
	@DatabaseField(generatedId = true)
	private int id;

	// 手机号
	@DatabaseField(columnName = "phone", index = true, defaultValue="")
	private String phone;
	
	// 字母
	@DatabaseField(columnName = "letter", defaultValue="")
	private String letter;
	
	// 货架号
	@DatabaseField(columnName = "shelfNumber", defaultValue="")
	private String shelfNumber;
	
	/**
	 * Like phone, letter and shelfNumber, this column gets an empty-string default in the table
	 * that ORMLite creates. Of these four, only phone is indexed.
	 */
	@DatabaseField(columnName = "flowNumber", defaultValue="")
	private String flowNumber;
	
	/**
	 * The column has no default, but a Java boolean starts as false, so a new object that is never
	 * set is written as false.
	 */
	@DatabaseField(columnName = "repeat")
	private boolean repeat;
	
	// 预留字段
	@DatabaseField(columnName = "UDF1")
	private String UDF1;
	
	/**
	 * UDF2 through UDF9 carry no default value, unlike the named text columns above, so they stay
	 * null in Java until they are set.
	 */
	@DatabaseField(columnName = "UDF2")
	private String UDF2;
	
	@DatabaseField(columnName = "UDF3")
	private String UDF3;
	
	@DatabaseField(columnName = "UDF4")
	private String UDF4;
	
	@DatabaseField(columnName = "UDF5")
	private String UDF5;
	
	@DatabaseField(columnName = "UDF6")
	private String UDF6;
	
	@DatabaseField(columnName = "UDF7")
	private String UDF7;
	
	@DatabaseField(columnName = "UDF8")
	private String UDF8;
	
	@DatabaseField(columnName = "UDF9")
	private String UDF9;

	/**
	 * phoneFormat and flowFormat are plain flags that start as false, just like repeat.
	 */
	@DatabaseField(columnName = "phoneFormat")
	private boolean phoneFormat;
	
	@DatabaseField(columnName = "flowFormat")
	private boolean flowFormat;
	
	/**
	 * The value stays 0 until ORMLite inserts the row and writes the generated key back into this
	 * field.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public String getShelfNumber() {
		return shelfNumber;
	}

	public void setShelfNumber(String shelfNumber) {
		this.shelfNumber = shelfNumber;
	}

	public String getFlowNumber() {
		return flowNumber;
	}

	public void setFlowNumber(String flowNumber) {
		this.flowNumber = flowNumber;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	public String getUDF1() {
		return UDF1;
	}

	/**
	 * The parameter starts with a lower-case letter, so the bare name UDF1 on the left still
	 * refers to the field and no "this." is needed.
	 */
	public void setUDF1(String uDF1) {
		UDF1 = uDF1;
	}

	public String getUDF2() {
		return UDF2;
	}

	public void setUDF2(String uDF2) {
		UDF2 = uDF2;
	}

	public String getUDF3() {
		return UDF3;
	}

	public void setUDF3(String uDF3) {
		UDF3 = uDF3;
	}

	public String getUDF4() {
		return UDF4;
	}

	public void setUDF4(String uDF4) {
		UDF4 = uDF4;
	}

	public String getUDF5() {
		return UDF5;
	}

	public void setUDF5(String uDF5) {
		UDF5 = uDF5;
	}

	public String getUDF6() {
		return UDF6;
	}

	public void setUDF6(String uDF6) {
		UDF6 = uDF6;
	}

	public String getUDF7() {
		return UDF7;
	}

	public void setUDF7(String uDF7) {
		UDF7 = uDF7;
	}

	public String getUDF8() {
		return UDF8;
	}

	public void setUDF8(String uDF8) {
		UDF8 = uDF8;
	}

	public String getUDF9() {
		return UDF9;
	}

	public void setUDF9(String uDF9) {
		UDF9 = uDF9;
	}

	public boolean isPhoneFormat() {
		return phoneFormat;
	}

	public void setPhoneFormat(boolean phoneFormat) {
		this.phoneFormat = phoneFormat;
	}

	public boolean isFlowFormat() {
		return flowFormat;
	}

	public void setFlowFormat(boolean flowFormat) {
		this.flowFormat = flowFormat;
	}

}
