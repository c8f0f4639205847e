package com.prisalin.agentapp.function.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prisalin.agentapp.function.mine.activity.ali.AuthResult;
import com.prisalin.agentapp.function.mine.activity.alipay.PayResult;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 支付宝授权串拆出状态、结果码和用户号；支付结果的失败说明是支付宝的 memo */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AlipayResultTest {

  @Test
  public void authResultSplitsStatusAndResultPairs() {
    AuthResult ok = new AuthResult("resultStatus={9000};memo={};result={success=true&result_code=200"
        + "&auth_code=\"A9\"&user_id=\"2088001\"}");
    assertEquals("9000", ok.getResultStatus());
    assertEquals("200", ok.getResultCode());
    assertEquals("A9", ok.getAuthCode());
    assertEquals("2088001", ok.getAlipayOpenId());

    AuthResult cancelled = new AuthResult("resultStatus={6001};memo={用户取消};result={}");
    assertEquals("6001", cancelled.getResultStatus());
    assertNull(cancelled.getResultCode());
    assertNull(new AuthResult(null).getResultStatus());
  }

  @Test
  public void payResultKeepsStatusAndExplainsFailure() {
    Map<String, String> raw = new HashMap<>();
    raw.put("resultStatus", "4000");
    raw.put("memo", "订单支付失败");
    PayResult result = new PayResult(new com.prisalin.agentapp.function.mine.activity.ali.PayResult(raw));
    assertEquals("4000", result.getResultStatus());
    assertEquals("订单支付失败", result.getMessage());
  }
}
