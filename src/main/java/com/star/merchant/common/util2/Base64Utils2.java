package com.star.merchant.common.util2;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 字符串的 Base64 编码（登录密码在 Base64Utils 编码后再编码一次）
 */
public class Base64Utils2 {

    public static String encode(String str) {
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
