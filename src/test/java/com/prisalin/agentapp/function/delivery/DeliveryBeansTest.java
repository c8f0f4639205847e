/*
 * Plain JUnit checks, without Robolectric, of the delivery JSON beans through JsonUtils. A
 * DeliveryRequest is serialised and read back by field name. Sample replies for the shipment list,
 * the notice records and a failed problem query are parsed into their rows. SMS status codes are
 * mapped through MsgStatusEnum, with unknown and null codes falling back to 发送失败.
 */
package com.prisalin.agentapp.function.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisalin.agentapp.function.delivery.bean.MsgStatusEnum;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.net.DeliveryReq;
import com.prisalin.agentapp.function.delivery.net.DeliveryRes;
import com.prisalin.agentapp.function.delivery.net.InformationQueryRes;
import com.prisalin.agentapp.function.problemexpress.net.QueryProblemRes;
import com.star.merchant.common.utils.JsonUtils;

import org.junit.Test;

/** 运单、通知记录、问题件应答解析到各自的行；运单列表请求按接口字段名发送；短信状态码的说明 */
public class DeliveryBeansTest {

  @Test
  public void shipListRequestSendsFilterAndPageUnderTheirNames() throws Exception {
    // The assertions show the constructor order: second argument state, third company, fourth
    // date, sixth pageNum, seventh pageSize; the first and fifth are not checked.
    DeliveryReq.DeliveryRequest request = new DeliveryReq.DeliveryRequest("A1", "shipment_sendself",
        "express_shentong", "2026-12-14", "13800000001", "2", "10");
    // Re-parsing the output into a JsonObject checks the names on the wire rather than the
    // getters.
    JsonObject json = JsonParser.parseString(JsonUtils.objectToJson(request)).getAsJsonObject();
    assertEquals("shipment_sendself", json.get("state").getAsString());
    assertEquals("express_shentong", json.get("company").getAsString());
    assertEquals("2026-12-14", json.get("date").getAsString());
    // Page values are sent as strings, not numbers.
    assertEquals("2", json.get("pageNum").getAsString());
    assertEquals("10", json.get("pageSize").getAsString());
  }

  @Test
  public void replyBodiesReachTheirRows() throws Exception {
    // moveFlag arrives as the number 1 and reads as an int, while signPhoto stays the string
    // "true".
    DeliveryRes ships = JsonUtils.parseJson("{\"success\":true,\"body\":{\"result\":true,\"code\":0,\"data\":{\"total\":12,"
        + "\"rows\":[{\"idx\":\"5\",\"shipId\":\"SF1\",\"company\":\"express_shunfeng\",\"pickCode\":\"1-2-3\",\"moveFlag\":1,"
        + "\"signPhoto\":\"true\",\"recePhone\":\"13900000000\"}]}}}", DeliveryRes.class);
    OrderDetailInfo row = ships.getBody().getData().getRows().get(0);
    // total comes from the reply (12), not from the single row sent.
    assertEquals(12, ships.getBody().getData().getTotal());
    assertEquals("SF1", row.getShipId());
    assertEquals(1, row.getMoveFlag());
    assertEquals("true", row.getSignPhoto());

    // data is a list of days, each holding its own content list of notices.
    InformationQueryRes records = JsonUtils.parseJson("{\"success\":true,\"body\":{\"result\":true,\"data\":[{\"date\":\"2026-12-14\","
        + "\"content\":[{\"simId\":\"9\",\"sendStatus\":\"2\",\"return_desc\":\"UNDELIV\",\"resend\":\"1\"}]}]}}",
        InformationQueryRes.class);
    InformationQueryRes.Response.DataBean day = records.getBody().getData().get(0);
    assertEquals("2026-12-14", day.getDate());
    // The underscore field name return_desc is matched as is, getter included.
    assertEquals("UNDELIV", day.getContent().get(0).getReturn_desc());
    assertEquals("1", day.getContent().get(0).getResend());

    // A failed query has result false and no data field.
    QueryProblemRes problems = JsonUtils.parseJson("{\"success\":true,\"body\":{\"result\":false,\"code\":-1,"
        + "\"message\":\"无数据\"}}", QueryProblemRes.class);
    assertFalse(problems.getBody().isResult());
    // With data absent, getData returns null rather than an empty object.
    assertNull(problems.getBody().getData());
  }

  @Test
  public void smsStatusCodesReadAsTheirReasonAndUnknownAsFailure() {
    assertEquals("空号、停机或关机", MsgStatusEnum.getMsgStatus("UNDELIV"));
    assertEquals("网关黑名单", MsgStatusEnum.getMsgStatus("TD:0001"));
    // An unknown code falls back to the generic failure text.
    assertEquals("发送失败", MsgStatusEnum.getMsgStatus("NO-SUCH-CODE"));
    // A null code gives the same fallback instead of throwing.
    assertEquals("发送失败", MsgStatusEnum.getMsgStatus(null));
  }
}
