/*
 * Checks the freight quote screen. The start and end areas are set by handing back a result as the
 * area picker would, and a weight is typed in. A query with no company chosen must show a prompt.
 * After the company picker returns the first name in R.array.company, the query must show the
 * price that the seeded rule gives.
 */
package com.prisalin.agentapp.function.main.activity;

import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.loginToHome;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.user.activity.LoginActivityTest;
import com.prisalin.backend.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 运费查询：快递公司列表里的韵达按替身种子的价目报价；没选快递公司时提示 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class QueryFreightActivityTest {

  @After
  public void forgetLogin() {
    new LoginActivityTest().forgetLogin();
  }

  private static void chooseArea(QueryFreightActivity screen, int view, String province) {
    screen.findViewById(view).performClick();
    // Answers the picker that the click started with result code 1, using the province as the city
    // too and leaving the county empty.
    shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 1, new Intent()
        .putExtra("extra_province_name", province).putExtra("extra_city_name", province).putExtra("extra_county_name", ""));
  }

  @Test
  public void yundaQueryIsPricedByTheSeedsRule() throws Exception {
    StandInServer.startForPrograms();
    loginToHome();
    QueryFreightActivity screen = Robolectric.buildActivity(QueryFreightActivity.class).setup().get();
    chooseArea(screen, R.id.tv_start, "上海市");
    chooseArea(screen, R.id.tv_end, "上海市");
    ((EditText) screen.findViewById(R.id.et_weight)).setText("3");
    screen.findViewById(R.id.btn_query).performClick();
    // Read right after the click with no wait, so the prompt is shown synchronously.
    assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());

    screen.findViewById(R.id.tv_express).performClick();
    String yunda = screen.getResources().getStringArray(R.array.company)[0];
    // Returns the first name of R.array.company under the express extra, as the company picker
    // does.
    shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), 0, new Intent().putExtra("express", yunda));
    screen.findViewById(R.id.btn_query).performClick();
    TextView price = screen.findViewById(R.id.tv_weight_money);
    // The price arrives asynchronously; an empty field means no answer yet.
    waitFor(() -> price.getText().length() > 0);
    // 同省：首重 1 公斤 8 元，另 2 公斤每公斤 2 元
    assertEquals("¥12", price.getText().toString());
  }
}
