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
import com.prisalin.agentapp.function.delivery.net.DeleteShipReq;
import com.prisalin.agentapp.function.delivery.net.DeleteShipRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.in_warehouse.net.ToPieceScanReq;
import com.prisalin.agentapp.function.in_warehouse.net.ToPieceScanRes;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp.function.user.activity.LoginActivityTest;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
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
    ToPieceScanReq.Request.ItemsBean item = new ToPieceScanReq.Request.ItemsBean();
    item.setShipId("ZT900800700");
    item.setCompany("express_zhongtong");
    item.setRecePhone("13700000055");
    item.setPickCode("2-1-001");
    boolean[] arrived = new boolean[1];
    ToPieceNetNewManager.toPieceScanByHttp(new HttpTask<ToPieceScanReq, ToPieceScanRes>(null) {
      @Override
      public void onTrueMsg(ToPieceScanReq req, ToPieceScanRes res) {
        arrived[0] = res.getBody().isResult();
      }
    }, Collections.singletonList(item));
    waitFor(() -> arrived[0]);
    assertTrue("fresh parcel not arrived", arrived[0]);

    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
    TextView overdue = home.findViewById(R.id.tv_warning_overtime);
    waitFor(() -> overdue.getText().toString().matches("\\d+"));

    TimeOutActivity screen = Robolectric.buildActivity(TimeOutActivity.class).setup().get();
    ListView list = screen.findViewById(R.id.lv_time_out);
    List<String> shown = new ArrayList<>();
    waitFor(() -> {
      shown.clear();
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
    int row = 0, rows = list.getAdapter().getCount();
    while (!(list.getAdapter().getItem(row) instanceof OrderDetailInfo)
        || !"ZT300400500".equals(((OrderDetailInfo) list.getAdapter().getItem(row)).getShipId())) row++;
    list.getAdapter().getView(row, null, list).findViewById(R.id.iv_take).performClick();
    Dialog loading = ShadowDialog.getLatestDialog();
    assertTrue("no loading dialog while the notice is sent", loading instanceof LoadingDialog && loading.isShowing());
    waitFor(() -> !loading.isShowing() && list.getAdapter().getCount() == rows - 1);
    assertEquals(rows - 1, list.getAdapter().getCount());

    // 入库的件删掉，别的测试仍只见种子里的件
    boolean[] deleted = new boolean[1];
    DeliveryNetManager.deleteShip(new HttpTask<DeleteShipReq, DeleteShipRes>(null) {
      @Override
      public void onTrueMsg(DeleteShipReq req, DeleteShipRes res) {
        deleted[0] = true;
      }
    }, Collections.singletonList("ZT900800700"));
    waitFor(() -> deleted[0]);
    StationParcels.seeded();
  }
}
