/*
 * Shows one month's delivery and SMS counts, and lets the user pick another month. initContentView
 * splits the current month into the shared year and month strings. onCreate sends the first query.
 * A tap on the date label's right-hand icon opens MonthPickerDialog. Choosing a date there
 * overwrites year and month through dateSetListener and queries again. statisticsTask receives
 * each reply and, once the body, its result flag and its data pass their checks, writes the counts
 * and refreshes both month labels from the shared fields.
 */
package com.prisalin.agentapp.function.delivery.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.net.MonthStatisticsReq;
import com.prisalin.agentapp.function.delivery.net.MonthStatisticsRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 月统计
 */
public class MonthStatisticsActivity extends BaseActivity {

    /**
     * Label for the chosen year and month, label for the month alone, then four order counts and
     * two SMS counts, all filled from the reply.
     */
    private TextView dateText, monthText, orderTotalText, orderTakeText, orderSendText, orderOverText, smsSendCountText, smsSuccessCountText;
    /**
     * Year as four digits and month without a leading zero. They are read by queryStatistics and
     * the labels, and written at startup and by dateSetListener.
     */
    private String year, month;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_month_statistics);
        final Date date = new Date();
        // The yyyy-MM pattern fixes the positions: year is characters 0 to 3, and month starts at
        // character 5, after the dash.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        String format = sdf.format(date);
        year = format.substring(0, 4);
        month = format.substring(5);
        // A month of 03 becomes 3, while 10 or 11 keeps both digits, so the first query and the
        // labels use the same unpadded form that dateSetListener produces.
        if (StringUtils.allSameNonEmpty(month.substring(0, 1), "0")) {
            month = month.substring(1);
        }
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.text_pop_month));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        super.initViews();
        dateText = (TextView) findViewById(R.id.tv_date);
        monthText = (TextView) findViewById(R.id.tv_month);
        orderTotalText = (TextView) findViewById(R.id.tv_order_total);
        orderTakeText = (TextView) findViewById(R.id.tv_order_take);
        orderSendText = (TextView) findViewById(R.id.tv_order_send);
        orderOverText = (TextView) findViewById(R.id.tv_order_over);
        smsSendCountText = (TextView) findViewById(R.id.tv_sms_send_count);
        smsSuccessCountText = (TextView) findViewById(R.id.tv_sms_success_count);
        // Both labels use the year and month set in initContentView, which runs before this method.
        dateText.setText(getString(R.string.text_month_data, year, month));
        monthText.setText(getString(R.string.text_statistics_month_num, month));
        // The listener always returns false, so the touch is never consumed and the view's own
        // handling still runs.
        dateText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable; without one, a tap
                // on the label opens nothing.
                Drawable drawable = dateText.getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                //如果不是抬起事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // Only a release inside the right-edge strip that the icon occupies counts. With
                // width 300, right padding 20 and a 40-pixel icon, x must exceed 240.
                if (event.getX() > dateText.getWidth() - dateText.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    Calendar calendar = Calendar.getInstance(Locale.CHINA);
                    // The dialog starts on today's year, month and day, and reports the chosen
                    // date to dateSetListener.
                    MonthPickerDialog dialog = new MonthPickerDialog(MonthStatisticsActivity.this, AlertDialog.THEME_HOLO_LIGHT, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                    long maxDate = new Date().getTime();
                    // Moving the same calendar back one year gives the earliest selectable date,
                    // so the picker spans the last twelve months up to now.
                    calendar.add(Calendar.YEAR, -1);
                    long minDate = calendar.getTimeInMillis();
                    DatePicker picker = dialog.getDatePicker();
                    picker.setMaxDate(maxDate);
                    picker.setMinDate(minDate);
                    // The picker is found again by searching the dialog's view tree, and the third
                    // child two levels below its first child is hidden; the casts assume that
                    // nesting.
                    DatePicker dp = findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
                    if (dp != null) {
                        ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    }
                    dialog.show();
                }
                return false;
            }
        });
    }

    /**
     * Depth-first search that returns the first DatePicker found among the group's descendants,
     * checking each child before descending into it. Returns null for a null group or when none is
     * found.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }

    /**
     * Callback for the chosen date; the day is ignored.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            MonthStatisticsActivity.this.year = String.valueOf(year);
            // DatePicker months are zero-based, so 1 is added. The result has no leading zero,
            // matching the format set in initContentView.
            MonthStatisticsActivity.this.month = String.valueOf(monthOfYear + 1);
            // Re-queries with the new fields. The labels change only when a reply with data
            // arrives, in showStatistics.
            queryStatistics();
        }
    };

    /**
     * DatePickerDialog whose title shows only the year and the one-based month.
     */
    public class MonthPickerDialog extends DatePickerDialog {


        @SuppressLint("NewApi")
        public MonthPickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
            super(context, theme, listener, year, monthOfYear, dayOfMonth);
            setTitle(year + "年" + (monthOfYear + 1) + "月");
        }

        @Override
        public void onDateChanged(DatePicker view, int year, int month, int day) {
            super.onDateChanged(view, year, month, day);
            // Calling super first keeps the dialog's own handling before the title is replaced. A
            // change to month index 11 gives a title ending in 12月.
            setTitle(year + "年" + (month + 1) + "月");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, which calls initContentView, so year and month
        // are already set when the first query goes out.
        queryStatistics();
    }

    /**
     * Sends the current year and month strings; the reply goes to statisticsTask.
     */
    private void queryStatistics() {
        DeliveryNetManager.queryMonthStatisticsRequest(statisticsTask, year, month);
    }

    private HttpTask statisticsTask = new HttpTask<MonthStatisticsReq, MonthStatisticsRes>(this) {
        @Override
        public void onTrueMsg(MonthStatisticsReq reqContent, MonthStatisticsRes res) {
            showStatistics(reqContent, res);
        }

        public void showStatistics(MonthStatisticsReq reqContent, MonthStatisticsRes res) {
            // There are three early exits, each with a toast: no body, a false result (server
            // message or a fallback text), and no data. In each case the labels keep their earlier
            // values.
            MonthStatisticsRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            boolean result = response.isResult();
            if (!result) {
                String msg = response.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            MonthStatisticsRes.Response.DataBean data = response.getData();
            if (data == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            // The labels read the activity's year and month at reply time. These are the values
            // the query was sent with, unless the user picked again before the reply came back.
            dateText.setText(getString(R.string.text_month_data, year, month));
            monthText.setText(getString(R.string.text_statistics_month_num, month));
            orderTotalText.setText(String.valueOf(data.getTotal()));
            orderTakeText.setText(String.valueOf(data.getSelf()));
            orderSendText.setText(String.valueOf(data.getSend()));
            orderOverText.setText(String.valueOf(data.getSigned()));
            smsSendCountText.setText(String.valueOf(data.getSmsTotal()));
            smsSuccessCountText.setText(String.valueOf(data.getSmsSuccess()));

        }

        @Override
        public boolean isShowLoading() {
            return false;
        }
    };
}
