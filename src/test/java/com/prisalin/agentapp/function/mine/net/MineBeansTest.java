/*
 * Parses sample replies for the mine, customer-list and standardization screens with JsonUtils,
 * and serializes two request objects, checking field names on both sides. Every reply shares the
 * success-and-body envelope, with result, code, message and data inside body. This runs as a plain
 * JUnit test, with no Robolectric runner.
 */
package com.prisalin.agentapp.function.mine.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisalin.agentapp.function.mine.activity.bill.bean.GetBillDetailListRes;
import com.prisalin.agentapp.function.standardization.net.StoreStateRes;
import com.prisalin.agentapp.function.userlist.bean.UserInfoBean;
import com.prisalin.agentapp.function.userlist.net.FirstToVisitReq;
import com.prisalin.agentapp.function.userlist.net.UserListRes;
import com.star.merchant.common.utils.JsonUtils;

import java.util.Arrays;

import org.junit.Test;

/** 我的、客户列表、标准化的应答 body 解析到各自的 data，请求 data 按接口字段名发送 */
public class MineBeansTest {

  @Test
  public void replyBodiesReachTheFieldsTheScreensRead() throws Exception {
    // The customer-list reply nests the page under data, with total as the overall count and rows
    // as the entries.
    UserListRes users = JsonUtils.parseJson("{\"success\":true,\"body\":{\"result\":true,\"code\":0,\"data\":{\"total\":11,"
        + "\"rows\":[{\"id\":5,\"name\":\"张三\",\"phone\":\"13800000002\",\"state\":1,\"type\":\"shangmen\",\"label\":\"icon_travel\"}]}}}",
        UserListRes.class);
    UserInfoBean user = users.getBody().getData().getRows().get(0);
    assertEquals(11, users.getBody().getData().getTotal());
    assertEquals(5, user.getId());
    assertEquals("张三", user.getName());
    assertEquals(1, user.getState());
    // selected is absent from the JSON, so it keeps its default of false.
    assertFalse(user.isSelected());

    GetSettingRes setting = JsonUtils.parseJson("{\"success\":true,\"body\":{\"result\":true,"
        + "\"data\":{\"firstReminderSetting\":\"1\",\"doorReminderSetting\":\"0\"}}}", GetSettingRes.class);
    // GetSettingRes exposes the data object through getDataBean rather than getData. The settings
    // come as the strings 1 and 0, not as booleans.
    assertEquals("1", setting.getBody().getDataBean().getFirstReminderSetting());
    assertEquals("0", setting.getBody().getDataBean().getDoorReminderSetting());

    GetBillDetailListRes bills = JsonUtils.parseJson("{\"success\":true,\"body\":{\"result\":true,\"data\":{\"sum1\":12.5,"
        + "\"sum2\":3,\"rows\":[{\"payDesc\":\"短信充值\",\"payDate\":\"2026-12-01\",\"payMoney\":-3,\"payType\":2}]}}}",
        GetBillDetailListRes.class);
    // The delta of 0 requires sum1 to read exactly 12.5.
    assertEquals(12.5, bills.getBody().getData().getSum1(), 0);
    assertEquals(2, bills.getBody().getData().getRows().get(0).getPayType());

    StoreStateRes state = JsonUtils.parseJson("{\"success\":true,\"body\":{\"result\":true,\"data\":{\"applyAuditState\":"
        + "\"audit_fail\",\"applyAuditFailDesc\":\"照片不清\",\"agentType\":1}}}", StoreStateRes.class);
    assertEquals("audit_fail", state.getBody().getData().getApplyAuditState());
    assertEquals(1, state.getBody().getData().getAgentType());
  }

  @Test
  public void textDataAndFailedRepliesStayReadable() throws Exception {
    // Here data is a bare string rather than an object, so GetCnPassRes gives it back as text.
    GetCnPassRes pass = JsonUtils.parseJson("{\"success\":true,\"body\":{\"result\":true,\"data\":\"101\"}}", GetCnPassRes.class);
    assertEquals("101", pass.getBody().getData());
    // A failed reply has no data, yet result false and the message must still parse.
    ModifySettingRes failed = JsonUtils.parseJson("{\"success\":true,\"body\":{\"result\":false,\"code\":-1,\"message\":\"无权限\"}}",
        ModifySettingRes.class);
    assertFalse(failed.getBody().isResult());
    assertEquals("无权限", failed.getBody().getMessage());
    // A body holding only result true, with no data, still parses.
    assertTrue(JsonUtils.parseJson("{\"success\":true,\"body\":{\"result\":true}}", StoreTimeRes.class).getBody().isResult());
  }

  @Test
  public void requestsCarryTheActionFieldNames() throws Exception {
    FirstToVisitReq.Request request = new FirstToVisitReq.Request();
    request.setAgentId("A1");
    request.setIds(Arrays.asList(3, 4));
    request.setState("0");
    // Requests are serialized and read back as a JsonObject, so the test checks the keys the
    // server receives rather than the getters.
    JsonObject json = JsonParser.parseString(JsonUtils.objectToJson(request)).getAsJsonObject();
    assertEquals("A1", json.get("agentId").getAsString());
    assertEquals(4, json.getAsJsonArray("ids").get(1).getAsInt());

    JsonObject icon = JsonParser.parseString(JsonUtils.objectToJson(
        new AccountPictureReq.AccountPictureRequest("BASE64", "U1"))).getAsJsonObject();
    assertEquals("BASE64", icon.get("headIcon").getAsString());
    assertEquals("U1", icon.get("userId").getAsString());
  }
}
