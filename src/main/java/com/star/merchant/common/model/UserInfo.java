/*
 * Mutable record of the signed-in user's session and station settings: credentials, station and
 * agent details, payout account, scan, SMS and reminder modes, pickup times, binding values and
 * region. All fields are public and have no accessors. Nearly all are strings, so modes and
 * switches are held as text, as the "1" defaults below show.
 */
package com.star.merchant.common.model;

public class UserInfo {

    public String openid;
    public String token;
    public String publicKey;
    public String headIcon;//头像
    public String username;// 用户名
    public String phone;// 手机号码
    public String branchId;// 站点Id
    public String address;// 站点地址
    public String agentName;// 代理商名称
    public String userId;// 用户Id
    public String branchName;// 站点名称
    public String businessTime;// 营业时间
    public String agentId;// 代理商Id
    public String photo;// 站点照片
    public String alipayAccount;// 支付宝帐号
    public String accountName;// 支付宝户名
    public String accType;// 账号类型
    public String staffCode;// 员工工号
    public String type;// 角色类型
    public String pickMode;// 派件方式
    public String batchInput;// 批量录入
    public String smsMode;// 短信模式
    public String smsTempMode;//短信模版
    public String movePackMode;
    public String scanMode; // 扫码模式
    public String batchScanMode; //批量录单模式
    public String signScanMode;
    /**
     * Only problemScanMode and changeLocationScanMode start as "1"; every other string starts null
     * and every int starts at 0 until assigned.
     */
    public String problemScanMode = "1";//问题件上报方式
    public String changeLocationScanMode = "1"; // 换货位模式

    /**
     * Each reminder kind has its own mode string and its own setting string; nothing in this class
     * links a setting to its mode.
     */
    public String firstReminderMode;
    public String doorReminderMode;
    public String firstReminderSetting;
    public String doorReminderSetting;

    public String reminderTime;
    public String sendMode;
    public String pickTimeStart;
    public String pickTimeEnd;
    public String pickTime;// 取件时间
    /**
     * The binding values are ints, unlike the surrounding string settings, so an unset one reads 0
     * rather than null.
     */
    public int bindStore;
    public int bindUser;
    public String contactPhone;// 联系电话
    public int bindStatus;
    public int bindBranch;
    public String state;

    /**
     * These are the same six region fields that RegionInfo holds: an id and a display name for
     * province, city and county.
     */
    public String cityName;   //所属城市名称
    public String provinceName; //所属省份名称
    public String countyName;  //所属县区名称
    public String cityId;   //所属城市Id
    public String provinceId; //所属省份Id
    public String countyId;  //所属县区Id

    public String assignId;   //分配的派件员Id
    public String assignName; //分配的派件员名称
    public int bindType;      //代理类型（登录返回的 agentType），未保存时为 -1
    public String pickCodeType;     //取件码类型
    public String scanSwitch;       //扫描后是否暂停："1" 暂停
    public String maskedPhoneCheck; //隐藏号码是否需要核对
    public String reminderRule;     //入库提醒规则
    public String missReminderRule; //漏录提醒规则
    public String userKey;        //按用户保存的偏好文件名（短信发送记录）
    public String prefsName;      //用户自己的偏好文件名，未设置时所有用户共用一个文件

    /**
     * Joins most fields into one line, quoting int fields like strings, so bindStore 0 prints as
     * bindStore='0'. It leaves out reminderTime, sendMode, bindStatus and every field from
     * assignId onward, so those never appear in this text.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "openid='" + openid + '\'' +
                ", token='" + token + '\'' +
                ", publicKey='" + publicKey + '\'' +
                ", headIcon='" + headIcon + '\'' +
                ", username='" + username + '\'' +
                ", phone='" + phone + '\'' +
                ", branchId='" + branchId + '\'' +
                ", address='" + address + '\'' +
                ", agentName='" + agentName + '\'' +
                ", userId='" + userId + '\'' +
                ", branchName='" + branchName + '\'' +
                ", businessTime='" + businessTime + '\'' +
                ", agentId='" + agentId + '\'' +
                ", photo='" + photo + '\'' +
                ", alipayAccount='" + alipayAccount + '\'' +
                ", accountName='" + accountName + '\'' +
                ", accType='" + accType + '\'' +
                ", staffCode='" + staffCode + '\'' +
                ", type='" + type + '\'' +
                ", pickMode='" + pickMode + '\'' +
                ", batchInput='" + batchInput + '\'' +
                ", smsMode='" + smsMode + '\'' +
                ", smsTempMode='" + smsTempMode + '\'' +
                ", scanMode='" + scanMode + '\'' +
                ", batchScanMode='" + batchScanMode + '\'' +
                ", signScanMode='" + signScanMode + '\'' +
                ", problemScanMode='" + problemScanMode + '\'' +
                ", movePackMode='" + movePackMode + '\'' +
                ", firstReminderMode='" + firstReminderMode + '\'' +
                ", doorReminderMode='" + doorReminderMode + '\'' +
                ", firstReminderSetting='" + firstReminderSetting + '\'' +
                ", doorReminderSetting='" + doorReminderSetting + '\'' +
                ", pickTimeStart='" + pickTimeStart + '\'' +
                ", pickTimeEnd='" + pickTimeEnd + '\'' +
                ", pickTime='" + pickTime + '\'' +
                ", bindStore='" + bindStore + '\'' +
                ", bindUser='" + bindUser + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", bindBranch='" + bindBranch + '\'' +
                ", state='" + state + '\'' +
                ", cityName='" + cityName + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", countyName='" + countyName + '\'' +
                ", cityId='" + cityId + '\'' +
                ", provinceId='" + provinceId + '\'' +
                ", countyId='" + countyId + '\'' +
                ", changeLocationScanMode='" + changeLocationScanMode + '\'' +
                '}';
    }
}
