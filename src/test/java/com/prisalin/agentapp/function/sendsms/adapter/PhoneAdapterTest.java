/*
 * Binds UnsentMessage rows through PhoneAdapter with fresh view holders and reads colours and
 * visibilities off the bound views. The adapter takes a scene string: "send_msg" shows the
 * batch-modify control and "in_warehouse" hides it. One test covers ordering and red marking of
 * bad phone and flow input. The other covers the delete callback and the null-data case.
 */
package com.prisalin.agentapp.function.sendsms.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.sendsms.callback.ResultListener;
import com.star.merchant.common.model.entity.UnsentMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 待发短信的号码行：最新的在最前，格式不对的号码和流水号标红，重复号码带标记，删除交回该条 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PhoneAdapterTest {

  /**
   * Every message gets the same well-formed flow number "0001", so only the phone's format flag
   * and the repeat flag differ between rows.
   */
  private static UnsentMessage message(String phone, boolean phoneOk, boolean repeat) {
    UnsentMessage msg = new UnsentMessage();
    msg.setPhone(phone);
    msg.setPhoneFormat(phoneOk);
    msg.setFlowNumber("0001");
    msg.setFlowFormat(true);
    msg.setRepeat(repeat);
    return msg;
  }

  /**
   * Each call creates a new holder under a bare FrameLayout with view type 0, so two binds never
   * share views.
   */
  private static View bind(PhoneAdapter adapter, int position) {
    RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
    adapter.onBindViewHolder(holder, position);
    return holder.itemView;
  }

  @Test
  public void newestFirstWithBadInputInRed() {
    Application app = RuntimeEnvironment.getApplication();
    int red = ContextCompat.getColor(app, R.color.prisalin_text_red);
    int black = ContextCompat.getColor(app, R.color.text_black_2);
    PhoneAdapter adapter = new PhoneAdapter(app, LayoutInflater.from(app), "send_msg");
    // The list is given oldest first. Because the adapter shows newest first, position 0 holds the
    // second message "1380013".
    adapter.setData(Arrays.asList(message("13800138000", true, false), message("1380013", false, true)));

    View newest = bind(adapter, 0);
    EditText phone = newest.findViewById(R.id.et_msg_phone);
    assertEquals("1380013", phone.getText().toString());
    // The second message was built with its phone-format flag false, so its phone text is drawn in
    // the red colour.
    assertEquals(red, phone.getCurrentTextColor());
    assertEquals(View.VISIBLE, newest.findViewById(R.id.iv_repeat).getVisibility());
    // In the "send_msg" scene the batch-modify control is visible on the row.
    assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_batch_modify).getVisibility());

    View older = bind(adapter, 1);
    assertEquals(black, ((EditText) older.findViewById(R.id.et_msg_phone)).getCurrentTextColor());
    // The first message is not a repeat, so its repeat mark is INVISIBLE; it keeps its space
    // rather than collapsing.
    assertEquals(View.INVISIBLE, older.findViewById(R.id.iv_repeat).getVisibility());
    EditText flow = older.findViewById(R.id.et_msg_flow);
    // The flow field is rechecked as it is typed into. "12" turns it red and "1234" turns it back
    // to black, even though the message was built with its flow flag true.
    flow.setText("12");
    assertEquals(red, flow.getCurrentTextColor());
    flow.setText("1234");
    assertEquals(black, flow.getCurrentTextColor());
  }

  @Test
  public void deleteHandsBackTheRowAndOtherScenesHideBatchModify() {
    Application app = RuntimeEnvironment.getApplication();
    // In the "in_warehouse" scene the batch-modify control is INVISIBLE on every row.
    PhoneAdapter adapter = new PhoneAdapter(app, LayoutInflater.from(app), "in_warehouse");
    UnsentMessage only = message("13800138000", true, false);
    adapter.setData(Arrays.asList(only));
    final List<UnsentMessage> deleted = new ArrayList<>();
    // Only onResult is used; it receives the row's message when delete is tapped. The other two
    // callbacks are left empty.
    adapter.setPhoneModifyListener(new ResultListener() {
      @Override
      public void onResult(UnsentMessage msg) {
        deleted.add(msg);
      }

      @Override
      public void onPhoneResult(String phone, UnsentMessage msg) {
      }

      @Override
      public void onPositionChanged(int position) {
      }
    });
    View row = bind(adapter, 0);
    assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_batch_modify).getVisibility());
    row.findViewById(R.id.tv_phone_delete).performClick();
    // assertSame shows that the exact UnsentMessage instance from setData is handed back, not an
    // equal copy.
    assertSame(only, deleted.get(0));
    // Null data is treated as an empty list, so the count is 0 rather than a crash.
    adapter.setData(null);
    assertEquals(0, adapter.getItemCount());
  }
}
