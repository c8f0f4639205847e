/*
 * Toggles the Shentong sign switch against StandInServer after login. The view tag holds the
 * switch state and changes only after the server answers, so each check waits for the tag. A
 * second screen instance then reads the state back from the server.
 */
package com.prisalin.agentapp.function.mine.activity.setting;

import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.loginToHome;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.user.activity.LoginActivityTest;
import com.prisalin.backend.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 签收快递公司：点一下开，再点一下关，替身记下每次的状态 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SignCompanyActivityTest {

  @After
  public void forgetLogin() {
    new LoginActivityTest().forgetLogin();
  }

  @Test
  public void companySwitchesOnAndOff() throws Exception {
    StandInServer.startForPrograms();
    loginToHome();
    SignCompanyActivity screen = Robolectric.buildActivity(SignCompanyActivity.class).setup().get();
    View shentong = screen.findViewById(R.id.iv_sign_shentong);
    shentong.performClick();
    waitFor(() -> (boolean) shentong.getTag());
    assertEquals(true, shentong.getTag());
    // 再打开页面，替身记下的是开；点一下关掉
    SignCompanyActivity again = Robolectric.buildActivity(SignCompanyActivity.class).setup().get();
    View reopened = again.findViewById(R.id.iv_sign_shentong);
    // The reopened screen starts from the server's record, so its tag must become true without any
    // click.
    waitFor(() -> (boolean) reopened.getTag());
    assertEquals(true, reopened.getTag());
    reopened.performClick();
    // Turning the switch off again leaves the server as it started, so the next test sees it off.
    waitFor(() -> !(boolean) reopened.getTag());
    assertEquals(false, reopened.getTag());
  }
}
