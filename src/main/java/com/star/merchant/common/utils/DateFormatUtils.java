/*
 * Formats dates with SimpleDateFormat and reads parts of the current date from Calendar, using the
 * default locale and time zone.
 */
package com.star.merchant.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateFormatUtils {
    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

    public static String getStringByFormat(Date date, String format) {
        // A new formatter is made for each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * 按格式取当前时间
     */
    public static String getCurrentDate(String format) {
        return getStringByFormat(new Date(), format);
    }

    /**
     * 今天是几号
     */
    public static int getCurrentDate() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 当前月份（1-12）
     */
    public static int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 今天星期几，1为星期一，7为星期日
     */
    public static int getDayOfWeek() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1 and Monday as 2, so subtracting one maps Monday to 1 and
        // Saturday to 6, and Sunday is set to 7 on its own.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /**
     * 最近 days 天的日期（yyyy-MM-dd），第 0 个是今天，往前依次一天
     */
    public static String[] getPastDates(int days) {
        // days = 3 gives today, yesterday and the day before; stepping the Calendar back one day
        // handles month and year ends. 0 gives an empty array, and a negative count throws.
        String[] dates = new String[days];
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < days; i++) {
            dates[i] = getStringByFormat(c.getTime(), dateFormatYMD);
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return dates;
    }
}
