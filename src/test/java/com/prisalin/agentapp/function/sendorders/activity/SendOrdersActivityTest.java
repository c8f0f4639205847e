/*
 * Places a shipping order through SendOrdersActivity. contact() writes each party to the address
 * book through SendOrdersNetManager and reads it back as an AddressInfo. The test feeds the ID
 * card number and both addresses into the screen as activity results, then waits for the freight
 * to be filled in. It picks a goods type and a remark, confirms, and follows the started intent to
 * ReceiverListActivity to find the order in its unsent list. The second test checks that a preset
 * remark appended to typed text is cut to 50 characters.
 */
package com.prisalin.agentapp.function.sendorders.activity;

import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.loginToHome;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListActivity;
import com.prisalin.agentapp.function.receiver.net.ReceiverListRes;
import com.prisalin.agentapp.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp.function.sendorders.net.AddressBookQueryRes;
import com.prisalin.agentapp.function.sendorders.net.AddressRes;
import com.prisalin.agentapp.function.sendorders.net.manager.SendOrdersNetManager;
import com.prisalin.agentapp.function.user.activity.LoginActivityTest;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.net.http.HttpTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 寄件下单：通讯录的寄件人和收件人、备注、身份证号，运费按替身的价目自动查出，下单后进揽件列表的待发货 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SendOrdersActivityTest {

  @After
  public void forgetLogin() {
    new LoginActivityTest().forgetLogin();
  }

  /** 在通讯录里加一个联系人（0 寄件人，1 收件人），返回查到的那一条 */
  private static AddressInfo contact(SendOrdersActivity screen, int type, String name, String province, String city, String county) throws Exception {
    AddressInfo info = new AddressInfo();
    info.setName(name);
    // The phone depends on the type, so sender and receiver records differ.
    info.setPhone(type == 0 ? "13911110000" : "13922220000");
    info.setProvinceCode(province);
    info.setCityCode(city);
    info.setCountyCode(county);
    info.setDetailAddress("示例路" + type + "号");
    // One-element arrays let the anonymous callbacks set values the test polls on, because a
    // captured local must be effectively final.
    boolean[] added = new boolean[1];
    SendOrdersNetManager.addAddressRequest(new HttpTask<Object, AddressRes>(null) {
      @Override
      public void onTrueMsg(Object req, AddressRes res) {
        added[0] = true;
      }
    }, UserPrefs.getUser().agentId, String.valueOf(type), info);
    waitFor(() -> added[0]);
    AddressInfo[] found = new AddressInfo[1];
    SendOrdersNetManager.queryAddressBookRequest(new HttpTask<Object, AddressBookQueryRes>(null) {
      @Override
      public void onTrueMsg(Object req, AddressBookQueryRes res) {
        for (AddressBookQueryRes.Response.DataBean.RowsBean row : res.getBody().getData().getRows()) {
          // Rows are matched by name and converted with the screen as context; if several rows
          // share the name, the last one wins.
          if (name.equals(row.getName())) found[0] = AddressInfo.convertBeanToInfo(row, screen);
        }
      }
    }, type, 1, 50);
    waitFor(() -> found[0] != null);
    return found[0];
  }

  @Test
  public void orderFromTheAddressBookIsPricedPlacedAndWaitsInThePickUpList() throws Exception {
    StandInServer.startForPrograms();
    loginToHome();
    SendOrdersActivity screen = Robolectric.buildActivity(SendOrdersActivity.class).setup().get();
    AddressInfo sender = contact(screen, 0, "寄件人甲", "310000", "310100", "310101");
    AddressInfo receiver = contact(screen, 1, "收件人乙", "110000", "110100", "110101");

    ((EditText) screen.findViewById(R.id.et_real_name)).setText("寄件人甲");
    // 身份证拍照页交回识别出的号码
    screen.findViewById(R.id.iv_camera).performClick();
    // The camera button starts a page, and its result, code 1 with an "idCard" extra, is delivered
    // back as that page would deliver it.
    shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 1, new Intent().putExtra("idCard", "11010519491231002X"));
    ((EditText) screen.findViewById(R.id.et_weight)).setText("2.5");
    screen.findViewById(R.id.iv_send_address).performClick();
    // Address picks return the same way, each with the AddressInfo read from the address book.
    shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 1, new Intent().putExtra("addressInfo", sender));
    screen.findViewById(R.id.iv_receiver_address).performClick();
    shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 1, new Intent().putExtra("addressInfo", receiver));
    assertEquals("11010519491231002X", ((EditText) screen.findViewById(R.id.et_identity_id)).getText().toString());
    // 上海到北京：省外首重 12 元，超出的 1.5 公斤按 2 公斤、每公斤 5 元
    EditText freight = screen.findViewById(R.id.et_freight);
    // Freight is filled asynchronously once both addresses and the weight are known: for 2.5 kg,
    // 12 + 2 × 5 = 22.
    waitFor(() -> freight.getText().length() > 0);
    assertEquals("22", freight.getText().toString());

    screen.findViewById(R.id.tv_good_type).performClick();
    Dialog goods = ShadowDialog.getLatestDialog();
    // Clicks the first goods type through the GridView shadow.
    shadowOf((GridView) goods.findViewById(R.id.gv_type)).performItemClick(0);
    goods.findViewById(R.id.tv_ensure).performClick();
    screen.findViewById(R.id.tv_remarks).performClick();
    Dialog remarks = ShadowDialog.getLatestDialog();
    shadowOf((GridView) remarks.findViewById(R.id.gv_choose)).performItemClick(0);
    remarks.findViewById(R.id.tv_ensure).performClick();
    // Choosing the first preset with nothing typed makes it the whole remark.
    assertEquals("上门前请电话联系", ((TextView) screen.findViewById(R.id.tv_remarks)).getText().toString());

    ((CheckBox) screen.findViewById(R.id.cb_protocol)).setChecked(true);
    screen.findViewById(R.id.btn_ensure_order).performClick();
    Intent[] next = new Intent[1];
    // The assignment inside the lambda keeps the intent that ended the wait, since polling removes
    // it from the queue.
    waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
    assertEquals(ReceiverListActivity.class.getName(), next[0].getComponent().getClassName());

    ReceiverListActivity list = Robolectric.buildActivity(ReceiverListActivity.class, next[0]).setup().get();
    ListView rows = list.findViewById(R.id.lv_no_send_receiver);
    boolean[] listed = new boolean[1];
    // Scans the unsent rows for the receiver's name and records whether that row's remark matches;
    // the flag reflects the last matching row.
    waitFor(() -> {
      for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
        Object row = rows.getAdapter().getItem(i);
        if (row instanceof ReceiverListRes.ReceiverListResponse.DataBean.RowsBean
            && "收件人乙".equals(((ReceiverListRes.ReceiverListResponse.DataBean.RowsBean) row).getReceiverName())) {
          listed[0] = "上门前请电话联系".equals(((ReceiverListRes.ReceiverListResponse.DataBean.RowsBean) row).getSays());
        }
      }
      return listed[0];
    });
    assertTrue("order not in the pick-up list with its remark", listed[0]);
  }

  @Test
  public void aPresetThatPushesTheRemarksPast50IsCutTo50() throws Exception {
    StandInServer.startForPrograms();
    loginToHome();
    SendOrdersActivity screen = Robolectric.buildActivity(SendOrdersActivity.class).setup().get();
    screen.findViewById(R.id.tv_remarks).performClick();
    Dialog remarks = ShadowDialog.getLatestDialog();
    ((EditText) remarks.findViewById(R.id.et_remarks)).setText("放在门卫室请勿敲门".repeat(5));
    shadowOf((GridView) remarks.findViewById(R.id.gv_choose)).performItemClick(0);
    remarks.findViewById(R.id.tv_ensure).performClick();
    assertEquals(("放在门卫室请勿敲门".repeat(5) + "上门前请电话联系").substring(0, 50),
        ((TextView) screen.findViewById(R.id.tv_remarks)).getText().toString());
  }
}
