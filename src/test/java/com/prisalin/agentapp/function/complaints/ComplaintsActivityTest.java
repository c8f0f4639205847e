/*
 * Tests the complaints list and detail screens against the StandInServer backend, which
 * StationParcels.seeded resets before and after each test. After logging in, it reads the shipment
 * numbers shown on each tab. It then opens complaint idx 301, adds handling steps by calling back
 * and saving a remark, and completes the complaint through the confirm dialog. Afterwards the
 * handled complaint must show on the third tab and the first tab's count must read zero.
 */
package com.prisalin.agentapp.function.complaints;

import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.loginToHome;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.StationParcels;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 客户投诉：页签换列表；详情里回拨、备注都进处理进度，处理完的投诉到“已处理”页 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ComplaintsActivityTest {

  @Before
  @After
  public void seeded() throws Exception {
    StationParcels.seeded();
  }

  /** 列表里显示的运单号 */
  private static String shipNos(RecyclerView list) {
    // A RecyclerView only creates child rows after measure and layout; the 4000 px height leaves
    // room for every row.
    list.measure(0, 0);
    list.layout(0, 0, 1080, 4000);
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView no = list.getChildAt(i).findViewById(R.id.tv_ship_no);
      // Rows without a shipment number view are skipped; the result reads like "SF100200300;".
      if (no != null) out.append(no.getText()).append(';');
    }
    return out.toString();
  }

  @Test
  public void tabsListTheirComplaintsAndAHandledOneMovesToHandled() throws Exception {
    loginToHome();
    ComplaintsActivity screen = Robolectric.buildActivity(ComplaintsActivity.class).setup().get();
    RecyclerView list = screen.findViewById(R.id.rv_complaints);
    TabLayout tabs = screen.findViewById(R.id.tab_complaints);
    // The first tab starts with the seeded complaint.
    waitFor(() -> shipNos(list).equals("SF100200300;"));
    tabs.getTabAt(1).select();
    waitFor(() -> shipNos(list).equals("YT200300400;"));
    assertEquals("YT200300400;", shipNos(list));

    ComplaintsDetailActivity detail = Robolectric.buildActivity(ComplaintsDetailActivity.class,
        new Intent().putExtra("idx", 301)).setup().get();
    RecyclerView steps = detail.findViewById(R.id.rv_handle_schedule);
    // A fresh detail has a single handling step.
    waitFor(() -> steps.getAdapter().getItemCount() == 1);
    assertNotNull(((ImageView) detail.findViewById(R.id.iv_call_addressee)).getDrawable());
    detail.findViewById(R.id.iv_call_addressee).performClick();
    // Calling the addressee adds one step.
    waitFor(() -> steps.getAdapter().getItemCount() == 2);
    ((EditText) detail.findViewById(R.id.et_remark)).setText("已电话联系");
    detail.findViewById(R.id.btn_save_remark).performClick();
    // Saving the remark adds the third step.
    waitFor(() -> steps.getAdapter().getItemCount() == 3);
    // 一屏高的 ScrollView 里，列表也把三步都排出来
    View scroll = detail.findViewById(R.id.scrollview_detail);
    // Exact 480×800 specs give the scroll view one screen's height.
    scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    scroll.layout(0, 0, 480, 800);
    assertEquals(3, steps.getChildCount());

    detail.findViewById(R.id.btn_handle).performClick();
    // Iterates a copy so a click that dismisses or shows a dialog does not change the list being
    // walked.
    for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
      TextView ok = d.findViewById(R.id.tv_dialog_positive);
      // Only the button labelled 确认完成 is clicked; other dialogs are left alone.
      if (ok != null && "确认完成".equals(ok.getText().toString())) ok.performClick();
    }
    // The detail screen closes itself once handling is confirmed.
    waitFor(detail::isFinishing);
    assertTrue(detail.isFinishing());
    // The third tab holds handled complaints.
    tabs.getTabAt(2).select();
    waitFor(() -> shipNos(list).equals("SF100200300;"));
    assertEquals("SF100200300;", shipNos(list));
    assertEquals("待处理(0)", tabs.getTabAt(0).getText().toString());
  }
}
