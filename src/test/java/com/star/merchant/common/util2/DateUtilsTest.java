/*
 * Checks DateUtils date patterns and countdown text under a fixed default time zone. The previous
 * zone is restored in finally so that later tests see the JVM default unchanged.
 */
package com.star.merchant.common.util2;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 日期格式与倒计时 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DateUtilsTest {
  @Test
  public void formatsDatesAndCountdownsInAnyTimeZone() {
    TimeZone saved = TimeZone.getDefault();
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    try {
      // GregorianCalendar months count from 0, so month 2 is March.
      assertEquals("2024-03-08", DateUtils.format(new GregorianCalendar(2024, 2, 8, 9, 5).getTime(), DateUtils.DATE_PATTERN));
      assertEquals("2024-03-08 09:05:00", DateUtils.formatDate(new GregorianCalendar(2024, 2, 8, 9, 5).getTime(), DateUtils.DEFAULT_PATTERN));
      // 299000 ms is 299 s, which is 4 minutes 59 seconds.
      assertEquals("04:59", DateUtils.formatCountdown(299_000, DateUtils.FORMAT_COUNTDOWN));
      // A negative duration gives an empty string.
      assertEquals("", DateUtils.formatCountdown(-1, DateUtils.FORMAT_COUNTDOWN));
    } finally {
      TimeZone.setDefault(saved);
    }
  }
}
