/*
 * Robolectric tests of the failed-upload list in ScanDateListActivity. Each test logs in with a
 * seeded account, opens the list through the fail-list tab and waits for rows. The tests then
 * check resending one row, resending all, and that an empty second page closes the load-more
 * footer. seeded() runs before and after each test: it destroys the previous activity, restores
 * the seed data and empties the static fragment cache, so one test's resends do not remove rows
 * from the next.
 */
package com.prisalin.agentapp.function.main.activity;

import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.StationParcels;
import com.prisalin.agentapp.function.user.activity.LoginActivity;
import com.prisalin.agentapp.function.user.activity.LoginActivityTest;
import com.star.merchant.common.ui.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** 扫描数据列表的失败列表：种子里上传失败的入库、出库记录，重新上传后离开列表 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScanDateListActivityTest {
  /**
   * Kept so the next before/after run can destroy the activity; it is null until the first test
   * builds one.
   */
  private ActivityController<ScanDateListActivity> controller;

  /** 重新上传删掉的种子记录放回去；页面缓存随界面关掉 */
  @Before
  @After
  public void seeded() throws Exception {
    if (controller != null) controller.destroy();
    StationParcels.seeded();
    // The cache is static, so without clearing it could hand a fragment built for a destroyed
    // activity to the next one.
    ScanDateListActivity.FragmentFactory.fragmentCache.clear();
  }

  private ScanDateListActivity failList(String phone) throws Exception {
    LoginActivity login = LoginActivityTest.login(phone, "123456");
    // Waits until the login screen starts its next activity, taken as the sign that login
    // finished, before the list screen is built.
    waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
    controller = Robolectric.buildActivity(ScanDateListActivity.class).setup();
    controller.get().findViewById(R.id.tv_fail_list).performClick();
    return controller.get();
  }

  @Test
  public void failedArrivalIsResentFromTheFailedList() throws Exception {
    ScanDateListActivity screen = failList("13800000001");
    ListView list = screen.findViewById(R.id.lv_fail_list);
    List<String> rows = new ArrayList<>();
    // rows refills the same list on each poll, so the contents asserted are the ones present when
    // the wait ended.
    waitFor(() -> !rows(list, rows).isEmpty());
    assertEquals("[ZT300400500 入库, ST400500600 出库]", rows.toString());
    assertTrue("list hidden", list.isShown());

    // getView with a null convertView builds a fresh view for position 0; clicking its resend
    // button still resends the first record, leaving only the second.
    View first = list.getAdapter().getView(0, null, list);
    first.findViewById(R.id.btn_reSend).performClick();
    waitFor(() -> rows(list, rows).size() == 1);
    assertEquals("[ST400500600 出库]", rows.toString());
    assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("重新上传成功"));
  }

  /** 全部重新上传后第一页为空，列表和按钮当即清掉 */
  @Test
  public void allResentEmptiesTheListAtOnce() throws Exception {
    ScanDateListActivity screen = failList("13800000001");
    View all = screen.findViewById(R.id.btn_upload_all);
    ListView list = screen.findViewById(R.id.lv_fail_list);
    waitFor(() -> all.getVisibility() == View.VISIBLE);
    all.performClick();
    // The button turns GONE once the empty first page returns. The adapter may still count the
    // footer, so footer views are subtracted before expecting zero rows.
    waitFor(() -> all.getVisibility() == View.GONE);
    assertEquals(View.GONE, all.getVisibility());
    assertEquals(0, list.getCount() - list.getFooterViewsCount());
  }

  /** 第二个营业账号正好一页（10 条）失败记录：上拉要第二页是空页，底部的加载中收起 */
  @Test
  public void anEmptyLaterPageClosesTheFooter() throws Exception {
    LoadMoreListView list = failList("13800000003").findViewById(R.id.lv_fail_list);
    List<String> rows = new ArrayList<>();
    waitFor(() -> rows(list, rows).size() == 10);
    // The tall exact layout fits all ten rows. The idle scroll event below is then what starts
    // load-more, as the isLoading assertion checks.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 20000);
    list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    assertTrue("no load-more started", list.isLoading());
    // The second page comes back empty; the wait ends only once the footer stops loading, and the
    // row count staying at 10 shows nothing was appended.
    waitFor(() -> !list.isLoading());
    assertFalse("footer still loading", list.isLoading());
    assertEquals(10, rows(list, rows).size());
  }

  /**
   * Views without tv_no, such as a footer, are skipped. Each row becomes its number and scan type
   * joined by a space, matching the expected strings. The list passed in is cleared and returned,
   * so callers can both poll and assert on it.
   */
  private static List<String> rows(ListView list, List<String> rows) {
    rows.clear();
    for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
      View row = list.getAdapter().getView(i, null, list);
      if (row.findViewById(R.id.tv_no) == null) continue;
      rows.add(((TextView) row.findViewById(R.id.tv_no)).getText() + " " + ((TextView) row.findViewById(R.id.tv_scan_type)).getText());
    }
    return rows;
  }
}
