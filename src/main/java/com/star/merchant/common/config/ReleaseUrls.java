/*
 * Fills a static map with the release server, port, signing and page URL entries and returns that
 * same map. It writes the same thirteen keys as DebugUrls, so AppConfig.getUrl callers work
 * unchanged whichever table is chosen.
 */
package com.star.merchant.common.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Release Urls
 */
public class ReleaseUrls {
    // Web page
    public static Map<String, String> urls = new HashMap<String, String>();

    public static Map<String, String> buildUrls() {
        urls.put("http_server_url", "http://api.courier.example:10149/appserver/interface.do");
        urls.put("server_ip_dn", "api.courier.example");
        urls.put("server_port", "10149");
        urls.put("http_timeout", "15000");
        urls.put("sign_method", "yd_md5");
        // develop_mode is the text "false" here and "true" in DebugUrls; readers compare or parse
        // the string.
        urls.put("develop_mode", "false");
        urls.put("url_shop", "http://www.mall.example/mobile/index.php?act=login&op=app_login&token=");
        urls.put("url_forbidden_good", "http://members.parcel.example/member/pages/contraband/contraband_goods.html");
        urls.put("url_customer_service", "http://members.parcel.example/member/pages/service/customer_service.html");
        urls.put("url_member_rules", "http://members.parcel.example/member/pages/member/member_rules.html");
        urls.put("url_version_info", "http://members.parcel.example/member/pages/member/version.html");
        urls.put("url_about_yd", "http://members.parcel.example/member/pages/member/about.html");
        // APK download
        urls.put("url_apk_down", "http://store.courier.example:8080/appstore//s/appMarket.do");

        return urls;
    }
}
