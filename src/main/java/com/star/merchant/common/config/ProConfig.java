/*
 * This class holds production values and puts thirteen entries into a static map under Config's
 * keys. The key set is the same one that UatConfig fills, so code reading through Config.getConfig
 * finds the same keys whichever environment is chosen. The develop mode value here is "false",
 * while UatConfig uses "true".
 */
package com.star.merchant.common.config;

import java.util.HashMap;
import java.util.Map;

public class ProConfig {

    // 请求地址
    public static final String HTTP_SERVER_URL = "http://app.merchant-pro.example:10149/appserver/interface.do";

    // 签名地址
    public static final String ENCRYPT_SERVER_IP_DN = "app.merchant-pro.example";

    // 签名端口
    public static final String ENCRYPT_SERVER_PORT = "10149";

    // 超时时长
    public static final String HTTP_TIMEOUT = "15000";

    // 签名方法
    public static final String SIGN_METHOD = "yd_md5";

    // 是否开发模式
    public static final String DEVELOP_MODE = "false";

    /**
     * 商城地址
     */
    public static final String URL_SHOP = "http://shop.merchant.example/mobile/index.php?act=login&op=app_login&token=";

    /**
     * 违禁品
     */
    public static final String URL_FORBIDDEN_GOOD = "http://member.merchant.example/member/pages/contraband/contraband_goods.html";

    /**
     * 意见和建议
     */
    public static final String URL_CUSTOMER_SERVICE = "http://member.merchant.example/member/pages/service/customer_service.html";

    /**
     * 会员规则
     */
    public static final String URL_MEMBER_RULES = "http://member.merchant.example/member/pages/member/member_rules.html";

    /**
     * 版本信息
     */
    public static final String URL_VERSION_INFO = "http://member.merchant.example/member/pages/member/version.html";

    /**
     * 关于我们
     */
    public static final String URL_ABOUT_YD = "http://member.merchant.example/member/pages/member/about.html";

    /**
     * APK下载地址
     **/
    public static final String URL_APK_DOWN = "http://store.merchant-pro.example:8080/appstore//s/storeMarket.do";

    /**
     * This single static map is shared by every caller. Each call overwrites the same thirteen
     * keys with the same values, so the map never grows past thirteen entries.
     */
    public static Map<String, String> mMap = new HashMap<String, String>();

    /**
     * The map returned is this class's own map, not a copy. Config keeps the reference and reads
     * from it through getConfig.
     */
    public static Map<String, String> getProConfig() {
        mMap.put(Config.CONFIG_KEY_HTTP_SERVER_URL, HTTP_SERVER_URL);
        // The signing host and port repeat the host and port found inside HTTP_SERVER_URL. They
        // are separate entries, so moving the server means editing all three.
        mMap.put(Config.CONFIG_KEY_ENCRYPT_SERVER_IP_DN, ENCRYPT_SERVER_IP_DN);
        mMap.put(Config.CONFIG_KEY_ENCRYPT_PORT, ENCRYPT_SERVER_PORT);
        mMap.put(Config.CONFIG_KEY_HTTP_TIMEOUT, HTTP_TIMEOUT);
        mMap.put(Config.CONFIG_KEY_SIGN_METHOD, SIGN_METHOD);
        mMap.put(Config.CONFIG_KEY_DEVELOP_MODE, DEVELOP_MODE);
        // The shop URL ends with "token=", so a caller adds the token value directly to the end.
        // For example, the URL followed by "abc" ends in "token=abc".
        mMap.put(Config.CONFIG_KEY_URL_SHOP, URL_SHOP);
        mMap.put(Config.CONFIG_KEY_URL_FORBIDDEN_GOOD, URL_FORBIDDEN_GOOD);
        mMap.put(Config.CONFIG_KEY_URL_CUSTOMER_SERVICE, URL_CUSTOMER_SERVICE);
        mMap.put(Config.CONFIG_KEY_URL_MEMBER_RULES, URL_MEMBER_RULES);
        mMap.put(Config.CONFIG_KEY_URL_VERSION_INFO, URL_VERSION_INFO);
        mMap.put(Config.CONFIG_KEY_URL_ABOUT_YD, URL_ABOUT_YD);
        mMap.put(Config.CONFIG_KEY_URL_APK_DOWN, URL_APK_DOWN);
        return mMap;
    }

}
