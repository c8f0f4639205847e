/*
 * Builds the non-release table of server settings and page URLs. One static map is filled and
 * returned, so every call overwrites the same thirteen keys in place and all callers share that
 * map, including AppConfig.serverUrls after loadEnvironment. The uat flag switches most entries
 * between two host sets, while the timeout, signing method, develop_mode and APK download entries
 * are the same for both.
 */
package com.star.merchant.common.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Debug Urls
 */
public class DebugUrls {
    // Web page
    public static Map<String, String> urls = new HashMap<String, String>();

    /**
     * For example, buildUrls(false) stores server_port as "16120", and a later buildUrls(true)
     * replaces it with "16234" in the same map that earlier callers still hold.
     */
    public static Map<String, String> buildUrls(boolean uat) {
        urls.put("http_server_url",
                uat ? "http://uat.courier.example:16234/appserver/interface.do" : "http://203.0.113.10:16120/appserver/interface.do");
        urls.put("server_ip_dn",
                uat ? "uat.courier.example" : "203.0.113.10");
        urls.put("server_port",
                uat ? "16234" : "16120");
        urls.put("http_timeout", "15000");
        urls.put("sign_method", "yd_md5");
        urls.put("develop_mode", "true");
        // url_shop ends with an empty token parameter, so callers append the token to the returned
        // string.
        urls.put("url_shop",
                uat ? "http://10.19.106.214:19214/mobile/index.php?act=login&op=app_login&token=" : "http://www.mall.example/mobile/index.php?act=login&op=app_login&token=");
        urls.put("url_forbidden_good",
                uat ? "http://10.19.106.113:16120/member/pages/contraband/contraband_goods.html" : "http://members.parcel.example/member/pages/contraband/contraband_goods.html");
        urls.put("url_customer_service",
                uat ? "http://10.19.106.113:16120/member/pages/service/customer_service.html" : "http://members.parcel.example/member/pages/service/customer_service.html");
        urls.put("url_member_rules",
                uat ? "http://10.19.106.113:16120/member/pages/member/member_rules.html" : "http://members.parcel.example/member/pages/member/member_rules.html");
        urls.put("url_version_info",
                uat ? "http://10.19.106.113:16120/member/pages/member/version.html" : "http://members.parcel.example/member/pages/member/version.html");
        urls.put("url_about_yd",
                uat ? "http://10.19.106.113:16120/member/pages/member/about.html" : "http://members.parcel.example/member/pages/member/about.html");
        // APK download. In Testing Release, the same.
        urls.put("url_apk_down", "http://store-test.courier.example:8080/appstore//s/appMarket.do");
        return urls;
    }
}
