package com.star.merchant.common.net.http;

import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisalin.agentapp.function.user.net.FindPwdRes;
import com.prisalin.agentapp.function.user.net.GetVerifyCodeRes;
import com.prisalin.agentapp.function.user.net.manager.UserNetManager;
import com.prisalin.backend.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 未写泛型的任务按请求类解析应答：XReq 得 XRes，共用应答类的请求得表里的类 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HttpTaskRawReplyTest {

  /** A raw task as the screens write them: it keeps the reply it was handed. */
  static class RawTask extends HttpTask {
    /**
     * Stays null until onTrueMsg runs, so waitFor polls it as the arrival signal; whatever class
     * the task layer parsed the reply into ends up here.
     */
    Object reply;

    RawTask() {
      super(null);
    }

    @Override
    public void onTrueMsg(Object req, Object res) {
      reply = res;
    }
  }

  @Test
  public void rawTasksParseIntoTheReplyClassOfTheirRequest() throws Exception {
    StandInServer.startForPrograms();
    RawTask code = new RawTask();
    UserNetManager.fetchVerifyCodeRequest(code, "message_Request02", "13800000001");
    waitFor(() -> code.reply != null);
    assertEquals(GetVerifyCodeRes.class, code.reply.getClass());
    assertTrue(((GetVerifyCodeRes) code.reply).getBody().isResult());

    // VerifyPhoneReq shares FindPwdRes with ResetPasswordReq
    RawTask verify = new RawTask();
    // The assertions below expect an error message, so even a failed reply must still parse into
    // FindPwdRes.
    UserNetManager.verifyPhoneInFindPwdRequest(verify, "13800000001", "000000x");
    waitFor(() -> verify.reply != null);
    assertEquals(FindPwdRes.class, verify.reply.getClass());
    assertEquals("验证码错误", ((FindPwdRes) verify.reply).getBody().getMessage());
  }
}
