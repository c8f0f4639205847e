/*
 * Converts bytes, UTF-8 strings, bitmaps and file contents to single-line Base64, and decodes
 * Base64 back into a bitmap.
 */
package com.star.merchant.common.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Base64 编解码
 */
public class Base64Utils {

    /**
     * 字节编码成 Base64（不换行）
     */
    public static String encode(byte[] data) {
        // NO_WRAP omits line breaks, so the result fits in one field.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 字符串的 Base64 编码（登录密码在按字节编码后再编码一次）
     */
    public static String encode(String str) {
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * 图片按 JPEG 编码后转成 Base64
     */
    public static String encodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail; JPEG drops any transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return encode(out.toByteArray());
    }

    public static String encodeBitmapToBase64(Bitmap bitmap) {
        return encodeBitmap(bitmap);
    }

    /**
     * 文件内容转成 Base64；读不到时为空串
     */
    public static String encodeFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads the whole file into memory in 8 KB chunks until read returns -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return encode(out.toByteArray());
        } catch (IOException e) {
            LogUtils.logThrowable(e);
            return "";
        }
    }

    /**
     * Base64 转图片；内容不对时为 null
     */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            // DEFAULT also accepts wrapped input as well as NO_WRAP output; malformed Base64
            // throws IllegalArgumentException, which is caught below.
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            // Valid Base64 that is not an image also makes decodeByteArray return null.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
