/*
 * Follows one push message from arrival to its detail page. After logging in to the home screen,
 * the test makes the app's process look cached, hands a JSON payload to PushManager.transmit and
 * waits for a system notification. The notification's saved intent then opens GeTuiOneActivity.
 * Each next screen is built from the intent the previous one started: MessageListActivity, then
 * NotificationDetailsActivity after a row click. started() pulls those intents from each
 * activity's queue, and the login is cleared after the test.
 */
package com.prisalin.agentapp.function.push;

import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.loginToHome;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.main.activity.HomeActivity;
import com.prisalin.agentapp.function.push.activity.GeTuiOneActivity;
import com.prisalin.agentapp.function.push.activity.MessageListActivity;
import com.prisalin.agentapp.function.push.activity.NotificationDetailsActivity;
import com.prisalin.agentapp.function.user.activity.LoginActivityTest;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.db.DatabaseHelper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 推送消息：应用在后台时个推送来的通知显示在通知栏，点开是消息列表，列表里点开是详情 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class YDPushIntentServiceTest {

  @After
  public void forgetLogin() {
    new LoginActivityTest().forgetLogin();
  }

  /** 已启动的页面里最后一个是 cls 的那个 */
  private static Intent started(android.app.Activity from, Class<?> cls) {
    // Drains the whole started-activity queue and keeps the last match, so earlier intents for
    // other screens are consumed too; returns null if none matched.
    Intent found = null;
    for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
      if (cls.getName().equals(i.getComponent().getClassName())) found = i;
    }
    return found;
  }

  @Test
  public void messageArrivingInTheBackgroundIsNotifiedListedAndOpens() throws Exception {
    // Clearing the DatabaseHelper singleton gives the message store an empty database, so the new
    // message is row 0 of the list below.
    Field db = DatabaseHelper.class.getDeclaredField("instance");
    db.setAccessible(true);
    db.set(null, null);
    StandInServer.startForPrograms();
    Robolectric.buildActivity(HomeActivity.class, loginToHome()).setup();
    Context app = RuntimeEnvironment.getApplication();
    // Reporting the app's package as the only running process, with IMPORTANCE_CACHED, makes the
    // app look backgrounded; this is the case in which the test expects a notification.
    ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
    process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

    String data = "{\"msgid\":\"M25\",\"createtime\":\"2026-12-14 10:00:00\",\"type\":\"1\","
        + "\"text\":{\"title\":\"系统通知\",\"content\":\"明天停电检修\",\"url\":\"\"}}";
    // The message JSON travels as a string value under "data", next to "for" set to "notice", and
    // the whole object is sent as UTF-8 bytes.
    byte[] payload = new JSONObject().put("for", "notice").put("data", data).toString().getBytes(StandardCharsets.UTF_8);
    assertTrue(PushManager.getInstance().transmit("app", "T25", "G25", payload));
    NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // The notification is posted asynchronously, so the test polls the NotificationManager shadow
    // until one appears.
    waitFor(() -> !shadowOf(notices).getAllNotifications().isEmpty());
    Notification notice = shadowOf(notices).getAllNotifications().get(0);
    assertEquals("系统通知", notice.extras.getString(Notification.EXTRA_TITLE));
    Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
    // The tap intent carries the message's msgid under needOpenID.
    assertEquals("M25", tap.getStringExtra("needOpenID"));

    GeTuiOneActivity opened = Robolectric.buildActivity(GeTuiOneActivity.class, tap).setup().get();
    MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, started(opened, MessageListActivity.class)).setup().get();
    ListView rows = list.findViewById(R.id.lv_information);
    // Row 0 is the only stored message because the database was cleared at the start.
    View row = rows.getAdapter().getView(0, null, rows);
    assertEquals("系统通知", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    // The click goes to ll_front inside the row, which starts the details screen.
    row.findViewById(R.id.ll_front).performClick();
    NotificationDetailsActivity detail = Robolectric.buildActivity(NotificationDetailsActivity.class,
        started(list, NotificationDetailsActivity.class)).setup().get();
    TextView content = detail.findViewById(R.id.tv_content);
    waitFor(() -> content.getText().toString().contains("明天停电检修"));
    // The expected content is the message text preceded by two full-width spaces.
    assertEquals("　　明天停电检修", content.getText().toString());
  }
}
