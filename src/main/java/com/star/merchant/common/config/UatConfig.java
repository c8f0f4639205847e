/*
 * This class holds two sets of UAT values, Inner and Outer, and getUatConfig picks between them
 * with its flag. The timeout, the sign method and a develop mode of "true" are shared by both
 * sets. Every call rewrites the same static map and returns it.
 */
package com.star.merchant.common.config;

import java.util.HashMap;
import java.util.Map;

public class UatConfig {

    public static final String DEVELOP_MODE = "true";

    // 超时时长
    public static final String HTTP_TIMEOUT = "15000";

    // 签名方法
    public static final String SIGN_METHOD = "yd_md5";

    /**
     * These are the values used when getUatConfig is called with true. Config passes true whenever
     * it chooses UAT.
     */
    public static final class Inner {

        // 请求地址
        public static final String HTTP_SERVER_URL = "http://uat.merchant-test.example:16234/appserver/interface.do";

        // 签名地址
        public static final String ENCRYPT_SERVER_IP_DN = "uat.merchant-test.example";

        // 签名端口
        public static final String ENCRYPT_SERVER_PORT = "16234";

        /**
         * 商城地址
         */
        public static final String URL_SHOP = "http://10.19.106.214:19214/mobile/index.php?act=login&op=app_login&token=";

        /**
         * 违禁品
         */
        public static final String URL_FORBIDDEN_GOOD = "http://10.19.106.113:16120/member/pages/contraband/contraband_goods.html";

        /**
         * 意见和建议
         */
        public static final String URL_CUSTOMER_SERVICE = "http://10.19.106.113:16120/member/pages/service/customer_service.html";

        /**
         * 会员规则
         */
        public static final String URL_MEMBER_RULES = "http://10.19.106.113:16120/member/pages/member/member_rules.html";

        /**
         * 版本信息
         */
        public static final String URL_VERSION_INFO = "http://10.19.106.113:16120/member/pages/member/version.html";

        /**
         * 关于我们
         */
        public static final String URL_ABOUT_YD = "http://10.19.106.113:16120/member/pages/member/about.html";

        /**
         * APK下载地址
         **/
        public static final String URL_APK_DOWN = "http://store.merchant-test.example:8080/appstore//s/storeMarket.do";
    }

    /**
     * Outer has no APK download URL, so getUatConfig takes that one entry from Inner even when
     * isInner is false.
     */
    public static final class Outer {

        // 请求地址
        public static final String HTTP_SERVER_URL = "http://203.0.113.10:16120/appserver/interface.do";

        // 签名地址
        public static final String ENCRYPT_SERVER_IP_DN = "203.0.113.10";

        // 签名端口
        public static final String ENCRYPT_SERVER_PORT = "16120";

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

    }

    /**
     * Config keeps a reference to this same map. A later call to getUatConfig with the other flag
     * therefore changes the values Config.getConfig returns, without Config calling initConfig
     * again.
     */
    public static Map<String, String> mMap = new HashMap<String, String>();

    /**
     * Every call writes all thirteen keys, so switching the flag leaves no old entries behind.
     * With true, every entry comes from Inner. With false, the server, signing and page URLs come
     * from Outer, while the timeout, sign method and develop mode stay the same.
     */
    public static Map<String, String> getUatConfig(boolean isInner) {
        mMap.put(
                Config.CONFIG_KEY_HTTP_SERVER_URL, isInner ? Inner.HTTP_SERVER_URL : Outer.HTTP_SERVER_URL
        );

        mMap.put(
                Config.CONFIG_KEY_ENCRYPT_SERVER_IP_DN, isInner ? Inner.ENCRYPT_SERVER_IP_DN : Outer.ENCRYPT_SERVER_IP_DN
        );

        mMap.put(
                Config.CONFIG_KEY_ENCRYPT_PORT, isInner ? Inner.ENCRYPT_SERVER_PORT : Outer.ENCRYPT_SERVER_PORT
        );

        mMap.put(Config.CONFIG_KEY_HTTP_TIMEOUT, HTTP_TIMEOUT);

        mMap.put(Config.CONFIG_KEY_SIGN_METHOD, SIGN_METHOD);

        mMap.put(Config.CONFIG_KEY_DEVELOP_MODE, DEVELOP_MODE);

        mMap.put(
                Config.CONFIG_KEY_URL_SHOP, isInner ? Inner.URL_SHOP : Outer.URL_SHOP
        );

        mMap.put(
                Config.CONFIG_KEY_URL_FORBIDDEN_GOOD, isInner ? Inner.URL_FORBIDDEN_GOOD : Outer.URL_FORBIDDEN_GOOD
        );

        mMap.put(
                Config.CONFIG_KEY_URL_CUSTOMER_SERVICE, isInner ? Inner.URL_CUSTOMER_SERVICE : Outer.URL_CUSTOMER_SERVICE
        );

        mMap.put(
                Config.CONFIG_KEY_URL_MEMBER_RULES, isInner ? Inner.URL_MEMBER_RULES : Outer.URL_MEMBER_RULES
        );

        mMap.put(
                Config.CONFIG_KEY_URL_VERSION_INFO, isInner ? Inner.URL_VERSION_INFO : Outer.URL_VERSION_INFO
        );

        mMap.put(
                Config.CONFIG_KEY_URL_ABOUT_YD, isInner ? Inner.URL_ABOUT_YD : Outer.URL_ABOUT_YD
        );

        // This key ignores the flag and always takes Inner's value, because Outer defines no APK
        // URL.
        mMap.put(
                Config.CONFIG_KEY_URL_APK_DOWN, Inner.URL_APK_DOWN
        );

        return mMap;
    }

}
