/*
 * Exercises the home menu, data center and registration actions with the station app's own request
 * and response classes, reusing AccountTrafficTest.station for transport. send sets action and
 * version on any RequestBean and decrypts the reply only for secure calls. login stores the token
 * and public key and initialises CryptoHelper, so it must run before any secure send. The
 * registration test runs plain steps in order: ask for a code, send step 1 with the code read
 * through lastCode, send step 3, then log in to read the stored state.
 */
package com.star.merchant.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisalin.agentapp.function.main.net.DataCenterReq;
import com.prisalin.agentapp.function.main.net.DataCenterRes;
import com.prisalin.agentapp.function.main.net.SelectIndexMenusReq;
import com.prisalin.agentapp.function.main.net.SelectIndexMenusRes;
import com.prisalin.agentapp.function.main.net.UpdateMenusReq;
import com.prisalin.agentapp.function.main.net.UpdateMenusRes;
import com.prisalin.agentapp.function.user.net.GetVerifyCodeReq;
import com.prisalin.agentapp.function.user.net.LoginRes;
import com.prisalin.agentapp.function.user.net.Register1Req;
import com.prisalin.agentapp.function.user.net.Register1Res;
import com.prisalin.agentapp.function.user.net.RegisterBranch3ReqReq;
import com.prisalin.agentapp.function.user.net.RegisterBranch3Res;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.CryptoHelper;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.util2.Base64Utils;
import com.star.merchant.common.utils.JsonUtils;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 首页菜单、数据中心和注册第三步的往来，用驿站自己的请求 / 应答类，由替身后台应答 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StationHomeTrafficTest {
  /**
   * Needed for lastCode in the registration test.
   */
  private StandInServer server;

  @Before
  public void startBackend() throws Exception {
    server = StandInServer.startForPrograms();
  }

  /**
   * Action and version are set here, so callers only fill the data. The same request object can be
   * sent again after changing its data.
   */
  private static <T> T send(RequestBean<?> req, String action, boolean secure, Class<T> res) throws Exception {
    req.setAction(action);
    req.setVersion("V1.0");
    String reply = AccountTrafficTest.station(req, secure);
    // Secure replies are decrypted before JSON parsing; plain replies are parsed as received.
    return JsonUtils.parseJson(secure ? CryptoHelper.decrypt(reply) : reply, res);
  }

  /**
   * The same double Base64 encoding that AccountTrafficTest.login applies, so the password
   * registered here matches the one login sends later.
   */
  private static String encoded(String password) {
    return Base64Utils.encode(Base64Utils.encode(password.getBytes()));
  }

  /**
   * Same setup as AccountTrafficTest's station test. It returns the body so callers can take
   * agentId and the account state from it.
   */
  private static LoginRes.Response login(String phone, String password) throws Exception {
    LoginRes.Response body = AccountTrafficTest.login(phone, password).getBody();
    UserInfo user = new UserInfo();
    user.token = body.getToken();
    user.publicKey = body.getPublicKey();
    UserPrefs.getInstance().saveUser(user);
    assertTrue(CryptoHelper.getInstance().initEncryption());
    return body;
  }

  private static SelectIndexMenusRes.Response menus(String agentId, String phone) throws Exception {
    SelectIndexMenusReq req = new SelectIndexMenusReq();
    SelectIndexMenusReq.Request data = new SelectIndexMenusReq.Request();
    data.setAgentId(agentId);
    data.setPhone(phone);
    req.setData(data);
    return send(req, "market.appMarket.selectIndexMenus", true, SelectIndexMenusRes.class).getBody();
  }

  @Test
  public void homeMenusSavedForTheAccountAreReadBackAndFiguresAreCounted() throws Exception {
    String agentId = login("13800000001", "123456").getData().getAgentId();
    // The seeded menu list for this account. It is compared as a List, so order matters as well as
    // content.
    assertEquals(Arrays.asList(6, 7, 8, 5, 9, 11, 12, 13), menus(agentId, "13800000001").getData());

    UpdateMenusReq update = new UpdateMenusReq();
    UpdateMenusReq.Request data = new UpdateMenusReq.Request();
    data.setAgentId(agentId);
    data.setPhone("13800000001");
    // The saved list replaces the old one: reading back gives exactly 7, 6, 15 in that order,
    // including 15, which the default list lacks.
    data.setMenus(Arrays.asList(7, 6, 15));
    update.setData(data);
    assertTrue(send(update, "market.appMarket.updateMenus", true, UpdateMenusRes.class).getBody().isResult());
    assertEquals(Arrays.asList(7, 6, 15), menus(agentId, "13800000001").getData());
    // another agent's id is refused rather than answered with this account's menus
    assertFalse(menus("20002", "13800000001").isResult());

    DataCenterReq center = new DataCenterReq();
    // The request takes the agent id through its constructor instead of a setter.
    center.setData(new DataCenterReq.Request(agentId));
    DataCenterRes.Response figures = send(center, "market.appMarket.appHomePage", true, DataCenterRes.class).getBody();
    assertTrue(figures.isResult());
    // overdue parcels are counted among those still in the station
    int inStore = Integer.parseInt(figures.getData().getArriveCount());
    assertTrue(Integer.parseInt(figures.getData().getTimeOutCount()) <= inStore);
    // The usable SMS count must be a number of at least zero; a non-numeric value would throw in
    // parseInt.
    assertTrue(Integer.parseInt(figures.getData().getSmsCountUsable()) >= 0);
  }

  @Test
  public void storeStepCompletesARegistrationThatStaysUnderReview() throws Exception {
    String phone = "13812340000";
    GetVerifyCodeReq code = new GetVerifyCodeReq();
    GetVerifyCodeReq.Request c = new GetVerifyCodeReq.Request();
    c.setType("message_Request01");
    c.setPhone(phone);
    code.setData(c);
    // The reply is ignored. The call only matters because it makes the server generate the code
    // that lastCode reads next.
    send(code, "market.appMarket.requestValiCode", false, Register1Res.class);
    Register1Req step1 = new Register1Req();
    Register1Req.Request s1 = new Register1Req.Request();
    s1.setPhone(phone);
    s1.setPassword(encoded("pw1234"));
    s1.setVerifyCode(server.lastCode(phone));
    step1.setData(s1);
    // Step 1 returns the user id that step 3 must carry.
    String userId = send(step1, "market.appMarket.registerStep1", false, Register1Res.class).getBody().getData().getUserId();

    RegisterBranch3ReqReq step3 = new RegisterBranch3ReqReq();
    RegisterBranch3ReqReq.Request s3 = new RegisterBranch3ReqReq.Request();
    s3.setUserId(userId);
    s3.setAgentName("新开驿站");
    step3.setData(s3);
    // With only the agent name set, step 3 is refused.
    assertFalse(send(step3, "market.appMarket.registerStep3", false, RegisterBranch3Res.class).getBody().isResult());

    s3.setProvince("广东省");
    s3.setCity("广州市");
    s3.setCounty("天河区");
    s3.setAddress("体育西路1号");
    s3.setContactName("陈店长");
    s3.setContactPhone(phone);
    s3.setBusinessTimeStart("08:00");
    s3.setBusinessTimeEnd("21:00");
    s3.setPickTimeStart("09:00");
    s3.setPickTimeEnd("20:00");
    // The same request object, now with address, contact and both time ranges filled, is accepted.
    assertTrue(send(step3, "market.appMarket.registerStep3", false, RegisterBranch3Res.class).getBody().isResult());

    LoginRes.Response in = login(phone, "pw1234");
    // Logging in afterwards shows a bound store still awaiting audit ("aduit_waitting"), under the
    // name given in step 3.
    assertEquals(1, in.getData().getBindStore());
    assertEquals("aduit_waitting", in.getData().getAuditState());
    assertEquals("新开驿站", in.getData().getAgentName());
  }
}
