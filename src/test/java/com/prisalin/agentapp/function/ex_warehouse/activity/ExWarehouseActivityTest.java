/*
 * Drives the check-out screen with a hardware scan. A parcel is made to arrive with a pick code,
 * the device model is set, and the barcode is delivered as an ACTION_DECODE_DATA broadcast. The
 * scanned number must land in the input field, and the field must empty again once the parcel is
 * signed. Login happens before each test and is forgotten after it; remove is shared with other
 * tests to delete the parcels they add.
 */
package com.prisalin.agentapp.function.ex_warehouse.activity;

import static com.prisalin.agentapp.function.delivery.StationParcels.arriveWithPickCode;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.loginToHome;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.net.DeleteShipReq;
import com.prisalin.agentapp.function.delivery.net.DeleteShipRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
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
import org.robolectric.shadows.ShadowLooper;

/** 出库：手持终端扫描签收 */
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
    // Set from the asynchronous callback; it is an array because the anonymous class may not
    // assign a captured local.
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
    // Set before the activity is built; the scan then arrives as a broadcast carrying the barcode
    // bytes under barcode and their count under length.
    ShadowBuild.setModel("i6310");
    ExWarehouseActivity screen = Robolectric.buildActivity(ExWarehouseActivity.class).setup().get();
    byte[] code = "ZT6300000001".getBytes();
    screen.sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA").putExtra("barcode", code).putExtra("length", code.length));
    EditText input = screen.findViewById(R.id.et_no);
    // Runs the queued broadcast on the main looper, so the receiver has filled the field before it
    // is read.
    ShadowLooper.idleMainLooper();
    assertEquals("ZT6300000001", input.getText().toString());
    // 核对通过、签收成功后，输入框与列表清空，等下一件
    waitFor(() -> input.length() == 0);
    assertEquals(0, input.length());
    // Deletes the parcel on the backend so later tests again see only the seeded parcels.
    remove("ZT6300000001");
  }
}
