/*
 * Maps one scan record to a row of the ORMLite table agentScanList, holding a waybill number, the
 * scanning account, a scan type, two upload flags and a long list of optional text columns.
 * ORMLite builds instances through the no-argument constructor and fills them field by field when
 * it reads rows. Application code can instead use the 65-argument constructor to fill every column
 * except id in one call. Every accessor reads or writes its field directly, with no checks or
 * conversions, so a change reaches the table only through a separate DAO call.
 */
package com.star.merchant.common.bean.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Because shipID, loginAccount and scanType are all marked uniqueCombo, ORMLite declares one
 * combined unique constraint over the three when it creates the table, not three separate ones.
 * For example, the same waybill scanned by the same account with scan type 1 and again with scan
 * type 2 gives two allowed rows, but inserting the identical triple a second time is rejected by
 * the database. Each of the three is also indexed on its own, as is isUpload.
 */
@DatabaseTable(tableName = "agentScanList")
public class ScanModel {
    //运单号
    @DatabaseField(columnName = "shipID", uniqueCombo = true, index = true)
    private String shipID;
    //代理人
    @DatabaseField(columnName = "loginAccount", uniqueCombo = true, index = true)
    private String loginAccount;
    //扫描类型
    @DatabaseField(columnName = "scanType", uniqueCombo = true, index = true)
    private int scanType;
    //快递公司
    @DatabaseField(columnName = "expressCompany")
    private String expressCompany;

    //数据是否上传到服务器
    @DatabaseField(columnName = "isUpload", index = true)
    private int isUpload;

    //签收图片存储路径
    @DatabaseField(columnName = "scanPic")
    private String scanPic;

    //用来判断图片是否上传
    @DatabaseField(columnName = "isPicUpload")
    private int isPicUpload;


    //订单号
    @DatabaseField(columnName = "orderID")
    private String orderID;

    /**
     * Primary key that the database generates on insert; neither constructor sets it, so it stays
     * 0 until a DAO create writes the generated value back into the object.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * From here down to UDF9, each string column declares an empty-string default in the table
     * schema, which the database applies only when an INSERT leaves the column out; the Java field
     * itself still starts as null when built with the no-argument constructor.
     */
    @DatabaseField(columnName = "btchID", defaultValue = "")
    private String btchID;

    @DatabaseField(columnName = "GRPShipID", defaultValue = "")
    private String GRPShipID;

    @DatabaseField(columnName = "subShipID", defaultValue = "")
    private String subShipID;

    @DatabaseField(columnName = "transShipID", defaultValue = "")
    private String transShipID;


    @DatabaseField(columnName = "frgtTyp", defaultValue = "")
    private String frgtTyp;

    @DatabaseField(columnName = "frgtWgtRngCD", defaultValue = "")
    private String frgtWgtRngCD;


    /**
     * Weight is kept as text and never parsed here, so whatever string is set, for example "1.5"
     * or "abc", is stored unchanged.
     */
    @DatabaseField(columnName = "frgtWgt", defaultValue = "")
    private String frgtWgt;


    @DatabaseField(columnName = "frgtLen", defaultValue = "")
    private String frgtLen;


    @DatabaseField(columnName = "frgtWid", defaultValue = "")
    private String frgtWid;


    @DatabaseField(columnName = "frgtHei", defaultValue = "")
    private String frgtHei;


    @DatabaseField(columnName = "frgtVolRngCD", defaultValue = "")
    private String frgtVolRngCD;


    /**
     * Volume is stored as text independently of frgtLen, frgtWid and frgtHei; nothing in this
     * class computes it from them or checks that they agree.
     */
    @DatabaseField(columnName = "frgtVol", defaultValue = "")
    private String frgtVol;


    @DatabaseField(columnName = "transTyp", defaultValue = "")
    private String transTyp;


    @DatabaseField(columnName = "sealID", defaultValue = "")
    private String sealID;


    @DatabaseField(columnName = "carLicID", defaultValue = "")
    private String carLicID;


    @DatabaseField(columnName = "carLnCD", defaultValue = "")
    private String carLnCD;

    @DatabaseField(columnName = "SMSNtfyTyp", defaultValue = "")
    private String SMSNtfyTyp;


    @DatabaseField(columnName = "SMSNtfyMbl", defaultValue = "")
    private String SMSNtfyMbl;


