/*
 * Covers the Alipay parsing helpers and the pay and authorisation flows. The parsing tests build
 * AuthResult and PayResult from raw strings and maps. The flow tests run AlipayHelper and
 * AccountPicker on a bare Activity, where PayTask.setAnswer decides the status the next payment
 * returns. They wait through await, because results are delivered on the main looper.
 */
package com.prisalin.agentapp.function.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.prisalin.agentapp.function.mine.activity.ali.AuthResult;
import com.prisalin.agentapp.function.mine.activity.alipay.AccountItem;
import com.prisalin.agentapp.function.mine.activity.alipay.AccountPicker;
import com.prisalin.agentapp.function.mine.activity.alipay.AlipayHelper;
import com.prisalin.agentapp.function.mine.activity.alipay.PayResult;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** 支付宝授权串拆出状态、结果码和用户号；支付按状态分成功、取消、失败，失败说明是支付宝的 memo；未授权不交出账号 */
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
    // An empty result block leaves every pair absent, so the result code is null rather than an
    // empty string.
    assertNull(cancelled.getResultCode());
    // A null raw string yields null fields instead of throwing.
    assertNull(new AuthResult(null).getResultStatus());
  }

  @Test
  public void payResultKeepsStatusAndExplainsFailure() {
    Map<String, String> raw = new HashMap<>();
    raw.put("resultStatus", "4000");
    raw.put("memo", "订单支付失败");
    // The alipay PayResult wraps the ali one, and the failure message comes from memo.
    PayResult result = new PayResult(new com.prisalin.agentapp.function.mine.activity.ali.PayResult(raw));
    assertEquals("4000", result.getResultStatus());
    assertEquals("订单支付失败", result.getMessage());
  }

  @After
  public void payAsTheStandInDoes() {
    // paymentEndsInSuccessCancelOrFailure expects a cancel on its first payment without setting an
    // answer, so the answer must be back at 6001 after every test.
    PayTask.setAnswer("6001");
  }

  @Test
  public void paymentEndsInSuccessCancelOrFailure() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // 6001 reaches onCancel with a fixed cancel message. 9000 and 4000 carry no memo, so success
    // and failure come with an empty message, not the text null.
    assertEquals("cancel:用户中途取消", pay(activity));
    PayTask.setAnswer("9000");
    assertEquals("success:", pay(activity));
    PayTask.setAnswer("4000");
    assertEquals("failure:", pay(activity));
  }

  @Test
  public void cancelledAuthorisationPicksNoAccount() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    String[] outcome = new String[1];
    new AccountPicker(activity).requestAuth(new AccountPicker.AccountPickListener() {
      @Override
      public void onSuccess(AccountItem accountItem) {
        outcome[0] = "success";
      }

      @Override
      public void onFailure(AccountItem accountItem) {
        // String concatenation turns a null id into the text null, so failure:null means the
        // failed item has no account id.
        outcome[0] = "failure:" + accountItem.getAccountId();
      }
    });
    await(outcome);
    assertEquals("failure:null", outcome[0]);
  }

  private static String pay(Activity activity) throws InterruptedException {
    String[] outcome = new String[1];
    new AlipayHelper(activity).pay(new AlipayHelper.PayCallback() {
      @Override
      public void onSuccess(PayResult payResult) {
        outcome[0] = "success:" + payResult.getMessage();
      }

      @Override
      public void onFailure(PayResult payResult) {
        outcome[0] = "failure:" + payResult.getMessage();
      }

      @Override
      public void onCancel(PayResult payResult) {
        outcome[0] = "cancel:" + payResult.getMessage();
      }
    }, "out_trade_no=1");
    await(outcome);
    return outcome[0];
  }

  // 支付与授权在后台线程进行，结果回到主线程
  private static void await(String[] outcome) throws InterruptedException {
    // Runs at most 250 rounds of 20 ms, about five seconds. Each round idles the main looper so
    // that callbacks posted from the background thread can run. On timeout it returns quietly, and
    // the caller's assert sees null.
    for (int i = 0; i < 250 && outcome[0] == null; i++) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper();
    }
  }
}
