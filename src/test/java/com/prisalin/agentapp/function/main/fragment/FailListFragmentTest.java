package com.prisalin.agentapp.function.main.fragment;

import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.loginToHome;
import static com.prisalin.agentapp.function.user.activity.LoginActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.StationParcels;
import com.prisalin.agentapp.function.main.activity.ScanDateListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** 失败列表：全部重新上传后第一页为空，列表和按钮当即清掉 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FailListFragmentTest {

  @Before
  @After
  public void seeded() throws Exception {
    StationParcels.seeded();
    // 别的测试没关掉的扫描数据列表留下的页面缓存
    ScanDateListActivity.FragmentFactory.fragmentCache.clear();
  }

  @Test
  public void allResentEmptiesTheListAtOnce() throws Exception {
    loginToHome();
    ActivityController<ScanDateListActivity> controller = Robolectric.buildActivity(ScanDateListActivity.class).setup();
    ScanDateListActivity screen = controller.get();
    screen.findViewById(R.id.tv_fail_list).performClick();
    View all = screen.findViewById(R.id.btn_upload_all);
    ListView list = screen.findViewById(R.id.lv_fail_list);
    waitFor(() -> all.getVisibility() == View.VISIBLE);
    all.performClick();
    waitFor(() -> all.getVisibility() == View.GONE);
    assertEquals(View.GONE, all.getVisibility());
    assertEquals(0, list.getCount() - list.getFooterViewsCount());
    controller.destroy();
  }
}
