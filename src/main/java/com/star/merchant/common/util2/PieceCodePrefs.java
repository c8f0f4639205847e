/*
 * Writes pickup codes into the private preferences file that PreferenceUtils reads, either alone
 * or together with a date stored under the key plus DATE_SUFFIX. A dated entry is later treated as
 * empty on any other day, while an undated one is kept until it is overwritten.
 */
package com.star.merchant.common.util2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存上一次使用的取件码。带日期保存的取件码只在当天有效（见 PreferenceUtils.getString）
 */
public class PieceCodePrefs {
    /** 取件码保存在这个文件里，PreferenceUtils 从同一文件读取 */
    static final String FILE_NAME = "piece_code";
    /** 保存日期的 key 后缀 */
    static final String DATE_SUFFIX = "_date";

    private static PieceCodePrefs instance;
    private final SharedPreferences preferences;

    private PieceCodePrefs(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PieceCodePrefs getInstance(Context context) {
        if (instance == null) {
            instance = new PieceCodePrefs(context);
        }
        return instance;
    }

    public void put(String key, String value) {
        // Removing the date key in the same edit turns an older dated entry into an undated one,
        // so later reads return it on any day.
        preferences.edit().putString(key, value).remove(key + DATE_SUFFIX).apply();
    }

    /**
     * 保存取件码及其日期（如 DateUtils.getToday()）
     */
    public void put(String key, String value, String date) {
        // Value and date are written in one edit, so a read never sees one without the other.
        preferences.edit().putString(key, value).putString(key + DATE_SUFFIX, date).apply();
    }
}
