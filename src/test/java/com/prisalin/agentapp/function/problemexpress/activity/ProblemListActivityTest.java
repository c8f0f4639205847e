/*
 * Drives the problem-parcel flow through Robolectric screens. A parcel is first made to arrive at
 * the station, and DeliveryProExpActivity then registers it with a type picked in a grid dialog.
 * Each later screen is built fresh and reads that registration back through detail, the waiting
 * and returned lists, and the registration form. The first test follows one parcel from
 * registration through bulk return; the second checks that a type tapped in a cancelled dialog
 * never replaces the confirmed one. shown() turns a list into one comparable string, and
 * StationParcels.seeded() resets the shared parcel data around every test.
 */
package com.prisalin.agentapp.function.problemexpress.activity;

import static com.prisalin.agentapp.function.delivery.StationParcels.arrive;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.loginToHome;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.StationParcels;
import com.prisalin.agentapp.function.delivery.activity.DeliveryProExpActivity;
import com.prisalin.agentapp.function.delivery.activity.QuestionPieceDetailActivity;
import com.prisalin.agentapp.function.problemexpress.net.QueryProblemRes;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** 问题件：按所选类型登记后详情和待退回页都有它，批量退回后到已退回页 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProblemListActivityTest {

  /**
   * Resetting both before and after a test means no test sees parcels registered or returned by
   * another, whatever order JUnit runs them in.
   */
  @Before
  @After
  public void seeded() throws Exception {
    StationParcels.seeded();
  }

  /**
   * Appends "shipId desc;" for each row whose item is a RowsBean and skips other item types; one
   * refused parcel gives "ZT710000001 收件人拒收;". A null or empty adapter yields "", and the waitFor
   * conditions below poll on that.
   */
  private static String shown(ListView list) {
    StringBuilder rows = new StringBuilder();
    // The adapter is checked on every pass because the list may have none until its query returns.
    for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
      Object row = list.getAdapter().getItem(i);
      if (row instanceof QueryProblemRes.Response.DataBean.RowsBean) {
        QueryProblemRes.Response.DataBean.RowsBean r = (QueryProblemRes.Response.DataBean.RowsBean) row;
        rows.append(r.getShipId()).append(' ').append(r.getDesc()).append(';');
      }
    }
    return rows.toString();
  }

  @Test
  public void problemRegisteredWithATypeWaitsAndIsReturned() throws Exception {
    loginToHome();
    // The parcel has to be at the station before the form can register a problem for it.
    arrive("ZT710000001", "13711115555");
    Intent register = new Intent().putExtra("shipId", "ZT710000001").putExtra("company", "express_zhongtong")
        .putExtra("state", "shipment_sendself");
    DeliveryProExpActivity form = Robolectric.buildActivity(DeliveryProExpActivity.class, register).setup().get();
    form.findViewById(R.id.tv_problem_type).performClick();
    // The type dialog is polled for rather than read at once, and it only counts once its layout
    // holds the gv_type grid.
    waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.gv_type) != null);
    Dialog types = ShadowDialog.getLatestDialog();
    GridView grid = types.findViewById(R.id.gv_type);
    // Clicks grid position 1, which the assertions below expect to be the 收件人拒收 type.
    grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
    types.findViewById(R.id.tv_ensure).performClick();
    form.findViewById(R.id.btn_save_info).performClick();
    // Saving finishes the form, so waiting on isFinishing makes sure the registration is stored
    // before the detail page queries it.
    waitFor(form::isFinishing);
    QuestionPieceDetailActivity detail = Robolectric.buildActivity(QuestionPieceDetailActivity.class,
        new Intent().putExtra("company", "express_zhongtong").putExtra("shipId", "ZT710000001")).setup().get();
    TextView type = detail.findViewById(R.id.tv_question_type);
    waitFor(() -> type.length() > 0);
    // Type and status are joined with a space so one comparison checks both fields.
    assertEquals("收件人拒收 待退回", type.getText() + " " + ((TextView) detail.findViewById(R.id.tv_piece_status)).getText());

    ActivityController<ProblemListActivity> controller = Robolectric.buildActivity(ProblemListActivity.class).setup();
    ProblemListActivity screen = controller.get();
    ListView waiting = screen.findViewById(R.id.lv_wait_back);
    // The waiting list loads asynchronously, so the test polls until a row appears before
    // comparing.
    waitFor(() -> !shown(waiting).isEmpty());
    assertEquals("ZT710000001 收件人拒收;", shown(waiting));

    // ck_all selects every waiting row, btn_all asks for the bulk return, and tv_sure in the
    // confirmation dialog commits it.
    screen.findViewById(R.id.ck_all).performClick();
    screen.findViewById(R.id.btn_all).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    // The waiting list emptying shows the return took effect before the returned tab is opened.
    waitFor(() -> shown(waiting).isEmpty());
    screen.findViewById(R.id.tv_has_back).performClick();
    ListView returned = screen.findViewById(R.id.lv_has_back);
    waitFor(() -> !shown(returned).isEmpty());
    assertEquals("ZT710000001 收件人拒收;", shown(returned));
    // The returned tab's label carries the count of returned parcels, 1 here.
    assertEquals("已退回1", ((TextView) screen.findViewById(R.id.tv_has_back)).getText().toString());
    controller.destroy();

    // 问题件登记页输入这个单号、选中通，表单带出它登记的类型
    ProblemExpressActivity again = Robolectric.buildActivity(ProblemExpressActivity.class).setup().get();
    ((EditText) again.findViewById(R.id.et_ship_no)).setText("ZT710000001");
    again.findViewById(R.id.tv_express).performClick();
    // Finds the display name at the index where R.array.express holds "express_zhongtong"; this
    // relies on the company and express arrays being parallel, so reordering one alone would pick
    // the wrong company.
    String zhongtong = again.getResources().getStringArray(R.array.company)[
        Arrays.asList(again.getResources().getStringArray(R.array.express)).indexOf("express_zhongtong")];
    // Answers the company picker the screen started with result code 0 and the display name under
    // "express", as the picker's own result would.
    shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), 0, new Intent().putExtra("express", zhongtong));
    TextView againType = again.findViewById(R.id.tv_problem_type);
    waitFor(() -> againType.length() > 0);
    assertEquals("收件人拒收", againType.getText().toString());
  }

  /** 打开类型框，点第 i 个（-1 不点），再按 button 关掉 */
  private static Dialog pickType(DeliveryProExpActivity form, int i, int button) throws Exception {
    // The earlier dialog is captured so the wait below only accepts a newly opened one; the
    // previous dialog also has gv_type and would satisfy the condition at once.
    Dialog before = ShadowDialog.getLatestDialog();
    form.findViewById(R.id.tv_problem_type).performClick();
    waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.gv_type) != null);
    Dialog types = ShadowDialog.getLatestDialog();
    GridView grid = types.findViewById(R.id.gv_type);
    // An index of -1 clicks nothing, leaving whatever selection the dialog opens with.
    if (i >= 0) grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    types.findViewById(button).performClick();
    return types;
  }

  @Test
  public void aTypeTappedAndCancelledIsNotTheOneRegistered() throws Exception {
    loginToHome();
    arrive("ZT710000002", "13711115556");
    Intent register = new Intent().putExtra("shipId", "ZT710000002").putExtra("company", "express_zhongtong")
        .putExtra("state", "shipment_sendself");
    DeliveryProExpActivity form = Robolectric.buildActivity(DeliveryProExpActivity.class, register).setup().get();
    // Picks type 1 and confirms, picks type 2 but cancels, then reopens and confirms without a
    // click; the assertion expects the first confirmed pick to survive both later dialogs.
    pickType(form, 1, R.id.tv_ensure);
    pickType(form, 2, R.id.tv_cancel);
    pickType(form, -1, R.id.tv_ensure);
    assertEquals("收件人拒收", ((TextView) form.findViewById(R.id.tv_problem_type)).getText().toString());
    form.findViewById(R.id.btn_save_info).performClick();
    waitFor(form::isFinishing);
    QuestionPieceDetailActivity detail = Robolectric.buildActivity(QuestionPieceDetailActivity.class,
        new Intent().putExtra("company", "express_zhongtong").putExtra("shipId", "ZT710000002")).setup().get();
    TextView type = detail.findViewById(R.id.tv_question_type);
    waitFor(() -> type.length() > 0);
    // Reading the detail page checks what was saved, not only what the form displayed.
    assertEquals("收件人拒收", type.getText().toString());
  }
}
