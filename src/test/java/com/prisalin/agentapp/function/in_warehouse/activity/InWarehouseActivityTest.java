/*
 * Tests the check-in screen under the pick-code rule and send mode saved in the user's prefs. Each
 * test logs in, writes pickMode 5 and smsMode 0 into the stored UserInfo, builds
 * InWarehouseActivity and clears the local waiting table. It then submits parcels through the form
 * and waits for the waiting count to rise after each one. The codes read back from
 * WaitForSendService must count up by one, the search must stay within the logged-in account, and
 * the unified send must empty the table. Parcels added to the backend are removed afterwards, so
 * other tests see only the seed.
 */
package com.prisalin.agentapp.function.in_warehouse.activity;

import static com.prisalin.agentapp.function.delivery.StationParcels.arrive;
import static com.prisalin.agentapp.function.ex_warehouse.activity.ExWarehouseActivityTest.remove;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.loginToHome;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.in_warehouse.db.dao.WaitForSendDao;
import com.prisalin.agentapp.function.in_warehouse.db.service.WaitForSendService;
import com.prisalin.agentapp.function.user.activity.LoginActivityTest;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.model.entity.WaitForSend;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 入库：设置页存的取件码规则和发送方式（pickMode、smsMode）在入库页生效 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class InWarehouseActivityTest {

  @After
  public void forgetLogin() {
    new LoginActivityTest().forgetLogin();
  }

  @Test
  public void pickCodeRuleNumbersArrivalsAndUnifiedSendHoldsThemUntilSentTogether() throws Exception {
    StandInServer.startForPrograms();
    loginToHome();
    // 设置页保存的规则：1-1-0001 自增，统一发送
    UserInfo user = UserPrefs.getUser();
    user.pickMode = "5";
    user.smsMode = "0";
    // Saved before the screen is built, so the rule is already stored when the screen starts.
    UserPrefs.getInstance().saveUser(user);

    InWarehouseActivity screen = Robolectric.buildActivity(InWarehouseActivity.class).setup().get();
    WaitForSendService waiting = new WaitForSendService();
    // Empties the local waiting table so the counts and codes below come only from this test.
    waiting.deleteAllByPhone();
    for (String[] in : new String[][]{{"YT6200000001", "13722220001"}, {"YT6200000002", "13722220002"}}) {
      // Captured on each pass of the loop, so the wait below ends as soon as this parcel's row is
      // stored.
      int before = waiting.getWaitForCount();
      ((EditText) screen.findViewById(R.id.et_ship_no)).setText(in[0]);
      ((EditText) screen.findViewById(R.id.et_phone)).setText(in[1]);
      screen.findViewById(R.id.btn_template_submit).performClick();
      waitFor(() -> waiting.getWaitForCount() > before);
    }
    List<String> codes = new ArrayList<>();
    for (WaitForSend w : waiting.getAllByPhone()) codes.add(w.getPickUpCode());
    assertEquals(2, codes.size());
    assertTrue(codes.toString(), codes.get(0).matches("1-1-\\d{4}"));
    // Worked example: a first code of 1-1-0041 gives substring 0041, and 41 + 1 = 42 is formatted
    // back as 1-1-0042.
    assertEquals(String.format("1-1-%04d", Integer.parseInt(codes.get(0).substring(4)) + 1), codes.get(1));
    assertEquals("待发送：2", ((TextView) screen.findViewById(R.id.tv_msg_count)).getText().toString());
    // 同一台设备上另一个驿站账号的待发送件，手机尾号相同：搜索尾号只找出本账号的
    WaitForSend other = new WaitForSend();
    other.setAgentPhone("13800000002");
    other.setAgentId("A2");
    other.setUserId("U2");
    other.setShipmentId("YT6200000009");
    other.setCompany("圆通");
    other.setPhone("13733330001");
    other.setPickUpCode("2-1-0009");
    assertTrue(new WaitForSendDao().create(other));
    // Searching the shared tail must find this account's arrival but never the other account's
    // row.
    List<WaitForSend> found = waiting.findListAll("0001");
    assertTrue(found.size() > 0);
    for (WaitForSend w : found) assertNotEquals("YT6200000009", w.getShipmentId());
    // Deleted again so the foreign row does not stay in the table for later tests.
    new WaitForSendDao().delete(other);

    // Sends every waiting parcel at once; success shows the toast and empties the table.
    screen.findViewById(R.id.btn_send_msg).performClick();
    waitFor(() -> "入库成功".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("入库成功", ShadowToast.getTextOfLatestToast());
    assertEquals(0, waiting.getWaitForCount());
    remove("YT6200000001", "YT6200000002");
  }

  @Test
  public void arrivalsAfterARefusedUnifiedSendStillCountUp() throws Exception {
    StandInServer.startForPrograms();
    loginToHome();
    UserInfo user = UserPrefs.getUser();
    user.pickMode = "5";
    user.smsMode = "0";
    UserPrefs.getInstance().saveUser(user);
    // Puts the waybill in the station first, so the later unified send of the same number is
    // refused.
    arrive("YT6200000003", "13722220003");

    InWarehouseActivity screen = Robolectric.buildActivity(InWarehouseActivity.class).setup().get();
    WaitForSendService waiting = new WaitForSendService();
    waiting.deleteAllByPhone();
    try {
      record(screen, waiting, "YT6200000003", "13722220003");
      screen.findViewById(R.id.btn_send_msg).performClick();
      // Even the refused send empties the waiting table, and the test waits only for that.
      waitFor(() -> waiting.getWaitForCount() == 0);
      // the waybill was in the station already: the send is refused, then two more arrive
      record(screen, waiting, "YT6200000004", "13722220004");
      record(screen, waiting, "YT6200000005", "13722220005");
      List<String> codes = new ArrayList<>();
      for (WaitForSend w : waiting.getAllByPhone()) codes.add(w.getPickUpCode());
      // The two arrivals after the refusal must still get consecutive codes.
      assertEquals(String.format("1-1-%04d", Integer.parseInt(codes.get(0).substring(4)) + 1), codes.get(1));
    } finally {
      remove("YT6200000003");
    }
  }

  /**
   * Fills in the waybill and phone, submits, and waits until the waiting count exceeds its value
   * from before the click, so the next call starts only after this row is stored.
   */
  private static void record(InWarehouseActivity screen, WaitForSendService waiting, String shipId, String phone) throws InterruptedException {
    int before = waiting.getWaitForCount();
    ((EditText) screen.findViewById(R.id.et_ship_no)).setText(shipId);
    ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
    screen.findViewById(R.id.btn_template_submit).performClick();
    waitFor(() -> waiting.getWaitForCount() > before);
  }
}
