/*
 * Builds ScheduleAdapter rows for three handling steps and checks the timeline ends and the time
 * split. The first row hides its top connector and the last row hides its bottom one. A time such
 * as "2026-12-14 09:30" is shown as " 2026-12-14 " and " 09:30 ", with padding spaces. A time with
 * no space leaves the date empty.
 */
package com.prisalin.agentapp.function.complaints;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.complaints.adapter.ScheduleAdapter;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailRes;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 投诉处理进度：首行不画上方连线、末行不画下方连线，"日期 时间" 拆成两栏 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ScheduleAdapterTest {

  /**
   * Steps are parsed by Gson so only processTime and processContent are set; the JSON is built by
   * concatenation, so arguments must not contain quotes or backslashes.
   */
  private static ComplaintsDetailRes.Response.DataBean.ProcessListBean step(String time, String content) {
    return new Gson().fromJson("{\"processTime\":\"" + time + "\",\"processContent\":\"" + content + "\"}",
        ComplaintsDetailRes.Response.DataBean.ProcessListBean.class);
  }

  @Test
  public void timelineEndsHaveNoConnectorAndTimeSplitsIntoDateAndClock() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The adapter takes an activity context and an inflater to create its rows.
    ScheduleAdapter adapter = new ScheduleAdapter(activity, LayoutInflater.from(activity));
    adapter.setItems(Arrays.asList(step("2026-12-14 09:30", "已受理"), step("2026-12-14 10:00", "已回拨"),
        step("no-space", "已完成")));
    // The parent only supplies layout parameters for inflation; rows are never added to it.
    FrameLayout parent = new FrameLayout(activity);

    // Both holders use view type 0; position alone decides which connector hides.
    RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, 0);
    adapter.onBindViewHolder(first, 0);
    assertEquals(View.INVISIBLE, first.itemView.findViewById(R.id.view_line_top).getVisibility());
    // The first row still draws its bottom connector to reach the next step.
    assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.view_line_bottom).getVisibility());
    // The date keeps one space on each side.
    assertEquals(" 2026-12-14 ", ((TextView) first.itemView.findViewById(R.id.tv_date)).getText().toString());
    assertEquals(" 09:30 ", ((TextView) first.itemView.findViewById(R.id.tv_time)).getText().toString());

    RecyclerView.ViewHolder last = adapter.onCreateViewHolder(parent, 0);
    // Position 2 is the last of three items, so its bottom connector hides.
    adapter.onBindViewHolder(last, 2);
    assertEquals(View.VISIBLE, last.itemView.findViewById(R.id.view_line_top).getVisibility());
    assertEquals(View.INVISIBLE, last.itemView.findViewById(R.id.view_line_bottom).getVisibility());
    // "no-space" has no space to split on, so the date text stays empty.
    assertEquals("", ((TextView) last.itemView.findViewById(R.id.tv_date)).getText().toString());
    // Content is shown as given even when the time cannot be split.
    assertEquals("已完成", ((TextView) last.itemView.findViewById(R.id.tv_schedule_content)).getText().toString());
  }
}
