/*
 * Reports and clears the app's internal and external cache directories. getCacheSize adds up file
 * lengths recursively over both trees and formats the total, and clearCache empties both trees.
 */
package com.star.merchant.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存的大小与清理（内部缓存目录和外部缓存目录）
 */
public class CacheUtils {

    /**
     * 缓存大小，如 "0K"、"1.25MB"
     */
    public static String getCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir());
        // The external cache can be null when storage is unavailable; sizeOf counts it as 0.
        size += sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * 清除缓存目录里的所有内容
     */
    public static void clearCache(Context context) {
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, and such a directory counts as empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void clearDir(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Subdirectories are emptied first because File.delete only removes empty
                // directories; the two cache roots themselves are kept.
                clearDir(child);
            }
            // A failed delete is ignored.
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        double kb = bytes / 1024.0;
        // Anything under 1024 bytes is reported as "0K".
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            // Two decimals, rounded half up, trailing zeros dropped: 1536 bytes gives "1.5KB" and
            // 2048 gives "2KB", while 1310720 bytes is 1280 KB and goes on to "1.25MB".
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "KB";
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "MB";
        }
        return new BigDecimal(mb / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + "GB";
    }
}
