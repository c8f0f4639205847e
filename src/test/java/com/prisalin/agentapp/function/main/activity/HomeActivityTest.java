/*
 * Robolectric test of the home screen against the seeded backend started by startForPrograms. It
 * logs in, waits until the grid, SMS balance and banner have all arrived, and checks the dashboard
 * figures. It then reads the grid's tile labels in order and clicks each tile to check which
 * activity it starts. The @After hook calls LoginActivityTest's forgetLogin so login state does
 * not carry into other tests.
 */
package com.prisalin.agentapp.function.main.activity;

import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.loginToHome;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.activity.DeliveryListActivity;
import com.prisalin.agentapp.function.delivery.activity.InformationRecordActivity;
import com.prisalin.agentapp.function.ex_warehouse.activity.ExWarehouseActivity;
import com.prisalin.agentapp.function.in_warehouse.activity.InWarehouseActivity;
import com.prisalin.agentapp.function.problemexpress.activity.ProblemExpressActivity;
import com.prisalin.agentapp.function.sendsms.activity.SendSmsNewActivity;
import com.prisalin.agentapp.function.user.activity.LoginActivityTest;
import com.prisalin.agentapp.function.userlist.activity.UserListActivity;
import com.prisalin.backend.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 首页：数据中心的数字来自替身后台，菜单格按账号的菜单排出，点每一格打开它的界面 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeActivityTest {

  @After
  public void forgetLogin() {
    new LoginActivityTest().forgetLogin();
  }

  /**
   * Assumes the id exists and is a TextView; otherwise the cast or getText throws.
   */
  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void dashboardShowsTheBackendsFiguresAndTilesOpenTheirScreens() throws Exception {
    StandInServer.startForPrograms();
    Intent intent = loginToHome();
    // The activity is built from the intent that loginToHome returns, so it opens with that
    // login's extras.
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    RecyclerView grid = home.findViewById(R.id.home_gv);
    // The three conditions are awaited together, so none of the assertions below reads a value
    // that has not arrived yet.
    waitFor(() -> grid.getAdapter().getItemCount() > 0 && text(home, R.id.tv_balance_sms).length() > 0
        && text(home, R.id.banner_title).length() > 0);
    // The grid is measured and laid out by hand so it binds child views. The 4000-pixel height
    // leaves room for all nine tiles, which getChildCount and getChildAt rely on.
    grid.measure(0, 0);
    grid.layout(0, 0, 1080, 4000);

    // seed: the carousel's one banner, 20 SMS left, one complaint waiting, one parcel still in the station
    assertEquals("寄件请到柜台登记", text(home, R.id.banner_title));
    assertEquals("20", text(home, R.id.tv_balance_sms));
    assertEquals("1", text(home, R.id.tv_complain_wait));
    assertEquals("1", text(home, R.id.tv_in_store));

    // the seed's menus 6,7,8,5,9,11,12,13 and the "more" tile last
    List<String> names = new ArrayList<>();
    for (int i = 0; i < grid.getChildCount(); i++) {
      names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_home)).getText().toString());
    }
    assertEquals(Arrays.asList("入库", "出库", "派件列表", "发送短信", "包裹移库", "客户列表", "通知记录", "问题件", "更多"), names);
    List<Class<?>> opens = Arrays.asList(InWarehouseActivity.class, ExWarehouseActivity.class, DeliveryListActivity.class,
        SendSmsNewActivity.class, ChangeLocationActivity.class, UserListActivity.class, InformationRecordActivity.class,
        ProblemExpressActivity.class, AddApplicationActivity.class);
    // getNextStartedActivity consumes the intent each click starts, so each pass sees only its own
    // tile's intent. The tile label is the assertion message, naming the tile that opened the
    // wrong screen.
    for (int i = 0; i < opens.size(); i++) {
      grid.getChildAt(i).performClick();
      Intent started = shadowOf(home).getNextStartedActivity();
      assertEquals(names.get(i), opens.get(i).getName(), started.getComponent().getClassName());
    }
    // 点过“更多”，格子里仍是八个菜单加“更多”
    assertEquals(9, grid.getAdapter().getItemCount());
  }
}
