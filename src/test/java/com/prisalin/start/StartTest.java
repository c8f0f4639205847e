/*
 * Uses Start to open screens by class name with extras, as `am start -n` does, and reads what it
 * prints. screen() begins with "activity <class>" and lists views as "id: text". The permission
 * test answers a location request twice: by default Start grants it. The "start.permissions"
 * property set to "deny" makes the answer Deny, so the screen shows its could-not-locate toast.
 */
package com.prisalin.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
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
    // The map holds the intent extras, here none.
    start.launch("com.prisalin.agentapp.function.sendorders.activity.ServiceAgreementActivity", Map.of(), false);
    String screen = start.screen();
    // The printed text is passed as the assertion message so a failure shows the whole screen.
    assertTrue(screen, screen.startsWith("activity com.prisalin.agentapp.function.sendorders.activity.ServiceAgreementActivity\n"));
    assertTrue(screen, screen.contains("tv_title: 快递服务协议"));
  }

  /** The merchant login asks for the location: the user's Allow grants it; with Deny the screen says it can't locate. */
  @Test
  public void theUserAnswersAPermissionRequest() throws Exception {
    String login = "com.star.merchant.login.StarLoginActivity";
    // With no property set, Start answers the request with Allow, so the permission ends up
    // granted.
    new Start().launch(login, Map.of(), false);
    assertEquals(PackageManager.PERMISSION_GRANTED,
        RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION));

    // The permission is revoked first, otherwise the grant from the first launch would skip the
    // request. The property then makes Start answer Deny.
    org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    System.setProperty("start.permissions", "deny");
    try {
      new Start().launch(login, Map.of(), false);
    } finally {
      // Cleared in finally so later tests get Allow again even if the launch throws.
      System.clearProperty("start.permissions");
    }
    assertEquals("App未能获取相关权限，部分功能可能不能正常使用.", ShadowToast.getTextOfLatestToast());
  }
}
