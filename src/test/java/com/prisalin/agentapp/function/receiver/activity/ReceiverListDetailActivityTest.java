/*
 * Checks that ReceiverListDetailActivity shows a ReceiverListDetailModel passed under the extra
 * "ReceiverListDetailModel". Delivery and payment codes are turned into words by the static
 * deliverStateText and payStateText, and the freight is shown with a ¥ prefix. Without the extra,
 * the fields stay empty.
 */
package com.prisalin.agentapp.function.receiver.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.receiver.bean.ReceiverListDetailModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 揽件详情：列表行的模型逐项显示，发货与付款状态显示成文字，运费带 ¥ */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReceiverListDetailActivityTest {

  /**
   * Casts the view to TextView, so the id must name one.
   */
  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  @Test
  public void rowModelShowsWithStatesInWords() {
    ReceiverListDetailModel model = new ReceiverListDetailModel();
    model.orderNo = "P100";
    // Only the fields asserted below are set; the rest keep their defaults.
    model.status = "ps_reject";
    model.pay_status = "pay";
    model.express_money = "12";
    model.send_name = "张三";
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiverListDetailActivity.class)
        .putExtra("ReceiverListDetailModel", model);
    Activity detail = Robolectric.buildActivity(ReceiverListDetailActivity.class, intent).setup().get();
    assertEquals("P100", text(detail, R.id.tv_order_no));
    assertEquals("已拒收", text(detail, R.id.tv_status));
    assertEquals("已支付", text(detail, R.id.tv_pay_status));
    assertEquals("¥12", text(detail, R.id.tv_express_money));
    assertEquals("张三", text(detail, R.id.tv_send_name));
  }

  @Test
  public void unknownStatesStayAsSentAndMissingModelShowsBlank() {
    // An unknown delivery code is shown unchanged rather than blank.
    assertEquals("ps_other", ReceiverListDetailActivity.deliverStateText("ps_other"));
    assertEquals("待发货", ReceiverListDetailActivity.deliverStateText("ps_un_deliver"));
    assertEquals("已退款", ReceiverListDetailActivity.payStateText("refund"));
    // Built without the model extra, so the order number is empty and the freight shows "" rather
    // than a lone ¥.
    Activity detail = Robolectric.buildActivity(ReceiverListDetailActivity.class).setup().get();
    assertEquals("", text(detail, R.id.tv_order_no));
    assertEquals("", text(detail, R.id.tv_express_money));
  }
}
