/*
 * ORMLite-mapped row of the agentScanList table that records one scan of a waybill: order and ship
 * ids, scan type, upload flags and times, login account, carrier, freight measures, sites and
 * staff, vehicle, seal and grouping numbers, SMS fields, batch and remark fields, a picture and
 * twenty UDF columns. shipID, scanType and loginAccount form a unique combination, so each account
 * holds at most one row per waybill per scan type. The only setters change isUpload, uploadTime
 * and updateTime; every other field is written through ORMLite's field access.
 */
package com.star.merchant.common.model.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="agentScanList")
public class ScanRecord {
	/**
	 * Generated on create; ORMLite update and delete by id key on this field.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField(columnName = "orderID")
	private String orderID;
	/**
	 * First part of the unique triple with scanType and loginAccount. A second scan of the same
	 * waybill with the same type under the same account violates the constraint, while a different
	 * scanType gets its own row.
	 */
	@DatabaseField(columnName = "shipID", uniqueCombo = true, index = true)
	private String shipID;
	/**
	 * An int column, so an unset scan type is saved as 0 and takes part in the unique check as 0.
	 */
	@DatabaseField(columnName = "scanType", uniqueCombo = true, index = true)
	private int scanType;
	/**
	 * Indexed int flag; it is changed only through setIsUpload and is 0 on a new object.
	 */
	@DatabaseField(columnName = "isUpload", index = true)
	private int isUpload;
	@DatabaseField(columnName = "scanTime",defaultValue="" )
	private String scanTime;
	@DatabaseField(columnName = "uploadTime",defaultValue="" )
	private String uploadTime;
	@DatabaseField(columnName = "updateTime",defaultValue="" )
	private String updateTime;
	@DatabaseField(columnName = "createTime",defaultValue="" )
	private String createTime;
	@DatabaseField(columnName = "loginAccount", uniqueCombo = true, index = true)
	private String loginAccount;
	@DatabaseField(columnName = "expressCompany")
	private String expressCompany;

	@DatabaseField(columnName = "workGrpCD", defaultValue = "")
	private String workGrpCD;
	@DatabaseField(columnName = "custName", defaultValue = "")
	private String custName;
	@DatabaseField(columnName = "expProdType", defaultValue = "")
	private String expProdType;
	@DatabaseField(columnName = "frgtTyp", defaultValue = "") //物品类型
	private String frgtTyp;
	@DatabaseField(columnName = "frgtWgt", defaultValue = "")
	private String frgtWgt;
	@DatabaseField(columnName = "frgtWgtRngCD", defaultValue = "")//物品重量范围
	private String frgtWgtRngCD;
	@DatabaseField(columnName = "frgtVol", defaultValue = "")
	private String frgtVol;
	@DatabaseField(columnName = "frgtVolRngCD", defaultValue = "")
	private String frgtVolRngCD;
	@DatabaseField(columnName = "frgtWid", defaultValue = "")
	private String frgtWid;
	@DatabaseField(columnName = "frgtHei", defaultValue = "")
	private String frgtHei;
	@DatabaseField(columnName = "frgtLen", defaultValue = "")
	private String frgtLen;
	@DatabaseField(columnName = "preScanSite", defaultValue = "")
	private String preScanSite;
	@DatabaseField(columnName = "fstScanSit", defaultValue = "")
	private String fstScanSit;
	@DatabaseField(columnName = "scanEmp", defaultValue = "")
	private String scanEmp;
	@DatabaseField(columnName = "carLicID", defaultValue = "")//车牌号
	private String carLicID;
	@DatabaseField(columnName = "carLnCD", defaultValue = "")//车辆代码
	private String carLnCD;
	@DatabaseField(columnName = "nxtScanProv", defaultValue = "")
	private String nxtScanProv;
	@DatabaseField(columnName = "destSite", defaultValue = "")
	private String destSite;
	@DatabaseField(columnName = "destSiteAdmnDist", defaultValue = "")
	private String destSiteAdmnDist;
	@DatabaseField(columnName = "nxtScanSite", defaultValue = "")
	private String nxtScanSite;
	@DatabaseField(columnName = "delvEmp", defaultValue = "")
	private String delvEmp;
	@DatabaseField(columnName = "transShipID", defaultValue = "")//中转运输单号
	private String transShipID;
	@DatabaseField(columnName = "sealID", defaultValue = "")//箱袋号
	private String sealID;
	@DatabaseField(columnName = "scanSite", defaultValue = "")
	private String scanSite;

