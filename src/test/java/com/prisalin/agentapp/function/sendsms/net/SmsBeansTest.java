/*
 * Parses reply envelopes of the form {success, body: {result, code, message, data}} through
 * JsonUtils.parseJson into the typed reply beans for templates, pickups and SMS balance. It also
 * serialises a send request with JsonUtils.objectToJson. The JSON is then read back by field name,
 * so the test pins the wire names rather than the Java property names.
 */
package com.prisalin.agentapp.function.sendsms.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prisalin.agentapp.function.receiver.net.ReceiverListRes;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsBalanceRes;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.star.merchant.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** 短信、取件应答的 body 解析到各自的 data 类型，请求 data 按接口字段名发送 */
public class SmsBeansTest {

  @Test
  public void replyBodiesReachTheirTypedRows() throws Exception {
    // Template rows sit at body.data.rows; total and rows are the paging fields the list screens
    // read.
    SearchTemplatesRes templates = JsonUtils.parseJson("{\"success\":true,\"body\":{\"result\":true,\"code\":0,"
        + "\"data\":{\"total\":1,\"rows\":[{\"id\":7,\"agentId\":-1,\"templateTitle\":\"默认\",\"status\":2,\"enable\":1}]}}}",
        SearchTemplatesRes.class);
    SearchTemplatesRes.Response.DataBean.RowsBean row = templates.getBody().getData().getRows().get(0);
    assertTrue(templates.getBody().isResult());
    assertEquals(7, row.getId());
    // An agentId of -1 parses as a negative int, the value the default template row carries here.
    assertEquals(-1, row.getAgentId());
    assertEquals("默认", row.getTemplateTitle());
    assertEquals(1, row.getEnable());

    // The pickup reply has no code field. It still parses, and data.total comes through as 3 while
    // rows holds one element.
    ReceiverListRes picks = JsonUtils.parseJson("{\"success\":true,\"body\":{\"result\":true,"
        + "\"data\":{\"total\":3,\"rows\":[{\"orderNo\":\"P1\",\"payState\":\"waiting\",\"rejectSms\":\"0\"}]}}}",
        ReceiverListRes.class);
    ReceiverListRes.ReceiverListResponse.DataBean data = picks.getBody().getData();
    assertEquals(3, data.getTotal());
    assertEquals("waiting", data.getRows().get(0).getPayState());
    // rejectSms is a string flag, and its setter replaces the value read from JSON ("0" becomes
    // "1").
    data.getRows().get(0).setRejectSms("1");
    assertEquals("1", data.getRows().get(0).getRejectSms());
  }

  @Test
  public void lowBalanceCodeAndMissingDataStayReadable() throws Exception {
    // A failed balance reply carries only result, code and message. data is missing, so getData()
    // is null while code -5 stays readable for the caller to branch on.
    SmsBalanceRes res = JsonUtils.parseJson("{\"success\":true,\"body\":{\"result\":false,\"code\":-5,\"message\":\"余额不足\"}}",
        SmsBalanceRes.class);
    assertFalse(res.getBody().isResult());
    assertEquals(-5, res.getBody().getCode());
    assertEquals(null, res.getBody().getData());
  }

  @Test
  public void sendRequestCarriesItemsUnderTheActionFieldNames() throws Exception {
    SendSmsNewReq.Request request = new SendSmsNewReq.Request();
    request.setAgentId("A1");
    request.setTemplate("T");
    SendSmsNewReq.Request.ItemsBean item = new SendSmsNewReq.Request.ItemsBean();
    item.setRecePhone("13800138000");
    item.setPickCode("A12001");
    List<SendSmsNewReq.Request.ItemsBean> items = new ArrayList<>();
    items.add(item);
    request.setItems(items);
    // The output is parsed back into a JsonObject so fields are checked by name, which does not
    // depend on their order in the string.
    JsonObject json = JsonParser.parseString(JsonUtils.objectToJson(request)).getAsJsonObject();
    assertEquals("A1", json.get("agentId").getAsString());
    JsonObject sent = json.getAsJsonArray("items").get(0).getAsJsonObject();
    assertEquals("13800138000", sent.get("recePhone").getAsString());
    assertEquals("A12001", sent.get("pickCode").getAsString());
  }
}
