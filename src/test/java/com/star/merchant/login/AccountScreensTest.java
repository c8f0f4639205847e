package com.star.merchant.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.prisalin.agentapp.R;
import com.prisalin.backend.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The merchant's register and forgotten-password screens, answered by the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountScreensTest {
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandInServer.startForPrograms();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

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
        assertEquals("请输入正确格式的密码", ShadowToast.getTextOfLatestToast());

        type(first, R.id.et_login_pw, "abc12345");
        first.findViewById(R.id.tv_login_dologin).performClick();
        MerchantSession.await(first::isFinishing);
        assertTrue(first.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        assertEquals("13955550001", shadowOf(first).getResultIntent().getStringExtra("phone"));

        Activity again = Robolectric.buildActivity(StarRegisterActivity.class).setup().get();
        type(again, R.id.et_login_phone, "13955550001");
        type(again, R.id.et_login_pw, "abc12345");
        again.findViewById(R.id.tv_login_dologin).performClick();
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
        assertFalse("the send button waits out its countdown", screen.findViewById(R.id.tv_login_verification_code).isEnabled());

        String code = server.lastCode(phone);
        type(screen, R.id.et_login_code, code.equals("000000") ? "111111" : "000000");
        type(screen, R.id.et_login_pw, "newpass88");
        screen.findViewById(R.id.tv_login_dologin).performClick();
        awaitToast("验证码错误");
        assertFalse(screen.isFinishing());

        type(screen, R.id.et_login_code, code);
        screen.findViewById(R.id.tv_login_dologin).performClick();
        MerchantSession.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(phone, shadowOf(screen).getResultIntent().getStringExtra("phone"));
    }
}
