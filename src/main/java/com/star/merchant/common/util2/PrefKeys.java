/*
 * Singleton wrapper around one SharedPreferences object supplied from outside, with typed getters
 * and setters and nested key constants. setPreferences must be called before any read or write,
 * since every method uses the field directly. Writes use apply, so memory is updated at once and
 * disk later.
 */
package com.star.merchant.common.util2;

import android.content.SharedPreferences;

/**
 * SharedPreferences 读写助手（单例），以及各模块使用的 key
 */
public class PrefKeys {
    private static PrefKeys instance;
    /**
     * Null until setPreferences is called; replacing it redirects every later read and write made
     * through the shared instance.
     */
    private SharedPreferences preferences;

    /**
     * 下载相关的 key
     */
    public static class DownloadPrefKeys {
        /** 正在下载的任务 id */
        public static final String DOWNLOAD_ID = "download_id";
        /** 快递公司列表 */
        public static final String EXPRESS_LIST = "express_list";
    }

    public static synchronized PrefKeys getInstance() {
        if (instance == null) {
            instance = new PrefKeys();
        }
        return instance;
    }

    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * 取任意类型的值，没有时为 null
     */
    public Object get(String key) {
        // Looks the key up in the map of all stored entries, so the value comes back with whatever
        // type was stored, or null when it is absent.
        return preferences.getAll().get(key);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * The typed getters return the default when the key is missing, and SharedPreferences throws
     * ClassCastException when the stored value has another type.
     */
    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
