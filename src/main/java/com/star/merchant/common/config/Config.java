/*
 * These static keys and flags decide which environment map answers getConfig. initConfig must run
 * first: it sets isUat and isDebug from a fixed host name, then stores either the UatConfig or the
 * ProConfig map in mMap. Every caller shares that one static map, and getConfig reads from it by
 * the key constants below.
 */
package com.star.merchant.common.config;

import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.BuildConfig;

import java.util.Map;

public class Config {

    public static final String API_DEV_HOST = "API_DEV_HOST";

    public static final String API_RELEASE_HOST = "API_RELEASE_HOST";

    public static final String API_TEST_HOST = "API_TEST_HOST";

    public static final String APP_DEBUG_CHANNEL = "DEBUG";

    public static final String APP_TEST_CHANNEL = "TEST";

    public static final String APP_YD_CHANNEL = "YD";

    /**
     * These key names are shared with the maps in DevConfig, ProConfig and UatConfig. Renaming one
     * here must match the string each of those maps uses.
     */
    public static final String CONFIG_KEY_HTTP_SERVER_URL = "http_server_url";

    public static final String CONFIG_KEY_URL_SHOP = "url_shop";

    public static final String CONFIG_KEY_URL_FORBIDDEN_GOOD = "url_forbidden_good";

    public static final String CONFIG_KEY_URL_CUSTOMER_SERVICE = "url_customer_service";

    public static final String CONFIG_KEY_URL_MEMBER_RULES = "url_member_rules";

    public static final String CONFIG_KEY_URL_VERSION_INFO = "url_version_info";

    public static final String CONFIG_KEY_URL_ABOUT_YD = "url_about_yd";

    public static final String CONFIG_KEY_URL_APK_DOWN = "url_apk_down";

    /**
     * 连接服务器超时
     */
    public static final String CONFIG_KEY_HTTP_TIMEOUT = "http_timeout";

    public static final String CONFIG_KEY_ENCRYPT_SERVER_IP_DN = "server_ip_dn";

    public static final String CONFIG_KEY_ENCRYPT_PORT = "server_port";

    public static final String CONFIG_KEY_SIGN_METHOD = "sign_method";

    public static final String CONFIG_KEY_DEVELOP_MODE = "develop_mode";

    /**
     * isInner is never changed in this class, so every UAT map chosen here is built with its Inner
     * values.
     */
    public static boolean isUat = true;

    public static boolean isInner = true;

    /**
     * isDebug starts from the build flag, and initConfig may force it to true for the dev host.
     */
    public static boolean isDebug = BuildConfig.DEBUG;

    public static Map<String, String> mMap;

    /**
     * Trace with the current host: "API_TEST_HOST" equals API_TEST_HOST, so isUat becomes true and
     * isDebug keeps its build value. Both later branches then call getUatConfig(true). ProConfig
     * is chosen only when isDebug and isUat are both false.
     */
    public static void initConfig() {
        // 当前构建所使用的服务器环境
        final String host = "API_TEST_HOST";
        if (StringUtils.equals(host, API_DEV_HOST)) {
            isUat = true;
            isDebug = true;
        } else if (StringUtils.equals(host, API_TEST_HOST)) {
            isUat = true;
        } else if (StringUtils.equals(host, API_RELEASE_HOST)) {
            isUat = false;
        } else {
            isUat = false;
        }
        // A debug build always uses the UAT map, whatever host is set.
        if (isDebug) {
            mMap = UatConfig.getUatConfig(isInner);
        } else {
            if (isUat) {
                mMap = UatConfig.getUatConfig(isInner);
            } else {
                mMap = ProConfig.getProConfig();
            }
        }
    }

    /**
     * Before initConfig runs this returns an empty string. Afterwards it returns whatever the map
     * holds, which is null for a key the map lacks.
     */
    public static String getConfig(String key) {
        if (mMap != null) {
            return mMap.get(key);
        }
        return "";
    }

}
