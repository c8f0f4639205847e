package com.prisalin.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.push.PushUtils;
import android.content.pm.PackageManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start opens a screen as `am start -n` does and prints it: the station's service agreement. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartTest {
  @Test
  public void opensAScreenAndPrintsItsTitle() throws Exception {
    Start start = new Start();
    start.launch("com.prisalin.agentapp.function.sendorders.activity.ServiceAgreementActivity", Map.of(), false);
    String screen = start.screen();
    assertTrue(screen, screen.startsWith("activity com.prisalin.agentapp.function.sendorders.activity.ServiceAgreementActivity\n"));
    assertTrue(screen, screen.contains("tv_title: 快递服务协议"));
  }

  /** The merchant login asks for the location: the user's Allow grants it; with Deny the screen says it can't locate. */
  @Test
  public void theUserAnswersAPermissionRequest() throws Exception {
    String login = "com.star.merchant.login.StarLoginActivity";
    new Start().launch(login, Map.of(), false);
    assertEquals(PackageManager.PERMISSION_GRANTED,
        RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION));

    org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    System.setProperty("start.permissions", "deny");
    try {
      new Start().launch(login, Map.of(), false);
    } finally {
      System.clearProperty("start.permissions");
    }
    assertEquals("App未能获取相关权限，部分功能可能不能正常使用.", ShadowToast.getTextOfLatestToast());
  }

  /** A finger on a text field gives it the focus, so the field left loses it (the send order's weight queries the freight then). */
  @Test
  public void aTouchedFieldTakesTheFocus() throws Exception {
    Start start = new Start();
    start.launch("com.prisalin.agentapp.function.user.activity.LoginActivity", Map.of(), false);
    start.command("type et_phone 13800000001");
    start.command("tap et_password");
    assertTrue(start.find("et_password").isFocused());
  }

  /** The Home key sends the app to the background; its notification, tapped, brings it back on the screen it names. */
  @Test
  public void aNotificationTappedFromHomeOpensItsScreen() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    String about = "com.star.merchant.mine.AboutUsActivity";
    Start start = new Start();
    start.launch("com.prisalin.agentapp.function.sendorders.activity.ServiceAgreementActivity", Map.of(), false);
    start.command("home");
    assertFalse(PushUtils.isAppInForeground(app));
    ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, new Notification.Builder(app, "push")
        .setSmallIcon(R.drawable.homenavbar_newsbutton_n).setContentTitle("系统通知").setContentText("今晚维护")
        .setContentIntent(PendingIntent.getActivity(app, 0, new Intent().setClassName(app, about), PendingIntent.FLAG_IMMUTABLE)).build());
    assertTrue(start.screen(), start.screen().contains("notification 系统通知: 今晚维护"));
    start.command("tap 系统通知");
    assertEquals(about, start.top().a().getClass().getName());
    assertTrue(PushUtils.isAppInForeground(app));
  }
}
