/*
 * Drives DeliveryListActivity's tabs against the StandInServer backend, which is reset before and
 * after each test. Each test logs in, arrives parcels and then polls find on a tab's ListView
 * until rows move between tabs. Notifying a row moves it from not-informed to not-taken; signing
 * out removes it; sending moves it to the sending tab. Tab counts are parsed from label digits and
 * compared before and after each action. HomeActivity and MonthStatisticsActivity check the SMS
 * balance, stock counts and monthly totals. Other tests cover phone editing, opening details, and
 * ticks that must follow their parcel and skip rows hidden by a filter.
 */
package com.prisalin.agentapp.function.delivery.activity;

import static com.prisalin.agentapp.function.delivery.StationParcels.arrive;
import static com.prisalin.agentapp.function.delivery.StationParcels.find;
import static com.prisalin.agentapp.function.delivery.StationParcels.row;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.loginToHome;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.StationParcels;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.main.activity.HomeActivity;
import com.prisalin.agentapp.function.main.net.MovePackReq;
import com.prisalin.agentapp.function.main.net.MovePackRes;
import com.prisalin.agentapp.function.main.net.manager.ChangeLocationManager;
import com.star.merchant.common.net.http.HttpTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 派件列表：入库的件在未通知页，通知后（扣两条短信）到待自提页，一件签收出库、一件派送后签收，页签件数随之减少，月统计计入；行里改手机号、点行看详情 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeliveryListActivityTest {

  @Before
  @After
  public void seeded() throws Exception {
    StationParcels.seeded();
  }

  /**
   * Reads a TextView's current text from an activity by id.
   */
  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /** 页签上的件数 */
  private static int count(Activity a, int tab) {
    // Strips every non-digit from the tab label, so a label like "待自提(3)" gives 3; a label with no
    // digits makes parseInt throw.
    return Integer.parseInt(text(a, tab).replaceAll("\\D", ""));
  }

  @Test
  public void notifiedParcelsWaitForPickUpOneIsSignedOutOneSentAndTheMonthCountsThem() throws Exception {
    Intent home = loginToHome();
    // Two parcels arrive, with pick codes 3-1-000 and 3-1-002.
    arrive("ZT700000001", "13711112222", "ZT700000002", "13711113333");
    ActivityController<DeliveryListActivity> list = Robolectric.buildActivity(DeliveryListActivity.class).setup();
    DeliveryListActivity screen = list.get();
    ListView notInformed = screen.findViewById(R.id.lv_no_inform);
    // Waits on the second shipment, relying on both arriving in the same request.
    waitFor(() -> find(notInformed, "ZT700000002") >= 0);
    for (String shipId : new String[]{"ZT700000001", "ZT700000002"}) {
      // The row comes from the adapter, so the click goes through the adapter's own listener.
      row(notInformed, shipId).findViewById(R.id.iv_send_sms).performClick();
      // Each notice takes its row off this tab; waiting after each one keeps the two requests in
      // sequence.
      waitFor(() -> find(notInformed, shipId) < 0);
    }

    // tv_no_mine is the not-taken tab label; clicking it switches pages.
    screen.findViewById(R.id.tv_no_mine).performClick();
    ListView notTaken = screen.findViewById(R.id.lv_no_take);
    waitFor(() -> find(notTaken, "ZT700000001") >= 0 && find(notTaken, "ZT700000002") >= 0);
    // The count is taken here so later checks are relative to it, whatever the seed holds.
    int notTakenCount = count(screen, R.id.tv_no_mine);
    row(notTaken, "ZT700000001").findViewById(R.id.iv_complete).performClick();
    // Signing out asks for confirmation in a dialog first.
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
    waitFor(() -> find(notTaken, "ZT700000001") < 0);
    assertEquals(-1, find(notTaken, "ZT700000001"));
    assertEquals(notTakenCount - 1, count(screen, R.id.tv_no_mine));

    // 两条通知各扣一条；已通知未取的件仍在库（种子一件在库、一件已签收）
    HomeActivity dashboard = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    // Waits for both notice deductions to reach the dashboard before reading its numbers.
    waitFor(() -> text(dashboard, R.id.tv_balance_sms).equals("18"));
    assertEquals("18", text(dashboard, R.id.tv_balance_sms));
    // In store: the seeded parcel plus ZT700000002, since ZT700000001 has been signed out.
    assertEquals("2", text(dashboard, R.id.tv_in_store));
    // Out of store: the seeded signed parcel plus ZT700000001.
    assertEquals("2", text(dashboard, R.id.tv_out_store));

    // iv_send hands the parcel to delivery, moving it off the not-taken tab.
    row(notTaken, "ZT700000002").findViewById(R.id.iv_send).performClick();
    waitFor(() -> find(notTaken, "ZT700000002") < 0);
    assertEquals(notTakenCount - 2, count(screen, R.id.tv_no_mine));
    screen.findViewById(R.id.tv_no_send).performClick();
    ListView sending = screen.findViewById(R.id.lv_no_send);
    waitFor(() -> find(sending, "ZT700000002") >= 0);
    // The one sending parcel sits at position 0.
    assertEquals(0, find(sending, "ZT700000002"));

    // 本月：两条通知都发出，派送中一件
    MonthStatisticsActivity month = Robolectric.buildActivity(MonthStatisticsActivity.class).setup().get();
    waitFor(() -> text(month, R.id.tv_sms_send_count).equals("2"));
    // Joins three counters: one parcel sending, two notices sent, two sent successfully.
    assertEquals("1 2 2", text(month, R.id.tv_order_send) + " " + text(month, R.id.tv_sms_send_count) + " " + text(month, R.id.tv_sms_success_count));

    // 派送中的件签收，页签少一件
    int sendingCount = count(screen, R.id.tv_no_send);
    // iv_send_true signs a sending parcel, again behind a confirm dialog.
    row(sending, "ZT700000002").findViewById(R.id.iv_send_true).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
    waitFor(() -> find(sending, "ZT700000002") < 0);
    assertEquals(sendingCount - 1, count(screen, R.id.tv_no_send));
    // Destroying the controller ends the list screen before the backend reset.
    list.destroy();
  }

  @Test
  public void aRowTakesANewPhoneAndOpensTheParcelsDetail() throws Exception {
    loginToHome();
    arrive("ZT700000003", "13711114444");
    // visible() attaches the window so the ListView lays out real child rows, which getChildAt(0)
    // below needs.
    ActivityController<DeliveryListActivity> list = Robolectric.buildActivity(DeliveryListActivity.class).setup().visible();
    DeliveryListActivity screen = list.get();
    ListView notInformed = screen.findViewById(R.id.lv_no_inform);
    // Also waits for an on-screen child, because the phone edit uses that view, not a fresh
    // getView row.
    waitFor(() -> find(notInformed, "ZT700000003") == 0 && notInformed.getChildCount() > 0);

    // 改手机号：点图标后输入框得焦点，输满 11 位即提交
    notInformed.getChildAt(0).findViewById(R.id.iv_change_phone).performClick();
    ((EditText) notInformed.getChildAt(0).findViewById(R.id.et_phone)).setText("13799990000");
    // Entering 11 digits submits the new phone; the wait ends when the adapter's item holds it.
    waitFor(() -> "13799990000".equals(((OrderDetailInfo) notInformed.getAdapter().getItem(0)).getRecePhone()));
    assertEquals("13799990000", ((OrderDetailInfo) notInformed.getAdapter().getItem(0)).getRecePhone());
    // Clicking ll_group opens the parcel's detail screen.
    row(notInformed, "ZT700000003").findViewById(R.id.ll_group).performClick();

    // The started intent is captured and used to build the detail screen here.
    Intent opened = shadowOf(screen).getNextStartedActivity();
    NotInformDetailActivity detail = Robolectric.buildActivity(NotInformDetailActivity.class, opened).setup().get();
    assertEquals("ZT700000003", text(detail, R.id.tv_shipId));
    // The detail shows the parcel as not yet notified.
    assertEquals("未通知", text(detail, R.id.tv_status));
    list.destroy();
  }

  @Test
  public void aTickedParcelStaysTickedWhenARowAboveItIsSignedOut() throws Exception {
    loginToHome();
    arrive("ZT700000004", "13711115555", "ZT700000005", "13711116666");
    ActivityController<DeliveryListActivity> list = Robolectric.buildActivity(DeliveryListActivity.class).setup();
    DeliveryListActivity screen = list.get();
    ListView notInformed = screen.findViewById(R.id.lv_no_inform);
    waitFor(() -> find(notInformed, "ZT700000005") >= 0);
    for (String shipId : new String[]{"ZT700000004", "ZT700000005"}) {
      row(notInformed, shipId).findViewById(R.id.iv_send_sms).performClick();
      waitFor(() -> find(notInformed, shipId) < 0);
    }
    screen.findViewById(R.id.tv_no_mine).performClick();
    ListView notTaken = screen.findViewById(R.id.lv_no_take);
    waitFor(() -> find(notTaken, "ZT700000004") >= 0 && find(notTaken, "ZT700000005") >= 0);
    // Row order comes from the backend, so the upper and lower parcels are worked out instead of
    // assumed.
    String upper = find(notTaken, "ZT700000004") < find(notTaken, "ZT700000005") ? "ZT700000004" : "ZT700000005";
    String lower = upper.equals("ZT700000004") ? "ZT700000005" : "ZT700000004";

    // 勾选下面一件，再把上面一件签收出库：勾仍在下面那件上
    CheckBox tick = row(notTaken, lower).findViewById(R.id.ck_take);
    // The box is marked pressed first so the click reads like a user's touch.
    tick.setPressed(true);
    tick.performClick();
    row(notTaken, upper).findViewById(R.id.iv_complete).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
    waitFor(() -> find(notTaken, upper) < 0);
    // A fresh row for the lower parcel still shows its tick, so the tick is kept per parcel, not
    // per position.
    assertTrue(((CheckBox) row(notTaken, lower).findViewById(R.id.ck_take)).isChecked());
    list.destroy();
  }

  @Test
  public void aTickedRowNotifiedAloneLeavesTheTicksAndTheBulkNotify() throws Exception {
    loginToHome();
    arrive("ZT700000004", "13711115555", "ZT700000005", "13711116666");
    ActivityController<DeliveryListActivity> list = Robolectric.buildActivity(DeliveryListActivity.class).setup();
    DeliveryListActivity screen = list.get();
    ListView notInformed = screen.findViewById(R.id.lv_no_inform);
    waitFor(() -> find(notInformed, "ZT700000004") >= 0 && find(notInformed, "ZT700000005") >= 0);

    // 勾上一件，再点它行里的通知：行走了，勾和一键通知的选择也跟着走
    CheckBox tick = row(notInformed, "ZT700000004").findViewById(R.id.ck_message);
    tick.setPressed(true);
    tick.performClick();
    row(notInformed, "ZT700000004").findViewById(R.id.iv_send_sms).performClick();
    waitFor(() -> find(notInformed, "ZT700000004") < 0);
    // After the ticked row leaves, every remaining parcel row must show no tick; non-parcel items
    // are skipped.
    for (int i = 0; i < notInformed.getAdapter().getCount(); i++) {
      if (!(notInformed.getAdapter().getItem(i) instanceof OrderDetailInfo)) continue;
      assertFalse(((CheckBox) notInformed.getAdapter().getView(i, null, notInformed).findViewById(R.id.ck_message)).isChecked());
    }
    screen.findViewById(R.id.btn_all).performClick();
    // With nothing ticked, the bulk notify shows the check_info_list toast instead of sending.
    assertEquals(screen.getString(R.string.check_info_list), ShadowToast.getTextOfLatestToast());
    list.destroy();
  }

  @Test
  public void aTickedParcelHiddenByTheMovedFilterIsNotTaken() throws Exception {
    loginToHome();
    arrive("ZT700000006", "13711117777", "ZT700000007", "13711118888");
    ActivityController<DeliveryListActivity> list = Robolectric.buildActivity(DeliveryListActivity.class).setup();
    DeliveryListActivity screen = list.get();
    ListView notInformed = screen.findViewById(R.id.lv_no_inform);
    waitFor(() -> find(notInformed, "ZT700000006") >= 0 && find(notInformed, "ZT700000007") >= 0);
    for (String shipId : new String[]{"ZT700000006", "ZT700000007"}) {
      row(notInformed, shipId).findViewById(R.id.iv_send_sms).performClick();
      waitFor(() -> find(notInformed, shipId) < 0);
    }
    boolean[] moved = new boolean[1];
    // Moves ZT700000007 to location 5-1-001 through the backend, so only it counts as moved.
    ChangeLocationManager.movePack(new HttpTask<MovePackReq, MovePackRes>(null) {
      @Override
      public void onTrueMsg(MovePackReq req, MovePackRes res) {
        moved[0] = true;
      }
    }, "express_zhongtong", "5-1-001", "13711118888", "ZT700000007", "");
    waitFor(() -> moved[0]);

    // 待自提页：勾上未移库的一件，切到“已移库”只剩移过的一件，再确认自提：看不见的那件不被取走
    screen.findViewById(R.id.tv_no_mine).performClick();
    ListView notTaken = screen.findViewById(R.id.lv_no_take);
    waitFor(() -> find(notTaken, "ZT700000006") >= 0 && find(notTaken, "ZT700000007") >= 0);
    CheckBox tick = row(notTaken, "ZT700000006").findViewById(R.id.ck_take);
    tick.setPressed(true);
    tick.performClick();
    // Page 1 of TabFactory holds the not-taken tab's filter and bulk buttons.
    View page = DeliveryListActivity.TabFactory.getTab(1).getView();
    page.findViewById(R.id.btn_has_moved).performClick();
    // The moved filter hides the unmoved, ticked ZT700000006.
    assertEquals(-1, find(notTaken, "ZT700000006"));
    page.findViewById(R.id.btn_all).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
    // The hidden tick is not counted, so the confirm finds nothing selected and shows this toast.
    assertEquals("请选择待自提的运单", ShadowToast.getTextOfLatestToast());
    list.destroy();
  }
}
