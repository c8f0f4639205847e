package com.prisalin.agentapp.function.ex_warehouse.activity;

import static com.prisalin.agentapp.function.delivery.StationParcels.arriveWithPickCode;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.loginToHome;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prisalin.agentapp.function.delivery.net.DeleteShipReq;
import com.prisalin.agentapp.function.delivery.net.DeleteShipRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp.function.user.activity.LoginActivityTest;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.net.http.HttpTask;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** 出库：手持终端扫描签收；随运单号带来的取件码、手机号要对得上 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExWarehouseActivityTest {

  @Before
  public void logIn() throws Exception {
    StandInServer.startForPrograms();
    loginToHome();
  }

  @After
  public void forgetLogin() {
    new LoginActivityTest().forgetLogin();
  }

  /** 测试入库的件删掉，别的测试仍只见种子里的件 */
  public static void remove(String... shipIds) throws InterruptedException {
    boolean[] deleted = new boolean[1];
    DeliveryNetManager.deleteShip(new HttpTask<DeleteShipReq, DeleteShipRes>(null) {
      @Override
      public void onTrueMsg(DeleteShipReq req, DeleteShipRes res) {
        deleted[0] = true;
      }
    }, Arrays.asList(shipIds));
    waitFor(() -> deleted[0]);
  }

  @Test
  public void hardwareScanSignsTheParcel() throws Exception {
    arriveWithPickCode("ZT6300000001", "13733330001", "4-1-001");
    ShadowBuild.setModel("i6310");
    ExWarehouseActivity screen = Robolectric.buildActivity(ExWarehouseActivity.class).setup().get();
    byte[] code = "ZT6300000001".getBytes();
    screen.sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA").putExtra("barcode", code).putExtra("length", code.length));
    waitFor(() -> "签收成功".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
    // 已签收的件再签被拒
    assertEquals("ZT6300000001该运单已签收", sign("ZT6300000001", "", "").getMessage());
    remove("ZT6300000001");
  }

  @Test
  public void aPickCodeOrPhoneSentWithTheWaybillMustBeTheParcels() throws Exception {
    arriveWithPickCode("ZT6300000002", "13733330002", "4-1-002");
    assertEquals("取件码与运单不符", sign("ZT6300000002", "4-1-009", "").getMessage());
    assertEquals("手机号与运单不符", sign("ZT6300000002", "", "13733339999").getMessage());
    assertTrue(sign("ZT6300000002", "4-1-002", "13733330002").isResult());
    remove("ZT6300000002");
  }

  private static SignScanRes.Response sign(String shipId, String pickCode, String phone) throws InterruptedException {
    SignScanRes.Response[] out = new SignScanRes.Response[1];
    SignNetManager.signScanRequest(new HttpTask<SignScanReq, SignScanRes>(null) {
      @Override
      public void onTrueMsg(SignScanReq req, SignScanRes res) {
        out[0] = res.getBody();
      }
    }, "express_zhongtong", pickCode, phone, shipId);
    waitFor(() -> out[0] != null);
    return out[0];
  }
}