	@DatabaseField(columnName = "subShipID", defaultValue = "")
	private String subShipID;

	@DatabaseField(columnName = "GRPShipID", defaultValue = "")//集包袋号
	private String GRPShipID;

	/**
	 * An int flag like isUpload, but not indexed and without any accessor.
	 */
	@DatabaseField(columnName = "isPicUpload")
	private int isPicUpload;

	@DatabaseField(columnName="SMSNtfyTyp",defaultValue="")
	private String SMSNtfyTyp;

	@DatabaseField(columnName="SMSNtfyMbl",defaultValue="")
	private String SMSNtfyMbl;

	/**
	 * UDF1 to UDF9 declare empty-string column defaults, UDF10 to UDF20 declare none, and none of
	 * them has an accessor.
	 */
	@DatabaseField(columnName ="UDF1",defaultValue="")
	private String UDF1;
	@DatabaseField(columnName ="UDF2",defaultValue="")
	private String UDF2;
	@DatabaseField(columnName ="UDF3",defaultValue="")
	private String UDF3;
	@DatabaseField(columnName ="UDF4",defaultValue="")
	private String UDF4;
	@DatabaseField(columnName ="UDF5",defaultValue="")
	private String UDF5;
	@DatabaseField(columnName ="UDF6",defaultValue="")
	private String UDF6;
	@DatabaseField(columnName ="UDF7",defaultValue="")
	private String UDF7;
	@DatabaseField(columnName ="UDF8",defaultValue="")
	private  String UDF8;
	@DatabaseField(columnName ="UDF9",defaultValue="")
	private String UDF9;
	@DatabaseField(columnName ="UDF10")
	private String UDF10;
	@DatabaseField(columnName ="UDF11")
	private String UDF11;
	@DatabaseField(columnName ="UDF12")
	private String UDF12;
	@DatabaseField(columnName ="UDF13")
	private String UDF13;
	@DatabaseField(columnName ="UDF14")
	private String UDF14;
	@DatabaseField(columnName ="UDF15")
	private String UDF15;
	@DatabaseField(columnName ="UDF16")
	private String UDF16;
	@DatabaseField(columnName ="UDF17")
	private String UDF17;
	@DatabaseField(columnName ="UDF18")
	private String UDF18;
	@DatabaseField(columnName ="UDF19")
	private String UDF19;
	@DatabaseField(columnName ="UDF20")
	private String UDF20;

	@DatabaseField(columnName="btchID",defaultValue="")
	private String btchID;

	@DatabaseField(columnName="workEmp",defaultValue="")
	private String workEmp;

	@DatabaseField(columnName="rmkID",defaultValue="")
	private String rmkID;

	@DatabaseField(columnName="rmkInf",defaultValue="")
	private String rmkInf;

	/**
	 * Declares no column default, unlike most other string columns in this table.
	 */
	@DatabaseField(columnName="scanPic")
	private String scanPic;

	/**
	 * Only shipID, scanType and expressCompany can be read from outside; the other columns are
	 * read through ORMLite's field access.
	 */
	public String getShipID() {
		return shipID;
	}

	public int getScanType() {
		return scanType;
	}

	public String getExpressCompany() {
		return expressCompany;
	}

	/**
	 * These setters change only the object; the stored row changes when the caller saves it back
	 * through ORMLite.
	 */
	public void setIsUpload(int isUpload) { this.isUpload = isUpload; }

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
