/*
 * Builds a LoadMoreListView inside a real activity and calls its scroll-state callback directly,
 * counting how often the refresh listener fires. A short list already shows its last row, so an
 * idle stop counts as reaching the bottom. A long list does not show its last row.
 */
package com.star.merchant.common.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Lists page by scrolling to the end: one load-more per stop at the bottom until it completes. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoadMoreListViewTest {
  /**
   * Incremented by the listener lambda; JUnit makes a new instance per test, so each test starts
   * at zero.
   */
  private int loads;

  private LoadMoreListView showList(int rows) {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    LoadMoreListView list = new LoadMoreListView(activity);
    List<String> items = new ArrayList<>(Collections.nCopies(rows, "row"));
    list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
    list.setOnRefreshListener(() -> loads++);
    activity.setContentView(list);
    // Idling lets the list lay out its rows before the tests ask whether the bottom is visible.
    shadowOf(Looper.getMainLooper()).idle();
    return list;
  }

  @Test
  public void stopAtTheBottomLoadsMoreOnceUntilComplete() {
    LoadMoreListView list = showList(3);
    list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    // This second stop comes while the first load is still pending, so loads must stay at 1.
    list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    assertEquals(1, loads);
    list.loadComplete();
    list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    assertEquals(2, loads);
  }

  @Test
  public void stopAboveTheBottomLoadsNothing() {
    // 200 rows cannot all fit on screen, so the last row is not visible.
    LoadMoreListView list = showList(200);
    list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    assertEquals(0, loads);
  }
}
