/*
 * Robolectric test of the overdue-parcels screen. It logs in, adds a fresh arrival, and waits for
 * the home dashboard's overdue count to show a number. It then opens TimeOutActivity and checks
 * which seeded parcels are listed and that the count of parcel rows equals the dashboard figure.
 * Sending a notice from a row must show a LoadingDialog and then remove that row. The seed data is
 * restored with StationParcels.seeded at the end.
 */
package com.prisalin.agentapp.function.main.activity;

import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.loginToHome;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.StationParcels;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.user.activity.LoginActivityTest;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 预警超时：列表里是仍在站内、到站超过种子天数的件，条数与首页“预警超时”一致 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TimeOutActivityTest {

  @After
  public void forgetLogin() {
    new LoginActivityTest().forgetLogin();
  }

  @Test
  public void overdueListHoldsOldParcelsStillInStationAndMatchesTheDashboard() throws Exception {
    StandInServer.startForPrograms();
    Intent homeIntent = loginToHome();

    // 刚入库的件不算超时
    StationParcels.arriveWithPickCode("ZT900800700", "13700000055", "2-1-001");

    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
    TextView overdue = home.findViewById(R.id.tv_warning_overtime);
    // Waits for a plain number, since the text is later compared with the list size.
    waitFor(() -> overdue.getText().toString().matches("\\d+"));

    TimeOutActivity screen = Robolectric.buildActivity(TimeOutActivity.class).setup().get();
    ListView list = screen.findViewById(R.id.lv_time_out);
    List<String> shown = new ArrayList<>();
    waitFor(() -> {
      shown.clear();
      // Only OrderDetailInfo items are counted, so other adapter items do not enter the comparison
      // with the dashboard.
      for (int i = 0; i < list.getAdapter().getCount(); i++) {
        if (list.getAdapter().getItem(i) instanceof OrderDetailInfo) shown.add(((OrderDetailInfo) list.getAdapter().getItem(i)).getShipId());
      }
      return !shown.isEmpty();
    });

    // 种子：ZT300400500 十二月一日到站未取，ST400500600 同期到站已签收
    assertTrue(shown.toString(), shown.contains("ZT300400500"));
    assertFalse(shown.toString(), shown.contains("ST400500600"));
    assertFalse(shown.toString(), shown.contains("ZT900800700"));
    assertEquals(overdue.getText().toString(), String.valueOf(shown.size()));
    assertTrue("list hidden behind the loading page", list.isShown());

    // 点一行的通知：回复前加载框挡住别的行，回复后这一行离开列表
    int rows = list.getAdapter().getCount();
    // StationParcels.find gives the adapter position of the parcel's row; the notice button is
    // clicked on a freshly built view for that position.
    list.getAdapter().getView(StationParcels.find(list, "ZT300400500"), null, list).findViewById(R.id.iv_take).performClick();
    Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue("no loading dialog while the notice is sent", loading instanceof LoadingDialog && loading.isShowing());
    // Both parts matter: the dialog closing shows the reply came back, and the count shows the row
    // was dropped.
    waitFor(() -> !loading.isShowing() && list.getAdapter().getCount() == rows - 1);
    assertEquals(rows - 1, list.getAdapter().getCount());

    // 替身后台回到种子：入库的件与发出的通知都不留给别的测试
    StationParcels.seeded();
  }
}
