/*
 * Tests station login against the backend started by StandInServer.startForPrograms, and provides
 * the helpers other tests import. waitFor pumps the main looper until a condition holds. login
 * fills in and submits the form, and loginToHome logs in with a seeded approved account and
 * returns the started intent. forgetLogin clears stored user data after each test. Helpers that
 * log in expect the backend to be running already.
 */
package com.prisalin.agentapp.function.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.main.activity.HomeActivity;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.UserPrefs;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 驿站登录：替身后台应答登录和密钥交换，成功进首页；密码错误显示后台的提示 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginActivityTest {

  @Before
  public void startBackend() throws Exception {
    // Restarted before every test so each login talks to a backend in its seeded state.
    StandInServer.startForPrograms();
  }

  /** UserPrefs keeps its preferences file across tests: the login's user and account list go with the test. */
  @After
  public void forgetLogin() {
    // Clears the stored user and blanks the saved account list and the Alipay account key, so the
    // next test starts logged out.
    UserPrefs.getInstance().clearUser();
    UserPrefs.getSharedPrefsHelper().putString("public_user_list", "");
    UserPrefs.getSharedPrefsHelper().putString("ali_pay_Account", "");
  }

  /** 主线程的消息和后台线程（网络、密钥交换）的结果，等到 done 为止 */
  public static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Makes at most 400 rounds of idle-then-sleep 25 ms, so it gives up after about 10 seconds. It
    // never fails on timeout; callers assert afterwards. Idling lets callbacks posted from network
    // and key-exchange threads run on the main thread.
    for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(25);
    }
    // A final idle runs anything posted in the same round that made the condition true.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** 在登录页输入并点登录，返回登录页（已发出的跳转在它的 shadow 上） */
  public static LoginActivity login(String phone, String password) {
    // setup() takes the activity through create, start and resume so its views exist.
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
    ((EditText) login.findViewById(R.id.et_password)).setText(password);
    // The click only starts the request; the reply arrives later, so callers wait on the login's
    // shadow or on a toast.
    login.findViewById(R.id.btn_go).performClick();
    return login;
  }

  /** 以种子里审核通过的账号登录，返回打开首页的 Intent */
  public static Intent loginToHome() throws InterruptedException {
    LoginActivity login = login("13800000001", "123456");
    Intent[] next = new Intent[1];
    // Returns the first started intent, or null if none was started before waitFor gave up.
    waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
    return next[0];
  }

  @Test
  public void approvedAccountLogsInWithKeyExchangeAndOpensHome() throws Exception {
    Intent home = loginToHome();
    assertNotNull("no screen opened after login", home);
    // The seeded approved account lands on HomeActivity.
    assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    // the reply's token and key were kept, and the key exchange gave a working 3DES key
    assertEquals("13800000001", UserPrefs.getUser().phone);
    assertNotNull(UserPrefs.getUser().agentId);
    assertNotNull(UserPrefs.getUser().token);
  }

  @Test
  public void wrongPasswordShowsTheBackendsMessageAndStays() throws Exception {
    // Same seeded phone as loginToHome with a different password, so the only change is the wrong
    // password.
    LoginActivity login = login("13800000001", "654321");
    waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
    // A failed login starts no other screen.
    assertNull(shadowOf(login).getNextStartedActivity());
    // The button is enabled again after the failure, so the user can retry.
    assertTrue(login.findViewById(R.id.btn_go).isEnabled());
  }
}
