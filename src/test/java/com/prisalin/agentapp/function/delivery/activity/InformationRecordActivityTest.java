/*
 * Checks the notice record screen end to end. Two parcels are made to arrive and are notified
 * through DeliveryNetManager. InformationRecordActivity must then list both under today's date,
 * count them as sent today, open a detail screen on tap, and filter by the date range the date
 * picker hands back. Every network step is asynchronous, so each one is followed by a waitFor on
 * its visible effect before the next step reads the screen.
 */
package com.prisalin.agentapp.function.delivery.activity;

import static com.prisalin.agentapp.function.delivery.StationParcels.arrive;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.loginToHome;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.StationParcels;
import com.prisalin.agentapp.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.star.merchant.common.net.http.HttpTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 通知记录：两条通知按日期分组列出、点开看详情，按日期段查询只列段内的记录；“今日共发送”只数今天的 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InformationRecordActivityTest {

  @Before
  @After
  public void seeded() throws Exception {
    StationParcels.seeded();
  }

  /**
   * Takes shipId and phone pairs, so the argument count must be even; an odd count reaches past
   * the end of the array. Every item goes out under the express_zhongtong company code, and the
   * method returns only after the send callback has fired.
   */
  private static void notifyAll(String... shipIdPhone) throws InterruptedException {
    List<SendMsgReq.SendMsgRequest.ItemsBean> items = new ArrayList<>();
    for (int i = 0; i < shipIdPhone.length; i += 2) {
      SendMsgReq.SendMsgRequest.ItemsBean item = new SendMsgReq.SendMsgRequest.ItemsBean();
      item.setShipId(shipIdPhone[i]);
      item.setCompany("express_zhongtong");
      item.setRecePhone(shipIdPhone[i + 1]);
      items.add(item);
    }
    // A one-element array rather than a local boolean, because the anonymous callback can only
    // capture effectively final variables but may still write into the array.
    boolean[] sent = new boolean[1];
    DeliveryNetManager.sendSmsRequest(new HttpTask<SendMsgReq, SendMsgRes>(null) {
      @Override
      public void onTrueMsg(SendMsgReq req, SendMsgRes res) {
        sent[0] = true;
      }
    }, items, "3");
    waitFor(() -> sent[0]);
  }

  private static String text(View v, int id) {
    return ((TextView) v.findViewById(id)).getText().toString();
  }

  /** 日期选择页的回传：按日查询的 “起,止”，不补零 */
  private static Intent days(Calendar from, Calendar to) {
    // Calendar.MONTH counts from zero, hence the +1; month and day are not zero-padded, and the
    // range is start and end joined by a comma under type day.
    String range = from.get(Calendar.YEAR) + "-" + (from.get(Calendar.MONTH) + 1) + "-" + from.get(Calendar.DAY_OF_MONTH) + ","
        + to.get(Calendar.YEAR) + "-" + (to.get(Calendar.MONTH) + 1) + "-" + to.get(Calendar.DAY_OF_MONTH);
    return new Intent().putExtra("type", "day").putExtra("date", range);
  }

  @Test
  public void noticesAreListedWithTheirDetailAndFoundByDateRange() throws Exception {
    loginToHome();
    arrive("ZT720000001", "13711116666", "ZT720000002", "13711117777");
    notifyAll("ZT720000001", "13711116666", "ZT720000002", "13711117777");

    Activity screen = Robolectric.buildActivity(InformationRecordActivity.class).setup().get();
    RecyclerView list = screen.findViewById(R.id.rv_information);
    waitFor(() -> list.getAdapter().getItemCount() == 2);
    // RecyclerView creates no child views until it is measured and laid out; the 4000-pixel height
    // leaves room for both rows, so getChildAt(0) and getChildAt(1) are not null.
    list.measure(0, 0);
    list.layout(0, 0, 1080, 4000);
    Calendar today = Calendar.getInstance();
    // %tF prints the calendar as year-month-day, which is the form of the date header on the first
    // row.
    assertEquals(String.format("%tF", today), text(list.getChildAt(0), R.id.tv_info_title));
    // The phone keeps its first three and last four digits with four stars between, so 13711117777
    // shows as 137****7777; the first row holds the second notice sent.
    assertEquals("137****7777", text(list.getChildAt(0), R.id.tv_phone));
    assertEquals("今日共发送：2 (失败：0 )", text(screen.getWindow().getDecorView(), R.id.tv_sms_count));
    // Clicking the row's front layout starts the detail screen; getNextStartedActivity hands back
    // that recorded intent.
    list.getChildAt(1).findViewById(R.id.ll_front).performClick();
    Intent detail = shadowOf(screen).getNextStartedActivity();
    assertEquals(InformationDetailActivity.class.getName(), detail.getComponent().getClassName());

    // 日历 -> 日期段：前两天到昨天没有记录，前天到今天两条都在
    screen.findViewById(R.id.right).performClick();
    // The intent started by the calendar button, replayed as the request for both date results
    // below.
    Intent pick = shadowOf(screen).getNextStartedActivity();
    Calendar before = (Calendar) today.clone();
    before.add(Calendar.DAY_OF_MONTH, -2);
    Calendar yesterday = (Calendar) today.clone();
    yesterday.add(Calendar.DAY_OF_MONTH, -1);
    // Both notices were sent today, so a range ending yesterday must empty the list.
    shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, days(before, yesterday));
    waitFor(() -> list.getAdapter().getItemCount() == 0);
    assertEquals(0, list.getAdapter().getItemCount());
    // Widening the range to end today brings both back, so the end day of the range counts as
    // included.
    shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, days(before, today));
    waitFor(() -> list.getAdapter().getItemCount() == 2);
    assertEquals(2, list.getAdapter().getItemCount());
  }
}
