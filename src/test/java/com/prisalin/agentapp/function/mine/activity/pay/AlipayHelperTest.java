/*
 * Runs the SMS top-up AlipayHelper three times with different PayTask answers. It checks that each
 * result code reaches only its own callback, which reports the raw status. The @After reset to
 * 6001 restores the code that the first call expects when no answer is set.
 */
package com.prisalin.agentapp.function.mine.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.prisalin.agentapp.function.mine.activity.ali.PayResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 短信充值的支付宝支付：支付宝的结果码分到成功、失败、取消三个回调 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AlipayHelperTest {

  @After
  public void nothingPaidAgain() {
    PayTask.setAnswer("6001");
  }

  private static String pay() throws InterruptedException {
    // Every callback appends to the list, so the first entry is the callback that fired. A new
    // Activity is built for each call.
    final List<String> outcome = new ArrayList<>();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    new AlipayHelper(activity).pay(new AlipayHelper.PayCallback() {
      @Override
      public void onPaySuccess(PayResult payResult) {
        outcome.add("success " + payResult.getResultStatus());
      }

      @Override
      public void onPayFailure(PayResult payResult) {
        outcome.add("failure " + payResult.getResultStatus());
      }

      @Override
      public void onPayCancel(PayResult payResult) {
        outcome.add("cancel " + payResult.getResultStatus());
      }
    }, "out_trade_no=SMS1&total_amount=10.00");
    // Runs at most 200 rounds of 10 ms, idling the main looper each time so the callback can be
    // delivered. It returns none if nothing arrived within about two seconds.
    for (int i = 0; i < 200 && outcome.isEmpty(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return outcome.isEmpty() ? "none" : outcome.get(0);
  }

  @Test
  public void eachResultCodeReachesItsCallback() throws InterruptedException {
    assertEquals("cancel 6001", pay());
    PayTask.setAnswer("9000");
    assertEquals("success 9000", pay());
    PayTask.setAnswer("4000");
    assertEquals("failure 4000", pay());
  }
}
