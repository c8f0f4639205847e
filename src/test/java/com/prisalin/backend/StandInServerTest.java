package com.prisalin.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in backend through the wire, reached as the programs reach it: through the http proxy. */
public class StandInServerTest {
    static StandInServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandInServer.startForPrograms();
    }

    static JsonObject login(String phone, String password) throws Exception {
        return Wire.station("market.appMarket.login",
                "{\"phone\":\"" + phone + "\",\"password\":\"" + Wire.pwd(password) + "\"}", null, null);
    }

    @Test
    public void stationLoginAnswersFromTheSeedAndRefusesAWrongPassword() throws Exception {
        assertEquals(String.valueOf(server.port()), System.getProperty("http.proxyPort"));
        JsonObject body = login("13800000001", "123456").getAsJsonObject("body");
        assertTrue(body.get("result").getAsBoolean());
        JsonObject data = body.getAsJsonObject("data");
        assertEquals("20001", data.get("userId").getAsString());
        assertEquals(2, data.get("agentType").getAsInt());
        assertEquals(1, data.get("bindBranch").getAsInt());
        assertEquals("aduit_pass", data.get("auditState").getAsString());
        assertFalse(data.has("password"));
        assertNotNull(body.get("token").getAsString());

        JsonObject refused = login("13800000001", "654321");
        assertTrue(refused.get("success").getAsBoolean());
        assertFalse(refused.getAsJsonObject("body").get("result").getAsBoolean());
        assertEquals("手机号或密码错误", refused.getAsJsonObject("body").get("message").getAsString());

        JsonObject unknown = Wire.station("market.appMarket.noSuchThing", "{}", null, null);
        assertFalse(unknown.get("success").getAsBoolean());
        assertEquals("INVALID_ACTION_NAME", unknown.get("errorcode").getAsString());
    }

    @Test
    public void keyExchangeThenSecureActionsRoundTrip() throws Exception {
        JsonObject body = login("13800000001", "123456").getAsJsonObject("body");
        String token = body.get("token").getAsString();
        String key = Wire.exchangeKey(token, body.get("publicKey").getAsString());
        assertEquals(24, key.length());

        JsonObject info = Wire.station("market.appMarket.queryBranchInfo", "{\"userId\":\"20001\"}", token, key);
        assertTrue(info.get("success").getAsBoolean());
        assertEquals("510001", info.getAsJsonObject("body").getAsJsonObject("data").get("branchId").getAsString());

        String change = "{\"userId\":\"20001\",\"oldPwd\":\"" + Wire.pwd("123456") + "\",\"newPwd\":\"" + Wire.pwd("7654321") + "\"}";
        assertTrue(Wire.station("market.appMarket.modifyPassword", change, token, key).getAsJsonObject("body").get("result").getAsBoolean());
        assertTrue(login("13800000001", "7654321").getAsJsonObject("body").get("result").getAsBoolean());
        String back = "{\"userId\":\"20001\",\"oldPwd\":\"" + Wire.pwd("7654321") + "\",\"newPwd\":\"" + Wire.pwd("123456") + "\"}";
        assertTrue(Wire.station("market.appMarket.modifyPassword", back, token, key).getAsJsonObject("body").get("result").getAsBoolean());

        JsonObject stranger = Wire.station("market.appMarket.queryBranchInfo", "{\"userId\":\"20001\"}", "nosuchtoken", key);
        assertEquals("NO_3DEX_4_TOKEN", stranger.get("errorcode").getAsString());
    }

    @Test
    public void stationRegisterWithTheSentCodeThenBindABranch() throws Exception {
        String phone = "13700000011";
        Wire.station("market.appMarket.requestValiCode", "{\"type\":\"message_Request01\",\"phone\":\"" + phone + "\"}", null, null);
        String step1 = "{\"phone\":\"" + phone + "\",\"password\":\"" + Wire.pwd("pw1234") + "\",\"verifyCode\":\"";
        JsonObject wrong = Wire.station("market.appMarket.registerStep1", step1 + "000000x\"}", null, null).getAsJsonObject("body");
        assertEquals("验证码错误", wrong.get("message").getAsString());
        JsonObject made = Wire.station("market.appMarket.registerStep1", step1 + server.lastCode(phone) + "\"}", null, null).getAsJsonObject("body");
        String userId = made.getAsJsonObject("data").get("userId").getAsString();

        JsonObject assigns = Wire.station("market.appMarket.queryAssign", "{\"branchId\":\"510003\",\"assignName\":\"三\"}", null, null);
        assertEquals("03", assigns.getAsJsonObject("body").getAsJsonArray("data").get(0).getAsJsonObject().get("assignId").getAsString());
        Wire.station("market.appMarket.registerStep2", "{\"userId\":\"" + userId + "\",\"branchId\":\"510003\",\"branchName\":\"高新区网点\","
                + "\"assignId\":\"03\",\"branchPerson\":\"赵\",\"branchPhone\":\"13700000012\"}", null, null);

        JsonObject data = login(phone, "pw1234").getAsJsonObject("body").getAsJsonObject("data");
        assertEquals(1, data.get("bindBranch").getAsInt());
        assertEquals(0, data.get("bindStore").getAsInt());
        assertEquals("高新三段", data.get("assignName").getAsString());
    }

    @Test
    public void merchantRegisterThenLoginByPasswordAndByTheSentCode() throws Exception {
        String host = "http://api.merchant.example:8080/app/app/login/";
        String phone = "13600000021";
        JsonObject reg = Wire.merchant(host + "businessReg.do", "phone", phone, "pwd", "secret1", "invitationCode", "");
        assertEquals("10001", reg.get("status").getAsString());
        assertEquals("该手机号已注册", Wire.merchant(host + "businessReg.do", "phone", phone, "pwd", "x").get("message").getAsString());

        JsonObject byPwd = Wire.merchant("http://www.merchant.example:8080/app/app/login/businessLogin.do", "phone", phone, "lat", "0", "lng", "0", "pwd", "secret1");
        assertEquals("10001", byPwd.get("status").getAsString());
        assertEquals(reg.getAsJsonObject("data").get("user_id"), byPwd.getAsJsonObject("data").get("user_id"));
        assertNotNull(byPwd.getAsJsonObject("data").get("token"));
        assertEquals("10002", Wire.merchant(host + "businessLogin.do", "phone", phone, "pwd", "wrong").get("status").getAsString());

        Wire.merchant("http://www.backend.example:8080/app/app/login/sendCodeToPhone.do", "phone", phone);
        String code = server.lastCode(phone);
        JsonObject wrongCode = Wire.merchant(host + "businessLoginByCode.do", "phone", phone, "code", code + "9");
        assertEquals("验证码错误", wrongCode.get("message").getAsString());
        JsonObject byCode = Wire.merchant(host + "businessLoginByCode.do", "phone", phone, "code", code, "lat", "0", "lng", "0");
        assertEquals("10001", byCode.get("status").getAsString());
        assertEquals(phone, byCode.getAsJsonObject("data").get("phone").getAsString());
        assertEquals("10002", Wire.merchant(host + "businessLoginByCode.do", "phone", phone, "code", code).get("status").getAsString());

        JsonObject missing = Wire.merchant(host + "nothingHere.do", "phone", phone);
        assertEquals("10004", missing.get("status").getAsString());
    }
}
