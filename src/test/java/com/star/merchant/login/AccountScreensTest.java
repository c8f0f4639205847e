/*
 * Drives the account screens end to end. Each test builds an activity with Robolectric, types into
 * its fields and clicks its buttons. It then waits through MerchantSession.await for the backend's
 * reply to show as a toast, a finished activity or a newly started one. Some tests create the
 * account by posting to login/businessReg.do directly instead of using the register screen. SMS
 * flows read the sent code back from server.lastCode, so a test always knows the right code and
 * can make a wrong one.
 */
package com.star.merchant.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.main.StarHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The merchant's start (splash, login by password or SMS code), register and forgotten-password screens, answered by the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountScreensTest {
    /**
     * Kept so SMS tests can ask which code was last sent to a phone.
     */
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        // Started before every test, so the screens and direct posts of each test have a backend
        // to answer them.
        server = StandInServer.startForPrograms();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Polls until the newest toast has the text, then asserts, so a timeout in await shows up here
     * as a mismatch with both texts.
     */
    private static void awaitToast(String text) throws InterruptedException {
        MerchantSession.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeringReturnsThePhoneAndTheSamePhoneCannotRegisterTwice() throws Exception {
        Activity first = Robolectric.buildActivity(StarRegisterActivity.class).setup().get();
        type(first, R.id.et_login_phone, "13955550001");
        type(first, R.id.et_login_pw, "abc");
        first.findViewById(R.id.tv_login_dologin).performClick();
        // This toast is read at once with no await, so the password format check runs inside the
        // click, before any network call.
        assertEquals("请输入正确格式的密码", ShadowToast.getTextOfLatestToast());

        type(first, R.id.et_login_pw, "abc12345");
        first.findViewById(R.id.tv_login_dologin).performClick();
        // A successful registration finishes the screen with RESULT_OK and hands the phone back in
        // the "phone" extra.
        MerchantSession.await(first::isFinishing);
        assertTrue(first.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        assertEquals("13955550001", shadowOf(first).getResultIntent().getStringExtra("phone"));

        Activity again = Robolectric.buildActivity(StarRegisterActivity.class).setup().get();
        type(again, R.id.et_login_phone, "13955550001");
        type(again, R.id.et_login_pw, "abc12345");
        again.findViewById(R.id.tv_login_dologin).performClick();
        // The same phone a second time is refused by the backend, and the screen stays open.
        awaitToast("该手机号已注册");
        assertFalse(again.isFinishing());
    }

    @Test
    public void newPasswordNeedsTheCodeSentToThePhone() throws Exception {
        String phone = "13955550003";
        MerchantSession.post("login/businessReg.do", "phone", phone, "pwd", "oldpass77");
        Activity screen = Robolectric.buildActivity(StarForgetPwdActivity.class).setup().get();
        type(screen, R.id.et_login_phone, phone);
        screen.findViewById(R.id.tv_login_verification_code).performClick();
        awaitToast("发送成功");
        // After a successful send, the button stays disabled while its countdown runs, so it can't
        // send again straight away.
        assertFalse("the send button waits out its countdown", screen.findViewById(R.id.tv_login_verification_code).isEnabled());

        String code = server.lastCode(phone);
        // Picks a code that surely differs from the one sent: 000000, or 111111 when 000000 was
        // the code sent.
        type(screen, R.id.et_login_code, code.equals("000000") ? "111111" : "000000");
        type(screen, R.id.et_login_pw, "newpass88");
        screen.findViewById(R.id.tv_login_dologin).performClick();
        awaitToast("验证码错误");
        assertFalse(screen.isFinishing());

        // The same screen is reused with the right code, so a wrong code must not have closed or
        // reset it.
        type(screen, R.id.et_login_code, code);
        screen.findViewById(R.id.tv_login_dologin).performClick();
        MerchantSession.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(phone, shadowOf(screen).getResultIntent().getStringExtra("phone"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the login screen opens the home screen and finishes. */
    private static void assertOpensHome(Activity login) throws InterruptedException {
        // Opening home and finishing happen after the login reply arrives, so this waits for the
        // finish before reading the started intent.
        MerchantSession.await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("home opened", next);
        assertEquals(StarHomeActivity.class.getName(), next.getComponent().getClassName());
        // A successful login leaves the user in UserPrefs, which the home screen relies on.
        assertNotNull("the user is kept", UserPrefs.getStarUserInfo());
    }

    @Test
    public void splashOpensLoginWhileNobodyIsSignedIn() {
        // UserPrefs outlives single tests, so any user saved earlier is cleared first to let the
        // splash see nobody signed in.
        UserPrefs.getInstance().clearStarUserInfo();
        Activity splash = Robolectric.buildActivity(StarSplashActivity.class).setup().get();
        // The splash decides during setup and finishes at once, so no waiting is needed.
        assertTrue(splash.isFinishing());
        assertEquals(StarLoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeredAccountLogsInWithItsPasswordAndAWrongOneIsRefused() throws Exception {
        Activity login = Robolectric.buildActivity(StarLoginActivity.class).setup().get();
        // Switches the login screen to password mode; the label text proves the switch happened.
        login.findViewById(R.id.tv_account_login).performClick();
        assertEquals("账号密码登录", text(login, R.id.tv_login_type));

        login.findViewById(R.id.tv_login_register).performClick();
        // Register is started for a result. The test builds it from that intent and later hands
        // its result back through receiveResult, as the system would.
        IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        Activity register = Robolectric.buildActivity(StarRegisterActivity.class, toRegister.intent).setup().get();
        type(register, R.id.et_login_phone, "13955560001");
        type(register, R.id.et_login_pw, "abc12345");
        register.findViewById(R.id.tv_login_dologin).performClick();
        MerchantSession.await(register::isFinishing);
        shadowOf(login).receiveResult(toRegister.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        // The phone returned by the register screen is filled into the login form.
        assertEquals("the registered phone is filled in", "13955560001", text(login, R.id.et_login_phone));

        // A password the account never had is refused, and the login screen stays open.
        type(login, R.id.et_login_pw, "abc99999");
        login.findViewById(R.id.tv_login_dologin).performClick();
        awaitToast("手机号或密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.et_login_pw, "abc12345");
        login.findViewById(R.id.tv_login_dologin).performClick();
        assertOpensHome(login);
        assertEquals("13955560001", UserPrefs.getStarUserInfo().getPhone());
    }

    @Test
    public void registeredAccountLogsInWithTheCodeSentToItsPhone() throws Exception {
        String phone = "13955560002";
        MerchantSession.post("login/businessReg.do", "phone", phone, "pwd", "abc12345");
        Activity login = Robolectric.buildActivity(StarLoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, phone);
        login.findViewById(R.id.tv_login_verification_code).performClick();
        awaitToast("发送成功");

        String code = server.lastCode(phone);
        // In SMS mode the code is typed into et_login_pw, the same field that holds the password
        // in password mode.
        type(login, R.id.et_login_pw, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.tv_login_dologin).performClick();
        awaitToast("验证码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.et_login_pw, code);
        login.findViewById(R.id.tv_login_dologin).performClick();
        assertOpensHome(login);
        assertEquals(phone, UserPrefs.getStarUserInfo().getPhone());
    }
}