    @DatabaseField(columnName = "expProdType", defaultValue = "")
    private String expProdType;


    @DatabaseField(columnName = "rmkID", defaultValue = "")
    private String rmkID;


    @DatabaseField(columnName = "rmkInf", defaultValue = "")
    private String rmkInf;


    @DatabaseField(columnName = "scanSite", defaultValue = "")
    private String scanSite;


    @DatabaseField(columnName = "fstScanSit", defaultValue = "")
    private String fstScanSit;


    @DatabaseField(columnName = "preScanSite", defaultValue = "")
    private String preScanSite;


    @DatabaseField(columnName = "nxtScanSite", defaultValue = "")
    private String nxtScanSite;


    @DatabaseField(columnName = "nxtScanProv", defaultValue = "")
    private String nxtScanProv;


    @DatabaseField(columnName = "destSite", defaultValue = "")
    private String destSite;


    @DatabaseField(columnName = "destSiteAdmnDist", defaultValue = "")
    private String destSiteAdmnDist;


    @DatabaseField(columnName = "custName", defaultValue = "")
    private String custName;


    @DatabaseField(columnName = "delvEmp", defaultValue = "")
    private String delvEmp;


    @DatabaseField(columnName = "workEmp", defaultValue = "")
    private String workEmp;

    @DatabaseField(columnName = "scanEmp", defaultValue = "")
    private String scanEmp;

    @DatabaseField(columnName = "workGrpCD", defaultValue = "")
    private String workGrpCD;


    /**
     * Times in this class are plain strings with no format applied, so ordering or comparing these
     * columns in a query follows text order and only matches time order if every writer uses one
     * fixed-width layout.
     */
    @DatabaseField(columnName = "scanTime", defaultValue = "")
    private String scanTime;


    @DatabaseField(columnName = "uploadTime", defaultValue = "")
    private String uploadTime;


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
     * Unlike UDF1 to UDF9, UDF10 through UDF20 declare no defaultValue, so their columns have no
     * schema default and an omitted or null value is stored as NULL.
     */
    @DatabaseField(columnName = "UDF10")
    private String UDF10;


    @DatabaseField(columnName = "UDF11")
    private String UDF11;


    @DatabaseField(columnName = "UDF12")
    private String UDF12;


    @DatabaseField(columnName = "UDF13")
    private String UDF13;


    @DatabaseField(columnName = "UDF14")
    private String UDF14;


    @DatabaseField(columnName = "UDF15")
    private String UDF15;


    @DatabaseField(columnName = "UDF16")
    private String UDF16;


    @DatabaseField(columnName = "UDF17")
    private String UDF17;


    @DatabaseField(columnName = "UDF18")
    private String UDF18;


    @DatabaseField(columnName = "UDF19")
    private String UDF19;


    @DatabaseField(columnName = "UDF20")
    private String UDF20;

    /**
     * ORMLite needs this no-argument constructor to create objects for the rows it reads; all
     * String fields start as null and the int fields scanType, isUpload, isPicUpload and id start
     * at 0.
     */
    public ScanModel() {

    }

