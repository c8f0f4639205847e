/*
 * Formats dates and times with SimpleDateFormat patterns and reads calendar fields of the current
 * moment. Most formatting methods build a new formatter in the default locale per call and return
 * null, after logging, if formatting throws. Many public methods are aliases that forward to
 * formatCurrentDate, getWeekday or getCalendarDay.
 */
package com.star.merchant.common.util2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {
    /**
     * Combines the 24-hour HH field with the am/pm marker a.
     */
    public static String formatFull12h
            = "MMM dd, yyyy HH:mm:ss a";
    public static String formatDateTime = "yyyy-MM-dd HH:mm:ss";
    public static String formatDate = "yyyy-MM-dd";
    public static String formatYearMonth = "yyyy-MM";
    public static String formatDateMinute = "yyyy-MM-dd HH:mm";
    public static String formatMonthDay = "MM-dd";
    public static String formatMonthDayTime = "MM-dd HH:mm";
    public static String formatTime = "HH:mm:ss";
    public static String formatHourMinute = "HH:mm";
    public static String formatMinuteSecond = "mm:ss";
    public static String formatSecond = "ss";

    /** 日期，如 2024-03-28 */
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    /**
     * Same pattern as DATE_PATTERN.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Also the same pattern as DATE_PATTERN.
     */
    public static final String PATTERN_DATE = "yyyy-MM-dd";
    /** 送达日期 */
    public static final String DELIVERY_DATE_FORMAT = "yyyy-MM-dd";
    /** 日期时间，如 2024-03-28 09:05:00 */
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Same pattern as DEFAULT_PATTERN.
     */
    public static final String defaultPattern = "yyyy-MM-dd HH:mm:ss";
    /** 下单的服务时间 */
    public static final String SERVICE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** 年月，如 2024-03 */
    public static final String MONTH_PATTERN = "yyyy-MM";
    /** 倒计时，如 04:59 */
    public static final String FORMAT_COUNTDOWN = "mm:ss";


    /**
     * Log tag passed to LogUtils when formatting fails.
     */
    private static String tag = "DateFormatUtils";

    /**
     * 获得格式化后的日期
     */
    public static String formatDate(Date date, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        String stringByFormat = null;
        try {
            // An invalid pattern throws in the constructor above, outside this try, while a null
            // date fails here and yields null.
            stringByFormat = sdf.format(date);
        } catch (Exception e) {
            LogUtils.errorTagged(tag, "getStringByFormat", e);
        }
        return stringByFormat;
    }

    /**
     * 获得格式化后的日期
     */
    public static String formatDate(long date, String dateFormat) {
        String stringByFormat = null;
        try {
            // Here the formatter is built inside the try, so a bad pattern also returns null;
            // format(Object) takes the boxed long as milliseconds since the epoch.
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
            stringByFormat = sdf.format(date);
        } catch (Exception e) {
            LogUtils.errorTagged(tag, "getStringByFormat", e);
        }
        return stringByFormat;
    }


    /**
     * 获取当前日期
     *
     * @return 按给定格式的字符型日期
     */
    public static String formatCurrentDate(String dateFormat) {
        String currDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
            GregorianCalendar gc = new GregorianCalendar();
            currDate = sdf.format(gc.getTime());
        } catch (Exception e) {
            LogUtils.errorTagged(tag, "getCurrentDate", e);
        }
        return currDate;
    }

    /**
     * 获取今天是星期几
     *
     * @return 数字型星期，1为星期一，7为星期日
     */
    public static int getWeekday() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar numbers Sunday as 1 through Saturday as 7.
        int today = calendar.get(Calendar.DAY_OF_WEEK);

        // Remaps so Monday is 1: e.g. Wednesday is 4 in Calendar and 3 here, and Sunday becomes 7.
        if (today == Calendar.SUNDAY) {
            return 7;
        }
        return today - 1;
    }

    /**
     * 获取当月日
     */
    public static int getDayOfMonth() {
        Date date = new Date();
        // Same value as getCalendarDay, read through Date instead of Calendar.
        return date.getDate();
    }

    /**
     * 获取当月月份
     *
     */
    public static int getMonth(){
        Calendar c  = Calendar.getInstance();
        return c.get(Calendar.MONTH) + 1; // 注意：1月的数值返回为0  因此这里需要加1
    }

    /**
     * 获取当月日(仅限日字段)
     *
     */
    public static int getCalendarDay(){
        Calendar c  = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 当前时间距明天零点的秒数
     */
    public static Long secondsUntilTomorrow() {
        // Moves to the same time tomorrow, then zeroes the time fields to get tomorrow's midnight
        // in the default time zone.
        Calendar date1 = Calendar.getInstance();
        date1.add(Calendar.DAY_OF_YEAR, 1);
        date1.set(Calendar.HOUR_OF_DAY, 0);
        date1.set(Calendar.SECOND, 0);
        date1.set(Calendar.MINUTE, 0);
        date1.set(Calendar.MILLISECOND, 0);

        long futureTime = date1.getTimeInMillis();
        long nowTime = System.currentTimeMillis();
        // Integer division drops the partial second, e.g. 3600.7 seconds left at 22:59:59.3 give
        // 3600.
        long resultTime = (futureTime - nowTime) / 1000;
        return resultTime;

    }

    public static String[] getLastNDates(int days){
        // Index 0 is today and index i is i days back, each as yyyy-MM-dd; days 0 gives an empty
        // array.
        String [] dates = new String[days];
        for (int i = 0; i < days; i++) {
            dates[i] = getDateDaysAgo(i);
        }

        return dates;
    }

    public static String getDateDaysAgo(int daysAgo){
        Calendar c = Calendar.getInstance();
        // Calendar is lenient by default, so a day of year below 1 rolls into the previous year,
        // e.g. day 1 minus 1 is the last day of last year.
        c.set(Calendar.DAY_OF_YEAR, c.get(Calendar.DAY_OF_YEAR) - daysAgo);
        Date start = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(start);
    }

    /**
     * 按给定格式格式化日期
     */
    public static String format(Date date, String dateFormat) {
        return formatDate(date, dateFormat);
    }

    /**
     * 按给定格式格式化当前时间
     */
    public static String format(String dateFormat) {
        return formatCurrentDate(dateFormat);
    }

    /**
     * This and the next two methods only forward to formatCurrentDate.
     */
    public static String formatDate(String dateFormat) {
        return formatCurrentDate(dateFormat);
    }

    public static String formatNow(String dateFormat) {
        return formatCurrentDate(dateFormat);
    }

    public static String getNowDate(String dateFormat) {
        return formatCurrentDate(dateFormat);
    }

    /**
     * 倒计时的剩余时间，如 299000 毫秒按 mm:ss 为 "04:59"；负数时为空串
     */
    public static String formatCountdown(long millis, String dateFormat) {
        if (millis < 0) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        // 剩余时长不随时区偏移
        sdf.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        return sdf.format(new Date(millis));
    }

    /**
     * 今天的日期，如 2024-03-28
     */
    public static String getToday() {
        return formatCurrentDate(DATE_PATTERN);
    }

    /**
     * 获取今天是星期几，1为星期一，7为星期日
     */
    public static int getWeekDay() {
        // Alias of getWeekday, with the same Monday-is-1 numbering.
        return getWeekday();
    }

    /**
     * 获取当月日
     */
    public static int getDay() {
        return getCalendarDay();
    }

    /**
     * 取件码前缀：今天是星期几（1-7）
     */
    public static int getPrefix() {
        // Same value as getWeekday.
        return getWeekday();
    }

    /**
     * 当前时间（秒）
     */
    public static int getCurrentTime() {
        // Seconds since the epoch, cast to int.
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * 一个非负的随机整数
     */
    public static int getRandomInt() {
        // The bound is exclusive, so results run from 0 to Integer.MAX_VALUE - 1.
        return new java.util.Random().nextInt(Integer.MAX_VALUE);
    }

}
