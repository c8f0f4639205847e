/*
 * Singleton reader over the same preferences file that PieceCodePrefs writes, applying the
 * same-day rule to dated entries.
 */
package com.star.merchant.common.util2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读取 PieceCodePrefs 保存的取件码
 */
public class PreferenceUtils {
    private static PreferenceUtils instance;
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PieceCodePrefs.FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUtils(context);
        }
        return instance;
    }

    /**
     * 取保存的值；带日期保存而日期不是今天的，视为没有，返回空串
     */
    public String getString(String key) {
        // An entry saved without a date has no date key and is returned as stored. A dated entry
        // is returned only while its date string equals DateUtils.getToday(), so writer and reader
        // must use the same date format. A missing key gives "".
        String date = preferences.getString(key + PieceCodePrefs.DATE_SUFFIX, null);
        if (date != null && !date.equals(DateUtils.getToday())) {
            return "";
        }
        return preferences.getString(key, "");
    }
}