    /**
     * Arguments are positional and almost all are String, so two swapped arguments still compile
     * and land in the wrong columns; callers must follow this parameter order exactly. The id is
     * not a parameter and stays 0 until an insert assigns it.
     */
    public ScanModel(String shipID, String loginAccount, int scanType, String expressCompany, int isUpload, String scanPic, int isPicUpload, String orderID,
                     String btchID, String GRPShipID, String subShipID, String transShipID, String frgtTyp, String frgtWgtRngCD, String frgtWgt, String frgtLen,
                     String frgtWid, String frgtHei, String frgtVolRngCD, String frgtVol, String transTyp, String sealID, String carLicID, String carLnCD, String SMSNtfyTyp,
                     String SMSNtfyMbl, String expProdType, String rmkID, String rmkInf, String scanSite, String fstScanSit, String preScanSite, String nxtScanSite,
                     String nxtScanProv, String destSite, String destSiteAdmnDist, String custName, String delvEmp, String workEmp, String scanEmp,
                     String workGrpCD, String scanTime, String uploadTime, String createTime, String updateTime, String UDF1, String UDF2, String UDF3,
                     String UDF4, String UDF5, String UDF6, String UDF7, String UDF8, String UDF9, String UDF10, String UDF11, String UDF12, String UDF13,
                     String UDF14, String UDF15, String UDF16, String UDF17, String UDF18, String UDF19, String UDF20) {
        // Each parameter is stored exactly as passed, with no null or empty checks, so a null
        // shipID or loginAccount goes straight into the unique-combo columns.
        this.shipID = shipID;
        this.loginAccount = loginAccount;
        this.scanType = scanType;
        this.expressCompany = expressCompany;
        this.isUpload = isUpload;
        this.scanPic = scanPic;
        this.isPicUpload = isPicUpload;
        this.orderID = orderID;
        this.btchID = btchID;
        this.GRPShipID = GRPShipID;
        this.subShipID = subShipID;
        this.transShipID = transShipID;
        this.frgtTyp = frgtTyp;
        this.frgtWgtRngCD = frgtWgtRngCD;
        this.frgtWgt = frgtWgt;
        this.frgtLen = frgtLen;
        this.frgtWid = frgtWid;
        this.frgtHei = frgtHei;
        this.frgtVolRngCD = frgtVolRngCD;
        this.frgtVol = frgtVol;
        this.transTyp = transTyp;
        this.sealID = sealID;
        this.carLicID = carLicID;
        this.carLnCD = carLnCD;
        this.SMSNtfyTyp = SMSNtfyTyp;
        this.SMSNtfyMbl = SMSNtfyMbl;
        this.expProdType = expProdType;
        this.rmkID = rmkID;
        this.rmkInf = rmkInf;
        this.scanSite = scanSite;
        this.fstScanSit = fstScanSit;
        this.preScanSite = preScanSite;
        this.nxtScanSite = nxtScanSite;
        this.nxtScanProv = nxtScanProv;
        this.destSite = destSite;
        this.destSiteAdmnDist = destSiteAdmnDist;
        this.custName = custName;
        this.delvEmp = delvEmp;
        this.workEmp = workEmp;
        this.scanEmp = scanEmp;
        this.workGrpCD = workGrpCD;
        this.scanTime = scanTime;
        this.uploadTime = uploadTime;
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
        this.UDF10 = UDF10;
        this.UDF11 = UDF11;
        this.UDF12 = UDF12;
        this.UDF13 = UDF13;
        this.UDF14 = UDF14;
        this.UDF15 = UDF15;
        this.UDF16 = UDF16;
        this.UDF17 = UDF17;
        this.UDF18 = UDF18;
        this.UDF19 = UDF19;
        this.UDF20 = UDF20;
    }

    public int getId() {
        return id;
    }

