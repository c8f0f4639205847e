/*
 * Drives the collect-payment screen end to end against StandInServer. A login is completed first,
 * then the waybill, fee and courier are filled in and the next-step button is pressed. The test
 * passes when the screen starts ReceiverMoneyNextActivity carrying a collection code and the fee
 * exactly as it was typed.
 */
package com.prisalin.agentapp.function.main.activity;

import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.login;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.user.activity.LoginActivity;
import com.prisalin.agentapp.function.user.activity.LoginActivityTest;
import com.prisalin.backend.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 在线收款：绑定过支付宝的门店（种子第二个营业账号）填好运单和运费，替身给出收款码，进收款码页 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReceiverMoneyActivityTest {

  @After
  public void forgetLogin() {
    new LoginActivityTest().forgetLogin();
  }

  @Test
  public void stationWithAlipayBoundGetsThePaymentCodePage() throws Exception {
    StandInServer.startForPrograms();
    LoginActivity login = login("13800000003", "123456");
    // Login counts as done once LoginActivity has started its next screen. The collect screen is
    // built only after that, so it runs as the logged-in station.
    waitFor(() -> shadowOf(login).getNextStartedActivity() != null);

    ReceiverMoneyActivity screen = Robolectric.buildActivity(ReceiverMoneyActivity.class).setup().get();
    ((EditText) screen.findViewById(R.id.et_no)).setText("YD1234567890123");
    ((EditText) screen.findViewById(R.id.et_money)).setText("12.5");
    // The courier is not typed in. Tapping it starts a picker, and the picker's reply is handed
    // back through receiveResult with an express extra.
    screen.findViewById(R.id.tv_express).performClick();
    shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 0, new Intent().putExtra("express", "韵达"));
    screen.findViewById(R.id.btn_next_step).performClick();

    // A one-element array lets the lambda store the started Intent, because a lambda can only
    // capture effectively final locals.
    Intent[] next = new Intent[1];
    waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
    assertEquals(ReceiverMoneyNextActivity.class.getName(), next[0].getComponent().getClassName());
    assertTrue(next[0].getStringExtra("code"), next[0].getStringExtra("code").startsWith("alipay://collect?orderNo="));
    // The fee text passes through untouched, so 12.5 arrives as the string 12.5 and not as a
    // reformatted amount.
    assertEquals("12.5", next[0].getStringExtra("express_money"));
  }
}
