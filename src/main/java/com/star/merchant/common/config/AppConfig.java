/*
 * Chooses which URL table the app uses and serves lookups from it. loadEnvironment must run before
 * getUrl, which otherwise returns an empty string for every key.
 */
package com.star.merchant.common.config;

import com.star.merchant.common.util2.StringUtils;

import java.util.Map;

/**
 * Application config.
 * All host and a lot of server url config get from this class.
 */
public class AppConfig {
    public static boolean useTestHost = true;
    public static boolean useUatHost = true;
    public static boolean useDevHost = false;

    public static Map<String, String> serverUrls;

    public static void loadEnvironment() {
        // The first matching check wins: dev sets both useDevHost and useTestHost, test sets only
        // useTestHost, and every other outcome sets useTestHost to false, while useDevHost is only
        // ever set to true here.
        if (StringUtils.allSameNonEmpty("API_RELEASE_HOST", "API_DEV_HOST")) {
            useTestHost = true;
            useDevHost = true;
        } else if (StringUtils.allSameNonEmpty("API_RELEASE_HOST", "API_TEST_HOST")) {
            useTestHost = true;
        } else if (StringUtils.allSameNonEmpty("API_RELEASE_HOST", "API_RELEASE_HOST")) {
            useTestHost = false;
        } else {
            useTestHost = false;
        }

        if (useDevHost) {
            // Dev and test both build the debug table; useUatHost, which starts as true, picks
            // which host set that table uses.
            serverUrls = DebugUrls.buildUrls(useUatHost);
        } else if (useTestHost) {
            serverUrls = DebugUrls.buildUrls(useUatHost);
        } else {
            serverUrls = ReleaseUrls.buildUrls();
        }
    }

    public static String getUrl(final String name) {
        // A key absent from the table yields null, not an empty string.
        if (serverUrls != null) return serverUrls.get(name);
        return "";
    }
}