    /**
     * Changing id points this object at a different primary key, so a later DAO update or delete
     * by id acts on that other row instead.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getShipID() {
        return shipID;
    }

    /**
     * shipID is one of the three unique-combo columns, so changing it on a stored row and then
     * updating fails if another row already has the same loginAccount and scanType.
     */
    public void setShipID(String shipID) {
        this.shipID = shipID;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    /**
     * Like shipID, the account is part of the unique combination, so moving a record to an account
     * that already holds the same waybill and scan type makes the update fail.
     */
    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public int getScanType() {
        return scanType;
    }

    /**
     * Any int is accepted; the value matters to storage only through the unique combination, where
     * a different scan type lets the same waybill and account appear in another row.
     */
    public void setScanType(int scanType) {
        this.scanType = scanType;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public int getIsUpload() {
        return isUpload;
    }

    /**
     * The flag is indexed, so queries that select rows by upload state can use that index; this
     * class does not restrict which int values are stored.
     */
    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getScanPic() {
        return scanPic;
    }

    /**
     * The picture location is stored as given; nothing here checks that a file exists at that path
     * or changes isPicUpload when the path changes.
     */
    public void setScanPic(String scanPic) {
        this.scanPic = scanPic;
    }

    public int getIsPicUpload() {
        return isPicUpload;
    }

    /**
     * Unlike isUpload, this flag has no index, and the two flags are set separately, so nothing
     * here keeps them in step.
     */
    public void setIsPicUpload(int isPicUpload) {
        this.isPicUpload = isPicUpload;
    }

    public String getOrderID() {
        return orderID;
    }

    /**
     * orderID has no index and no uniqueness rule, so several scan rows may share one order value.
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getBtchID() {
        return btchID;
    }

    public void setBtchID(String btchID) {
        this.btchID = btchID;
    }

    public String getGRPShipID() {
        return GRPShipID;
    }

    public void setGRPShipID(String GRPShipID) {
        this.GRPShipID = GRPShipID;
    }

    public String getSubShipID() {
        return subShipID;
    }

    public void setSubShipID(String subShipID) {
        this.subShipID = subShipID;
    }

    public String getTransShipID() {
        return transShipID;
    }

    public void setTransShipID(String transShipID) {
        this.transShipID = transShipID;
    }

    public String getFrgtTyp() {
        return frgtTyp;
    }

    public void setFrgtTyp(String frgtTyp) {
        this.frgtTyp = frgtTyp;
    }

    public String getFrgtWgtRngCD() {
        return frgtWgtRngCD;
    }

    public void setFrgtWgtRngCD(String frgtWgtRngCD) {
        this.frgtWgtRngCD = frgtWgtRngCD;
    }

    public String getFrgtWgt() {
        return frgtWgt;
    }

    /**
     * The weight string is copied without parsing, so callers that need a number must convert and
     * validate it themselves.
     */
    public void setFrgtWgt(String frgtWgt) {
        this.frgtWgt = frgtWgt;
    }

    public String getFrgtLen() {
        return frgtLen;
    }

    public void setFrgtLen(String frgtLen) {
        this.frgtLen = frgtLen;
    }

    public String getFrgtWid() {
        return frgtWid;
    }

    public void setFrgtWid(String frgtWid) {
        this.frgtWid = frgtWid;
    }

    public String getFrgtHei() {
        return frgtHei;
    }

    public void setFrgtHei(String frgtHei) {
        this.frgtHei = frgtHei;
    }

    public String getFrgtVolRngCD() {
        return frgtVolRngCD;
    }

    public void setFrgtVolRngCD(String frgtVolRngCD) {
        this.frgtVolRngCD = frgtVolRngCD;
    }

    public String getFrgtVol() {
        return frgtVol;
    }

    public void setFrgtVol(String frgtVol) {
        this.frgtVol = frgtVol;
    }

    public String getTransTyp() {
        return transTyp;
    }

    public void setTransTyp(String transTyp) {
        this.transTyp = transTyp;
    }

    public String getSealID() {
        return sealID;
    }

    public void setSealID(String sealID) {
        this.sealID = sealID;
    }

    public String getCarLicID() {
        return carLicID;
    }

    public void setCarLicID(String carLicID) {
        this.carLicID = carLicID;
    }

    public String getCarLnCD() {
        return carLnCD;
    }

    public void setCarLnCD(String carLnCD) {
        this.carLnCD = carLnCD;
    }

    public String getSMSNtfyTyp() {
        return SMSNtfyTyp;
    }

    public void setSMSNtfyTyp(String SMSNtfyTyp) {
        this.SMSNtfyTyp = SMSNtfyTyp;
    }

    public String getSMSNtfyMbl() {
        return SMSNtfyMbl;
    }

    /**
     * Stored as free text; the class does not check length or format.
     */
    public void setSMSNtfyMbl(String SMSNtfyMbl) {
        this.SMSNtfyMbl = SMSNtfyMbl;
    }

    public String getExpProdType() {
        return expProdType;
    }

    public void setExpProdType(String expProdType) {
        this.expProdType = expProdType;
    }

    public String getRmkID() {
        return rmkID;
    }

    public void setRmkID(String rmkID) {
        this.rmkID = rmkID;
    }

    public String getRmkInf() {
        return rmkInf;
    }

    public void setRmkInf(String rmkInf) {
        this.rmkInf = rmkInf;
    }

    public String getScanSite() {
        return scanSite;
    }

    public void setScanSite(String scanSite) {
        this.scanSite = scanSite;
    }

    public String getFstScanSit() {
        return fstScanSit;
    }

    public void setFstScanSit(String fstScanSit) {
        this.fstScanSit = fstScanSit;
    }

    public String getPreScanSite() {
        return preScanSite;
    }

    public void setPreScanSite(String preScanSite) {
        this.preScanSite = preScanSite;
    }

    public String getNxtScanSite() {
        return nxtScanSite;
    }

    public void setNxtScanSite(String nxtScanSite) {
        this.nxtScanSite = nxtScanSite;
    }

    public String getNxtScanProv() {
        return nxtScanProv;
    }

    public void setNxtScanProv(String nxtScanProv) {
        this.nxtScanProv = nxtScanProv;
    }

    public String getDestSite() {
        return destSite;
    }

    public void setDestSite(String destSite) {
        this.destSite = destSite;
    }

    public String getDestSiteAdmnDist() {
        return destSiteAdmnDist;
    }

    public void setDestSiteAdmnDist(String destSiteAdmnDist) {
        this.destSiteAdmnDist = destSiteAdmnDist;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getDelvEmp() {
        return delvEmp;
    }

    public void setDelvEmp(String delvEmp) {
        this.delvEmp = delvEmp;
    }

    public String getWorkEmp() {
        return workEmp;
    }

    public void setWorkEmp(String workEmp) {
        this.workEmp = workEmp;
    }

    public String getScanEmp() {
        return scanEmp;
    }

    public void setScanEmp(String scanEmp) {
        this.scanEmp = scanEmp;
    }

    public String getWorkGrpCD() {
        return workGrpCD;
    }

    public void setWorkGrpCD(String workGrpCD) {
        this.workGrpCD = workGrpCD;
    }

    public String getScanTime() {
        return scanTime;
    }

    /**
     * The scan time is stored as given; uploadTime, createTime and updateTime are separate fields,
     * and none of them is filled in automatically by this class.
     */
    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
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

    /**
     * Nothing here refreshes updateTime when other setters run, so callers must set it themselves
     * if the column is to reflect the last change.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUDF1() {
        return UDF1;
    }

    /**
     * UDF1 to UDF9 fall back to the empty-string column default only when an insert leaves the
     * column out; a null set here still reaches the database as null if ORMLite includes the
     * column.
     */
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

    public String getUDF4() {
        return UDF4;
    }

    public void setUDF4(String UDF4) {
        this.UDF4 = UDF4;
    }

    public String getUDF5() {
        return UDF5;
    }

    public void setUDF5(String UDF5) {
        this.UDF5 = UDF5;
    }

    public String getUDF6() {
        return UDF6;
    }

    public void setUDF6(String UDF6) {
        this.UDF6 = UDF6;
    }

    public String getUDF7() {
        return UDF7;
    }

    public void setUDF7(String UDF7) {
        this.UDF7 = UDF7;
    }

    public String getUDF8() {
        return UDF8;
    }

    public void setUDF8(String UDF8) {
        this.UDF8 = UDF8;
    }

    public String getUDF9() {
        return UDF9;
    }

    public void setUDF9(String UDF9) {
        this.UDF9 = UDF9;
    }

    public String getUDF10() {
        return UDF10;
    }

    /**
     * UDF10 has no column default, so passing null here stores NULL; the same holds for UDF11
     * through UDF20.
     */
    public void setUDF10(String UDF10) {
        this.UDF10 = UDF10;
    }

    public String getUDF11() {
        return UDF11;
    }

    public void setUDF11(String UDF11) {
        this.UDF11 = UDF11;
    }

    public String getUDF12() {
        return UDF12;
    }

    public void setUDF12(String UDF12) {
        this.UDF12 = UDF12;
    }

    public String getUDF13() {
        return UDF13;
    }

    public void setUDF13(String UDF13) {
        this.UDF13 = UDF13;
    }

    public String getUDF14() {
        return UDF14;
    }

    public void setUDF14(String UDF14) {
        this.UDF14 = UDF14;
    }

    public String getUDF15() {
        return UDF15;
    }

    public void setUDF15(String UDF15) {
        this.UDF15 = UDF15;
    }

    public String getUDF16() {
        return UDF16;
    }

    public void setUDF16(String UDF16) {
        this.UDF16 = UDF16;
    }

    public String getUDF17() {
        return UDF17;
    }

    public void setUDF17(String UDF17) {
        this.UDF17 = UDF17;
    }

    public String getUDF18() {
        return UDF18;
    }

    public void setUDF18(String UDF18) {
        this.UDF18 = UDF18;
    }

    public String getUDF19() {
        return UDF19;
    }

    public void setUDF19(String UDF19) {
        this.UDF19 = UDF19;
    }

    public String getUDF20() {
        return UDF20;
    }

    /**
     * Last of the text columns; like the other setters it only assigns the field, so a DAO update
     * is still needed to persist the value.
     */
    public void setUDF20(String UDF20) {
        this.UDF20 = UDF20;
    }
}
