/*
 * Checks the selection state of the two grid adapters used by the send-order dialogs. Each check
 * inflates a cell with getView and reads isSelected on its tv_type. The single-choice adapter
 * starts at -1 and holds one position; the multi-choice adapter toggles or sets each position on
 * its own.
 */
package com.prisalin.agentapp.function.sendorders.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.prisalin.agentapp.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 寄件的物品类型单选、备注多选：选中的格子显示为选中态 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class GoodsTypeAdaptersTest {

  /**
   * With no convertView and a new FrameLayout parent on each call, every check inflates a fresh
   * cell that reflects the adapter's current state.
   */
  private static boolean selected(BaseAdapter adapter, int position) {
    return adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()))
        .findViewById(R.id.tv_type).isSelected();
  }

  @Test
  public void singleChoiceKeepsOnlyTheLastPick() {
    GoodsTypeSingleAdapter single = new GoodsTypeSingleAdapter(RuntimeEnvironment.getApplication());
    single.setItems(Arrays.asList("文件", "食品", "其他"));
    // -1 means nothing is selected yet.
    assertEquals(-1, single.getSelectedPosition());
    single.setSelectedPosition(0);
    single.setSelectedPosition(2);
    // Selecting position 2 clears position 0, so only the last pick stays selected.
    assertFalse(selected(single, 0));
    assertTrue(selected(single, 2));
  }

  @Test
  public void multiChoiceTogglesAndSetsEachPosition() {
    GoodsTypeMultiAdapter multi = new GoodsTypeMultiAdapter(RuntimeEnvironment.getApplication());
    multi.setItems(Arrays.asList("上门前请电话联系", "请带包装袋", "请带纸箱"));
    multi.toggleSelection(0);
    multi.setSelected(2, true);
    // Setting true twice leaves the position selected, unlike a toggle, which would flip it back.
    multi.setSelected(2, true);
    assertTrue(selected(multi, 0));
    assertTrue(selected(multi, 2));
    // Toggling 0 again clears it, and setSelected(2, false) clears 2 directly.
    multi.toggleSelection(0);
    multi.setSelected(2, false);
    assertFalse(selected(multi, 0));
    assertFalse(selected(multi, 2));
  }
}
