/*
 * Binds SmsOption rows through SmsOptionAdapter and checks the gift-count label and the selection
 * callback. setOptions takes the option list and a second int. With 1 the gift label appears for
 * non-zero counts, and with 0 it never does. Selection goes to a listener that fires when an
 * option becomes selected and stays quiet when the same one is tapped again.
 */
package com.prisalin.agentapp.function.smsRecharge.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 短信套餐：赠送条数只在赠送套餐里、且不为 0 时显示；点选回调新套餐，重复点选不回调 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SmsOptionAdapterTest {

  /**
   * Every option has the same detail "0.05" and sum "1000"; only the gift count differs between
   * options.
   */
  private static SmsOption option(String give) {
    SmsOption option = new SmsOption();
    option.setOptionDetail("0.05");
    option.setOptionSum("1000");
    option.setGiveCount(give);
    return option;
  }

  /**
   * Each call creates and binds a new holder, so repeated binds show state kept in the adapter,
   * not in a reused view.
   */
  private static View bind(SmsOptionAdapter adapter, int position) {
    RecyclerView.ViewHolder holder =
        adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
    adapter.onBindViewHolder(holder, position);
    return holder.itemView;
  }

  @Test
  public void giftCountShowsOnlyForGiftMealsAndNonZeroCounts() {
    SmsOptionAdapter adapter = new SmsOptionAdapter(RuntimeEnvironment.getApplication());
    adapter.setOptions(Arrays.asList(option("100"), option("0")), 1);
    TextView gift = bind(adapter, 0).findViewById(R.id.tv_give_count);
    assertEquals(View.VISIBLE, gift.getVisibility());
    // The label reads "赠" plus the count plus "条", so a count of "100" gives "赠100条".
    assertEquals("赠100条", gift.getText().toString());
    // A gift count of "0" hides the label with GONE, so it takes no space.
    assertEquals(View.GONE, bind(adapter, 1).findViewById(R.id.tv_give_count).getVisibility());

    adapter.setOptions(Arrays.asList(option("100")), 0);
    // With 0 as the second argument the label is GONE even for a count of "100".
    assertEquals(View.GONE, bind(adapter, 0).findViewById(R.id.tv_give_count).getVisibility());
    // The sum is shown with "条" appended, so "1000" becomes "1000条".
    assertEquals("1000条", ((TextView) bind(adapter, 0).findViewById(R.id.tv_option_sum)).getText().toString());
  }

  @Test
  public void tappingAnotherOptionReportsItOnce() {
    SmsOptionAdapter adapter = new SmsOptionAdapter(RuntimeEnvironment.getApplication());
    SmsOption first = option("0");
    adapter.setOptions(Arrays.asList(first, option("0")), 0);
    final List<SmsOption> picked = new ArrayList<>();
    adapter.setOnOptionSelectedListener(o -> picked.add(o));
    View row = bind(adapter, 0);
    // Tapping the first row selects it and reports that same instance to the listener.
    row.findViewById(R.id.ll_option).performClick();
    assertSame(first, picked.get(0));
    // A fresh holder for the same position is tapped again. The adapter remembers the selection,
    // so no second callback fires and the list stays at one entry.
    bind(adapter, 0).findViewById(R.id.ll_option).performClick();
    assertEquals(1, picked.size());
    // clear() empties the options, leaving a count of 0.
    adapter.clear();
    assertEquals(0, adapter.getItemCount());
  }
}
