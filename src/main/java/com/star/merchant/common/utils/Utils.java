/*
 * Pass-through to IpUtils.getIpAddress; the address format and the result when no address is found
 * both come from that class.
 */
package com.star.merchant.common.utils;

import android.content.Context;

import com.star.merchant.common.util2.IpUtils;

/**
 * 杂项工具
 */
public class Utils {

    /**
     * 本机 IPv4 地址
     */
    public static String getIPAddress(Context context) {
        return IpUtils.getIpAddress(context);
    }
}
