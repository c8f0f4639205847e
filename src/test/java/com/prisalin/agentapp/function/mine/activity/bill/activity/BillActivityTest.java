/*
 * Opens the bill screen after login and feeds it a day range as the date picker would return it.
 * It then checks that every bill in that range is in the adapter and is laid out one row per item,
 * rather than as one row filling the screen.
 */
package com.prisalin.agentapp.function.mine.activity.bill.activity;

import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.loginToHome;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.user.activity.LoginActivityTest;
import com.prisalin.backend.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 账单：选一段日期，这段时间的每一笔都列出，一行一笔 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BillActivityTest {

  @After
  public void forgetLogin() {
    new LoginActivityTest().forgetLogin();
  }

  @Test
  public void everyRowOfTheRangeIsOnScreen() throws Exception {
    StandInServer.startForPrograms();
    loginToHome();
    BillActivity screen = Robolectric.buildActivity(BillActivity.class).setup().get();
    screen.findViewById(R.id.iv_select_data).performClick();
    // 种子里 20001 在十月到十二月有四笔
    shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
        new Intent().putExtra("type", "day").putExtra("date", "2026-10-1,2026-12-14"));
    RecyclerView list = screen.findViewById(R.id.rv_bill);
    // Both conditions are needed, because the adapter can hold four items before the RecyclerView
    // has laid out its children.
    waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 1);
    assertEquals(4, list.getAdapter().getItemCount());
    // 每行只占自己的高度，一屏不止一行，滚到底是最早的一笔
    assertTrue(list.getChildCount() > 1);
    // Position 3 is the last of the four items, so its view holder exists only once layout reaches
    // the bottom of the list.
    list.scrollToPosition(3);
    waitFor(() -> list.findViewHolderForAdapterPosition(3) != null);
    assertEquals("代收运费", ((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv_bill_type)).getText().toString());
  }
}
