/*
 * Logs in to a seeded account that has one refused pick-up and opens ReceiverListActivity. The
 * refused tab is clicked, and the test waits until its label shows one row. Before the screen
 * opens, System.out is teed into a buffer, so tapping the row's SMS button can be checked against
 * the printed message naming the sender, station, address and phone. The original stream is held
 * in a field and restored after the test along with the login.
 */
package com.prisalin.agentapp.function.receiver.activity;

import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.login;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.user.activity.LoginActivity;
import com.prisalin.agentapp.function.user.activity.LoginActivityTest;
import com.prisalin.backend.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 揽件列表：选中“已拒收”才加载它的行；拒收短信发到寄件人手机，写明本站名称、地址和电话 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReceiverListActivityTest {

  private final PrintStream out = System.out;

  @After
  public void forgetLogin() {
    System.setOut(out);
    new LoginActivityTest().forgetLogin();
  }

  @Test
  public void rejectedTabLoadsWhenSelectedAndItsSmsReachesTheSender() throws Exception {
    StandInServer.startForPrograms();
    // 种子第二个营业账号有一件已拒收的揽件
    LoginActivity login = login("13800000003", "123456");
    // Waiting for the login screen to start its next activity ensures login has finished before
    // the list queries run.
    waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
    ByteArrayOutputStream sms = new ByteArrayOutputStream();
    // Every byte goes both to the buffer and to the real stream, so output still reaches the test
    // log; the PrintStream flushes on each write and encodes as UTF-8.
    System.setOut(new PrintStream(new OutputStream() {
      @Override
      public void write(int b) {
        sms.write(b);
        out.write(b);
      }
    }, true, "UTF-8"));

    ReceiverListActivity screen = Robolectric.buildActivity(ReceiverListActivity.class).setup().get();
    TextView tab = screen.findViewById(R.id.tv_tab_refuse);
    tab.performClick();
    ListView rows = screen.findViewById(R.id.lv_refuse_receiver);
    // The tab label's count changes only after the refused rows load, so the test waits on the
    // label rather than on the list.
    waitFor(() -> "已拒收(1)".equals(tab.getText().toString()));
    assertEquals("已拒收(1)", tab.getText().toString());

    View row = rows.getAdapter().getView(0, null, rows);
    row.findViewById(R.id.iv_send_sms).performClick();
    String text = "[stand-in SMS] to 13900000031: 您寄的快递已被拒收，请到城南驿站（城南路6号）取回，联系电话13800000003";
    waitFor(() -> sms.toString().contains(text));
    // Passing the buffer as the assertion message shows everything that was printed if the
    // expected line is missing.
    assertTrue(sms.toString(), sms.toString().contains(text));
  }
}
