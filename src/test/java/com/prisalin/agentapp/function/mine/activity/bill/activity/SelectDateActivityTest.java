/*
 * Checks what SelectDateActivity hands back when the done button is pressed. Month mode returns
 * the current month straight away. After switching to day mode, each invalid range produces a
 * toast and keeps the screen open. Only a valid range finishes the screen, returning the start and
 * end joined by a comma.
 */
package com.prisalin.agentapp.function.mine.activity.bill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.prisalin.agentapp.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** 账单时间：按月完成时交回所选月份；按日时未选结束日期或结束早于开始都不交回 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SelectDateActivityTest {

  @Test
  public void doneReturnsTheChosenMonth() {
    SelectDateActivity screen = Robolectric.buildActivity(SelectDateActivity.class).setup().get();
    screen.findViewById(R.id.right).performClick();
    Calendar now = Calendar.getInstance();
    assertTrue(screen.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    assertEquals("month", shadowOf(screen).getResultIntent().getStringExtra("type"));
    // Calendar counts months from zero, hence the plus one. The month is not zero-padded, so the
    // fifth month gives year-5.
    assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1),
        shadowOf(screen).getResultIntent().getStringExtra("date"));
  }

  @Test
  public void dayRangeNeedsAnEndNotBeforeTheStart() {
    SelectDateActivity screen = Robolectric.buildActivity(SelectDateActivity.class).setup().get();
    screen.findViewById(R.id.tv_change_mode).performClick();
    screen.findViewById(R.id.right).performClick();
    // The toast is read only after the main looper has run, so that anything posted by the click
    // has been shown.
    ShadowLooper.idleMainLooper();
    assertEquals("请选择结束日期", ShadowToast.getTextOfLatestToast());
    assertFalse(screen.isFinishing());

    ((TextView) screen.findViewById(R.id.tv_day_start)).setText("2026-5-10");
    ((TextView) screen.findViewById(R.id.tv_day_end)).setText("2026-5-9");
    screen.findViewById(R.id.right).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("结束日期不得小于开始日期", ShadowToast.getTextOfLatestToast());

    ((TextView) screen.findViewById(R.id.tv_day_end)).setText("2026-9-1");
    screen.findViewById(R.id.right).performClick();
    ShadowLooper.idleMainLooper();
    // An end about four months after the start fails the span check, even though the two dates are
    // in order.
    assertEquals("只支持查询三个月跨度的记录", ShadowToast.getTextOfLatestToast());
    assertFalse(screen.isFinishing());

    ((TextView) screen.findViewById(R.id.tv_day_end)).setText("2026-8-1");
    screen.findViewById(R.id.right).performClick();
    // An end within three months of the start passes every check and is returned joined to the
    // start by a comma.
    assertEquals("2026-5-10,2026-8-1", shadowOf(screen).getResultIntent().getStringExtra("date"));
  }
}
