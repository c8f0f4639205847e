/*
 * Sends real requests through both apps' network layers to StandInServer. HttpCaller carries the
 * station app's action requests, and HttpUtils carries the merchant app's form posts. Both deliver
 * callbacks on the main looper, so await idles it while polling a one-element array the callback
 * fills. station and login are package-visible and reused by the other traffic tests. The station
 * test needs a fixed order: log in, store token and public key in UserPrefs, initialise
 * CryptoHelper, then send a secure action and decrypt its reply.
 */
package com.star.merchant.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisalin.agentapp.function.user.net.LoginReq;
import com.prisalin.agentapp.function.user.net.LoginRes;
import com.prisalin.backend.StandInServer;
import com.star.merchant.common.helper.CryptoHelper;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpCaller;
import com.star.merchant.common.net.http.OkHttpManager;
import com.star.merchant.common.util2.Base64Utils;
import com.star.merchant.common.utils.JsonUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The accounts' traffic of both programs through their own network classes, answered by the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AccountTrafficTest {
    /**
     * Kept so the merchant test can read the verification code the server generated through
     * lastCode.
     */
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = StandInServer.startForPrograms();
    }

    /** Waits on the main looper, where both stacks deliver their answers. */
    private static String await(String[] reply) throws InterruptedException {
        // Up to 200 polls of 25 ms, about 5 seconds. If no reply arrives, null is returned and the
        // caller's parsing fails.
        for (int i = 0; i < 200 && reply[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply[0];
    }

    static String station(RequestBean<?> req, boolean secure) throws InterruptedException {
        // A one-element array gives the anonymous callback somewhere to store the reply, since it
        // can only capture effectively final locals.
        final String[] reply = new String[1];
        HttpCaller.getCaller().newRequest().postStringAsync(req, secure, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                reply[0] = response;
            }

            @Override
            public void onError(Request request, Exception e) {
                // An error is turned into a string, so the wait ends at once and the failure shows
                // in the caller instead of as a timeout.
                reply[0] = "error " + e;
            }
        });
        return await(reply);
    }

    /** As UserNetManager.loginRequest builds it: the password Base64-encoded twice. */
    static LoginRes login(String phone, String password) throws Exception {
        LoginReq req = new LoginReq();
        LoginReq.Request data = new LoginReq.Request();
        data.setPhone(phone);
        data.setPassword(Base64Utils.encode(Base64Utils.encode(password.getBytes())));
        req.setData(data);
        req.setAction("market.appMarket.login");
        req.setVersion("V1.0");
        // Sent with secure false, because no key exists before a login succeeds.
        return JsonUtils.parseJson(station(req, false), LoginRes.class);
    }

    @Test
    public void stationLoginThenKeyExchangeThenSecureAction() throws Exception {
        LoginRes.Response refused = login("13800000001", "654321").getBody();
        assertFalse(refused.isResult());
        assertEquals("手机号或密码错误", refused.getMessage());

        LoginRes.Response body = login("13800000001", "123456").getBody();
        assertTrue(body.isResult());
        assertEquals("aduit_pass", body.getData().getAuditState());
        // Token and public key are saved first, because initEncryption is called with no arguments
        // right after. Secure calls need it to return true.
        UserInfo user = new UserInfo();
        user.token = body.getToken();
        user.publicKey = body.getPublicKey();
        UserPrefs.getInstance().saveUser(user);
        assertTrue(CryptoHelper.getInstance().initEncryption());

        RequestBean<Map<String, String>> info = new RequestBean<>();
        Map<String, String> data = new HashMap<>();
        data.put("userId", body.getData().getUserId());
        info.setData(data);
        info.setAction("market.appMarket.queryBranchInfo");
        info.setVersion("V1.0");
        // The secure reply is encrypted as a whole. It is decrypted before parsing, and the branch
        // sits under body.data.
        String reply = CryptoHelper.decrypt(station(info, true));
        JsonObject branch = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("body").getAsJsonObject("data");
        // The branch returned for the user id must be the one login reported, which ties the
        // secure call to the logged-in account.
        assertEquals(body.getData().getBranchId(), branch.get("branchId").getAsString());
    }

    private static JsonObject merchant(String path, Map<String, String> params) throws InterruptedException {
        final String[] reply = new String[1];
        // Each merchant call posts a form to the login path with the endpoint name appended.
        HttpUtils.post("http://www.merchant.example:8080/app/app/login/" + path, params, new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String response) {
                reply[0] = response;
            }

            @Override
            public void onFailure(Call call, Exception e) {
                reply[0] = "error " + e;
            }
        });
        return JsonParser.parseString(await(reply)).getAsJsonObject();
    }

    /**
     * Pairs consecutive arguments as key and value; an odd count throws on the missing value.
     */
    private static Map<String, String> form(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void merchantRegistersThenLogsInWithPasswordAndWithTheSentCode() throws Exception {
        String phone = "13912345678";
        // Each call is judged by its status field; "10001" is what the test treats as success, and
        // any other value as refusal.
        assertEquals("10001", merchant("businessReg.do", form("phone", phone, "pwd", "pw123456", "invitationCode", "")).get("status").getAsString());
        assertEquals("10001", merchant("businessLogin.do", form("phone", phone, "pwd", "pw123456")).get("status").getAsString());
        assertFalse("10001".equals(merchant("businessLogin.do", form("phone", phone, "pwd", "other")).get("status").getAsString()));

        assertEquals("10001", merchant("sendCodeToPhone.do", form("phone", phone)).get("status").getAsString());
        String code = server.lastCode(phone);
        // Picks a code certain to differ from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertFalse("10001".equals(merchant("businessLoginByCode.do", form("phone", phone, "code", wrong)).get("status").getAsString()));
        JsonObject in = merchant("businessLoginByCode.do", form("phone", phone, "code", code));
        assertEquals("10001", in.get("status").getAsString());
        assertEquals(phone, in.getAsJsonObject("data").get("phone").getAsString());
    }
}
