/*
 * Drives the SMS sending screen, the add-template screen and the template list under Robolectric,
 * after logging in with LoginActivityTest's loginToHome and polling with its waitFor.
 * StationParcels.seeded() runs before and after each test, so each test starts from the same
 * seeded data and leaves nothing behind. The test checks three things in order. The flow number
 * starts at the day's first code and a typed phone joins the pending list. A submitted template
 * then appears in the list as the agent's own, and tapping it makes it current.
 */
package com.prisalin.agentapp.function.sendsms.activity;

import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.loginToHome;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.StationParcels;
import com.prisalin.agentapp.function.sendsms.net.SearchTemplatesRes;
import com.star.merchant.common.util2.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 发送短信：流水号从当天第一号起，输入的手机号直接加入；自建的模版列出（审核中）并能设为当前模版 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SendSmsNewActivityTest {

  @Before
  @After
  public void seeded() throws Exception {
    StationParcels.seeded();
  }

  /** 已显示的对话框里写着该字的确认键 */
  private static TextView button(String label) {
    // getShownDialogs returns every dialog shown so far, including dismissed ones, so isShowing()
    // filters them out. It returns null when no visible dialog's positive button has the label,
    // which is what waitFor polls on.
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      TextView b = d.findViewById(R.id.tv_dialog_positive);
      if (d.isShowing() && b != null && label.equals(b.getText().toString())) return b;
    }
    return null;
  }

  @Test
  public void phoneTakesTheDaysFirstCodeAndOwnTemplateBecomesCurrent() throws Exception {
    loginToHome();
    SendSmsNewActivity send = Robolectric.buildActivity(SendSmsNewActivity.class).setup().get();
    EditText flow = send.findViewById(R.id.et_flow_number);
    // A freshly seeded day has sent nothing yet, so the flow number is the date prefix followed by
    // "001".
    assertEquals(DateUtils.getPrefix() + "001", flow.getText().toString());
    ((EditText) send.findViewById(R.id.et_phone)).setText("13722223333");
    RecyclerView phones = send.findViewById(R.id.rv_phone_list);
    // The phone row is added asynchronously after the text changes, so the count is polled to 1
    // before it is asserted.
    waitFor(() -> phones.getAdapter().getItemCount() == 1);
    assertEquals(1, phones.getAdapter().getItemCount());

    AddMsgTemplateActivity add = Robolectric.buildActivity(AddMsgTemplateActivity.class).setup().get();
    ((EditText) add.findViewById(R.id.et_template_title)).setText("我的模版");
    ((EditText) add.findViewById(R.id.et_template_content)).setText("快递到了请来取");
    add.findViewById(R.id.btn_template_submit).performClick();
    // The first dialog confirms the submission. The result dialog only appears once the reply
    // arrives, so it is polled for by its button label rather than taken as the latest dialog.
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
    waitFor(() -> button("确定") != null);
    button("确定").performClick();
    assertTrue(add.isFinishing());

    MsgTemplateListActivity templates = Robolectric.buildActivity(MsgTemplateListActivity.class).setup().get();
    ListView list = templates.findViewById(R.id.rv_msg_template);
    // Two rows are expected, the seeded one plus the new one. The newly submitted template is read
    // from position 1.
    waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    SearchTemplatesRes.Response.DataBean.RowsBean own = (SearchTemplatesRes.Response.DataBean.RowsBean) list.getAdapter().getItem(1);
    assertEquals("我的模版", own.getTemplateTitle());
    assertEquals(20001, own.getAgentId());
    // The row view is built straight from the adapter with getView, because the list is never laid
    // out. A click on its content area asks for this template to become current.
    list.getAdapter().getView(1, null, list).findViewById(R.id.rl_template_content).performClick();
    waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
  }
}
