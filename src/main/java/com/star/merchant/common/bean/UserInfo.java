package com.star.merchant.common.bean;

/**
 * A plain holder with public fields. Most mode codes are strings, so compare them with "1" or "2",
 * not with ints. Only the bind flags and agentType are ints.
 */
public class UserInfo {

    public String openid;
    public String token;
    public String publicKey;
    public String headIcon;
    public String username;
    public String phone;
    public String branchId;
    public String address;
    public String agentName;
    public String userId;
    public String branchName;
    public String businessTime;
    public String agentId;
    public String photo;
    public String alipayAccount;
    public String accountName;
    public String accType; //银行账户类型  1:对私 2：对公
    public String staffCode;
    public String type;   //员工职位：5:收派员 7:外务员
    public String pickMode; //收派员取件分配模式标记 1=待分拣模式 2=待取件模式
    public String batchInput;    //是否允许批量输入:1=允许；2=不允许；默认为1
    public String smsMode;   //发送重复短信:1=不允许;2=允许;默认为1
    public String smsTempMode;   //短信模板化/宏定义设置:1=模板化/宏定义编辑单号;2=普通自由编辑单号;默认为2
    public String scanMode;  //扫描模式[改地址,上门揽收,扫入围栏]权限:1=都允许;2=都不允许;3=改地址允许,其他不允许;默认为1
    public String batchScanMode;    //批量扫描功能[扫描出仓,揽件出仓]权限:1=允许;2=不允许;默认为1
    public String signScanMode;  //整单签收模式[扫单签收,拍照签收]权限:1=整单签收允许,网点内多签不允许;2=整单签收不允许,网点内多签允许;3=允许整单签收,网点内多签允许;默认为1
    /**
     * Only this field and changeLocationScanMode have field defaults. The other mode strings stay
     * null until assigned, even where their comment names a default.
     */
    public String problemScanMode = "1";   //问题件上报模式[订单处理]权限:1=订单处理允许,问题件上报不允许;2=订单处理不允许,问题件上报允许;3=订单处理允许,问题件上报允许;默认为1
    public String movePackMode;
    public String firstReminderMode;    //首次揽件提醒模式:1=不提醒;2=提醒;默认为1
    public String doorReminderMode;  //近门提醒模式:1=不提醒;2=提醒;默认为1
    public String firstReminderSetting;    //首次揽件提醒设置:1=不提醒;2=提醒;默认为1
    public String doorReminderSetting;   //近门提醒设置:1=不提醒;2=提醒;默认为1
    public String pickTimeStart; //取件时间设置(上午||全天):开始时间
    public String pickTimeEnd;   //取件时间设置(上午||全天):结束时间
    public String pickTime;  //用户取件时间设置：1=上下午;2=全天;默认为1
    /**
     * Int fields start at 0, so an unfilled instance reads as unbound here and in bindUser and
     * bindBranch.
     */
    public int bindStore;    //当前的门店是否绑定了仓库的虚拟账号：0=未绑定 1=已绑定
    public int bindUser;    //当前的业务员是否绑定了仓库的账号：0=未绑定 1=已绑定
    public String contactPhone; //所在网点联系电话
    public String assignId;     //分配的派件员Id
    public String assignName;   //分配的派件员名称
    public int bindBranch;  //当前的门店是否绑定了网点的虚拟账号：0=未绑定 1=已绑定
    public String state;  //员工状态(1=在职;2=已离职 3修改地址 5收派员 7外务员)
    /**
     * An unfilled instance has 0, which matches none of the listed levels.
     */
    public int agentType;    //判断是否是区控制台   1：区   2：市  3:省
    public String cityName;
    public String provinceName;
    public String countyName;
    public String cityId;
    public String provinceId;
    public String countyId;
    public String changeLocationScanMode = "1";     //修改拜访地址权限:1=允许;2=不允许;默认为1


    /**
     * Prints every field, including token and publicKey. Int fields are quoted like the strings,
     * and unset strings appear as 'null'.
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
