/*
 * Tests moving a parcel to a new shelf. A parcel arrives with a pick code, and the scanner
 * broadcast fills the screen from the backend's record. Submitting a new pick code must then
 * change what the backend returns for that waybill. A second test checks that a parcel with no
 * pick code still shows its masked receiver phone. Each test logs in first, forgets the login
 * after, and removes its parcel from the backend.
 */
package com.prisalin.agentapp.function.main.activity;

import static com.prisalin.agentapp.function.delivery.StationParcels.arriveWithPickCode;
import static com.prisalin.agentapp.function.ex_warehouse.activity.ExWarehouseActivityTest.remove;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.loginToHome;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.main.net.GetShipInfoByShipIdReq;
import com.prisalin.agentapp.function.main.net.GetShipInfoByShipIdRes;
import com.prisalin.agentapp.function.main.net.manager.ChangeLocationManager;
import com.prisalin.agentapp.function.user.activity.LoginActivityTest;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.net.http.HttpTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** 包裹移库：扫描运单带出收件人和取件码，填新取件码提交，再查这件就是新取件码 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ChangeLocationActivityTest {

  @After
  public void forgetLogin() {
    new LoginActivityTest().forgetLogin();
  }

  @Test
  public void scannedParcelMovesToTheNewShelf() throws Exception {
    StandInServer.startForPrograms();
    loginToHome();
    arriveWithPickCode("ZT6400000001", "13744440001", "5-1-001");
    // Set before the activity is built; the waybill then arrives as an ACTION_DECODE_DATA
    // broadcast with its bytes and length.
    ShadowBuild.setModel("i6310");
    ChangeLocationActivity screen = Robolectric.buildActivity(ChangeLocationActivity.class).setup().get();
    byte[] code = "ZT6400000001".getBytes();
    screen.sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA").putExtra("barcode", code).putExtra("length", code.length));
    EditText pickCode = screen.findViewById(R.id.et_piece_code);
    // The lookup after the scan is asynchronous, so the test waits for the stored pick code to
    // appear.
    waitFor(() -> "5-1-001".equals(pickCode.getText().toString()));
    assertEquals("5-1-001", pickCode.getText().toString());

    // Replaces the looked-up code with the new shelf before submitting.
    pickCode.setText("7-2-001");
    screen.findViewById(R.id.btn_template_submit).performClick();
    waitFor(() -> "移库成功".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("移库成功", ShadowToast.getTextOfLatestToast());

    // Holds the response; it is written from the callback and stays null until the response
    // arrives.
    GetShipInfoByShipIdRes.Response[] now = new GetShipInfoByShipIdRes.Response[1];
    // Asks the backend directly rather than the screen, so the check sees the stored code; the
    // second argument is left empty.
    ChangeLocationManager.getShipInfoByHttp(new HttpTask<GetShipInfoByShipIdReq, GetShipInfoByShipIdRes>(null) {
      @Override
      public void onTrueMsg(GetShipInfoByShipIdReq req, GetShipInfoByShipIdRes res) {
        now[0] = res.getBody();
      }
    }, "ZT6400000001", "");
    waitFor(() -> now[0] != null);
    assertEquals("7-2-001", now[0].getData().getPickCode());
    remove("ZT6400000001");
  }

  @Test
  public void scannedParcelWithoutPickCodeShowsItsReceiver() throws Exception {
    StandInServer.startForPrograms();
    loginToHome();
    // Arrives with a null pick code.
    arriveWithPickCode("ZT6400000002", "13744440002", null);
    ShadowBuild.setModel("i6310");
    ChangeLocationActivity screen = Robolectric.buildActivity(ChangeLocationActivity.class).setup().get();
    byte[] code = "ZT6400000002".getBytes();
    screen.sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA").putExtra("barcode", code).putExtra("length", code.length));
    EditText phone = screen.findViewById(R.id.et_phone);
    try {
      // The phone field filling in is the sign that the lookup returned.
      waitFor(() -> !phone.getText().toString().isEmpty());
      // Masked to the first three and last four digits: 13744440002 becomes 137****0002.
      assertEquals("137****0002", phone.getText().toString());
      assertEquals("", ((EditText) screen.findViewById(R.id.et_piece_code)).getText().toString());
    } finally {
      // Runs even when an assertion fails, so the parcel never lingers for other tests.
      remove("ZT6400000002");
    }
  }
}
