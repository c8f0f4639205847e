/*
 * Creates one shared instance lazily under the class lock, so concurrent first calls still get a
 * single object. setSP passes the given SharedPreferences to the inherited setPreferences, and
 * because the instance is shared, that choice applies to every caller.
 */
package com.star.merchant.common.utils;

import android.content.SharedPreferences;

import com.star.merchant.common.util2.PrefKeys;

/**
 * SharedPreferences 读写（单例），由 SPManager 指定读写的文件；读写方法同 PrefKeys
 */
public class SpUtils extends PrefKeys {
    private static SpUtils instance;

    public static synchronized SpUtils getInstance() {
        if (instance == null) {
            instance = new SpUtils();
        }
        return instance;
    }

    public void setSP(SharedPreferences sp) {
        setPreferences(sp);
    }
}
