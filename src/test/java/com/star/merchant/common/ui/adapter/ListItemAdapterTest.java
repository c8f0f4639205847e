/*
 * Checks ListItemAdapter.remove against a registered DataSetObserver. Removing a present item
 * shrinks the list and notifies exactly once. Removing an absent item leaves both the item count
 * and the notification count unchanged.
 */
package com.star.merchant.common.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 删除一项：列表里有才删并刷新，没有的项不刷新 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ListItemAdapterTest {

  @Test
  public void removeRefreshesOnlyWhenTheItemWasThere() {
    // A minimal subclass: the two abstract hooks are stubbed because the test never builds item
    // views.
    ListItemAdapter<String> adapter = new ListItemAdapter<String>(RuntimeEnvironment.getApplication()) {
      @Override
      protected View getItemView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        return convertView;
      }

      @Override
      protected int getItemLayoutId() {
        return 0;
      }
    };
    adapter.setItems(new ArrayList<>(Arrays.asList("SF1", "SF2")));
    // A one-element array lets the anonymous observer increment a counter captured from the
    // enclosing method.
    int[] changes = {0};
    adapter.registerDataSetObserver(new DataSetObserver() {
      @Override
      public void onChanged() {
        changes[0]++;
      }
    });

    adapter.remove("SF1");
    assertEquals(1, adapter.getCount());
    assertEquals("SF2", adapter.getItem(0));
    assertEquals(1, changes[0]);

    // SF9 was never added, so the count stays at 1 and no further onChanged arrives.
    adapter.remove("SF9");
    assertEquals(1, adapter.getCount());
    assertEquals(1, changes[0]);
  }
}
