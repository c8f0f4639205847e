/*
 * Lets the user pick a bill query period, either one year-month or a start and end day, on
 * scrolling wheels, and hands it back to the caller as an activity result. initViews binds the
 * widgets and calls initDateData. initDateData fills each wheel with a range running from November
 * of minYear up to today and attaches one listener per wheel. Each listener rebuilds the adapter
 * of any wheel that depends on it and calls updateDateText, which turns wheel indexes back into
 * "year-month" or "year-month-day" text. isMonthMode chooses which wheel set and text are live,
 * and isStartDate chooses which day text receives changes. On the top-right click, onClick reads
 * those texts back, splits them on "-" and checks their order and span before calling setResult
 * and finish.
 */
package com.prisalin.agentapp.function.mine.activity.bill.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.view.wheelview.OnWheelChangedListener;
import com.star.merchant.common.ui.view.wheelview.WheelView;
import com.star.merchant.common.ui.view.wheelview.adapter.NumberWheelAdapter;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SelectDateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index 0 of either year wheel stands for this year, so everywhere a year is computed as wheel
     * index + minYear.
     */
    private static int minYear = 2018;
    private static int maxYear = 2100;

    private TextView modeText, monthText, dayStartText, dayEndText;
    private LinearLayout monthLayout, dayLayout;
    private View dayStartLine, dayEndLine;
    private WheelView monthYearWheel, monthMonthWheel;
    private WheelView dayYearWheel, dayMonthWheel, dayDayWheel;

    private boolean isMonthMode = true; // 是否是按月选择日期
    /**
     * Only matters in day mode: the start and end texts set it in onClick, and updateTextColors
     * highlights whichever one it selects.
     */
    private boolean isStartDate = true; // 是否选择起始时间

    /**
     * Filled from Calendar in initDateData; currentMonth is zero-based (0 is January), so it is
     * shown as currentMonth + 1.
     */
    private int currentYear, currentMonth, currentDay;

    /**
     * Month numbers stored as unpadded strings, because callers look them up with
     * String.valueOf(month); February is in neither array and falls through to the leap-year test.
     */
    private String[] longMonths = {"1" , "3" , "5" , "7" , "8" , "10" , "12"};
    private String[] shortMonths = {"4" , "6" , "9" , "11"};
    /**
     * Stay null until initDateData gets past its date checks, and the day listeners call contains
     * on them.
     */
    List<String> longMonthList = null;
    List<String> shortMonthList = null;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activiy_select_bill_date);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle("选择时间");
        setTopRightText("完成");
        // Clicks on the top-right text are routed to onClick as well.
        topRightView.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        modeText = (TextView) findViewById(R.id.tv_change_mode);
        monthLayout = (LinearLayout) findViewById(R.id.ll_bill_month);
        monthText = (TextView) findViewById(R.id.tv_bill_month);
        dayLayout = (LinearLayout) findViewById(R.id.ll_bill_day);
        dayStartText = (TextView) findViewById(R.id.tv_day_start);
        dayEndText = (TextView) findViewById(R.id.tv_day_end);
        dayEndText = (TextView) findViewById(R.id.tv_day_end);
        dayStartLine = findViewById(R.id.start_line);
        dayEndLine = findViewById(R.id.end_line);

        monthYearWheel = (WheelView) findViewById(R.id.wv_m_year);
        monthMonthWheel = (WheelView) findViewById(R.id.wv_m_month);

        dayYearWheel = (WheelView) findViewById(R.id.wv_d_year);
        dayMonthWheel = (WheelView) findViewById(R.id.wv_d_month);
        dayDayWheel = (WheelView) findViewById(R.id.wv_d_day);

        // Must run after every wheel and text has been bound, since initDateData writes to all of
        // them.
        initDateData();
    }

    /**
     * Example for 15 March 2024: currentYear 2024, currentMonth 2, currentDay 15; the year wheels
     * list 2018..2024 at index 6, the month wheels list 1..3 at index 2, the day wheel lists 1..15
     * at index 14, the month text reads "2024-3" and the start text reads "2024-3-15".
     */
    private void initDateData() {
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Returning early leaves the wheels with no adapters or listeners and leaves the month
        // lists null.
        if (currentYear < minYear) {
            ToastUtils.showToast("系统时间有误，请重新设置");
            return;
        }
        // With zero-based months, currentMonth < 10 in minYear means a date before November.
        if (currentYear == minYear && currentMonth < 10) { // 月份从0开始
            ToastUtils.showToast("系统时间有误，请重新设置");
            return;
        }
        longMonthList = Arrays.asList(longMonths);// 有31天的月份
        shortMonthList = Arrays.asList(shortMonths);// 有30天的月份

        // 年份的范围：2018 至当前年份
        monthYearWheel.setViewAdapter(new NumberWheelAdapter(this, minYear, currentYear));
        // The item index is the offset from minYear, so this selects the current year.
        monthYearWheel.setCurrentItem(currentYear - minYear);

        dayYearWheel.setViewAdapter(new NumberWheelAdapter(this, minYear, currentYear));
        dayYearWheel.setCurrentItem(currentYear - minYear);
        // 当前年份为起始年份时，月份从11月开始
        if (currentYear == minYear) {
            // 当前月份也从0开始
            monthMonthWheel.setViewAdapter(new NumberWheelAdapter(this, 11, currentMonth + 1));
            // In minYear the month range starts at 11, so it holds only the months from November
            // up to the current month.
            dayMonthWheel.setViewAdapter(new NumberWheelAdapter(this, 11, currentMonth + 1));
            monthMonthWheel.setCurrentItem((currentMonth + 1) % 11);
            dayMonthWheel.setCurrentItem((currentMonth + 1) % 11);
        } else {
            // In later years the range is 1 through the current month, so future months are not
            // offered; because the range starts at 1, index currentMonth is the current month.
            monthMonthWheel.setViewAdapter(new NumberWheelAdapter(this, 1, currentMonth + 1));
            dayMonthWheel.setViewAdapter(new NumberWheelAdapter(this, 1, currentMonth + 1));
            monthMonthWheel.setCurrentItem((currentMonth));
            dayMonthWheel.setCurrentItem((currentMonth));
        }
        // Days stop at today, and index currentDay - 1 selects today.
        dayDayWheel.setViewAdapter(new NumberWheelAdapter(this, 1, currentDay));
        dayDayWheel.setCurrentItem(currentDay - 1);

        // 月份添加年份的滚动监听器
        monthYearWheel.addChangingListener(monthYearListener);
        // 月份添加月份的滚动监听器
        monthMonthWheel.addChangingListener(monthMonthListener);
        // 日期添加年份的滚动监听器
        dayYearWheel.addChangingListener(dayYearListener);
        // 日期添加月份的滚动监听器
        dayMonthWheel.addChangingListener(dayMonthListener);
        // 日期添加日期的滚动监听器
        dayDayWheel.addChangingListener(dayDayListener);

        // Matches the initial value of isMonthMode, which is true.
        modeText.setText("按月选择");
        modeText.setOnClickListener(this);
        dayStartText.setOnClickListener(this);
        dayEndText.setOnClickListener(this);
        // This placeholder text is how onClick detects that no end date has been picked.
        dayEndText.setText("结束日期");
        monthText.setText(currentYear + "-" + (currentMonth + 1));
        dayStartText.setText(currentYear + "-" + (currentMonth + 1) + "-" + currentDay);

        // Highlights the start text first, because isStartDate begins as true.
        updateTextColors();
    }

    // 更新日期文本的显示
    private void updateDateText() {

        // Wheel indexes are mapped back to real numbers. The minYear month range starts at 11, so
        // its month is index + 11; other years start at 1. For example, year index 0 with month
        // index 1 gives "2018-12", and year index 3 with month index 4 gives "2021-5".
        if (isMonthMode) {
            int yearIndex = monthYearWheel.getCurrentItem();
            int monthIndex = monthMonthWheel.getCurrentItem();
            if (yearIndex == 0) {
                monthText.setText((yearIndex + minYear) + "-" + (monthIndex + 11));
            } else {
                monthText.setText((yearIndex + minYear) + "-" + (monthIndex + 1));
            }
        } else {
            int yearIndex = dayYearWheel.getCurrentItem();
            int monthIndex = dayMonthWheel.getCurrentItem();
            int dayIndex = dayDayWheel.getCurrentItem();

            if (yearIndex == 0) {
                monthIndex = monthIndex + 11;
            } else {
                monthIndex = monthIndex + 1;
            }

            // Only the text picked by isStartDate is rewritten, so the other date keeps its last
            // value.
            if (isStartDate) {
                dayStartText.setText((yearIndex + minYear) + "-" + monthIndex + "-" + (dayIndex + 1));
            } else {
                dayEndText.setText((yearIndex + minYear) + "-" + monthIndex + "-" + (dayIndex + 1));
            }
        }
    }

    /**
     * The active field's text and underline turn text_blue2 and the inactive pair turns
     * text_gray_8.
     */
    private void updateTextColors() {
        if (isStartDate) {
            dayStartText.setTextColor(ContextCompat.getColor(this, R.color.text_blue2));
            dayStartLine.setBackgroundColor(ContextCompat.getColor(this, R.color.text_blue2));
            dayEndText.setTextColor(ContextCompat.getColor(this, R.color.text_gray_8));
            dayEndLine.setBackgroundColor(ContextCompat.getColor(this, R.color.text_gray_8));
        } else {
            dayStartText.setTextColor(ContextCompat.getColor(this, R.color.text_gray_8));
            dayStartLine.setBackgroundColor(ContextCompat.getColor(this, R.color.text_gray_8));
            dayEndText.setTextColor(ContextCompat.getColor(this, R.color.text_blue2));
            dayEndLine.setBackgroundColor(ContextCompat.getColor(this, R.color.text_blue2));
        }
    }

    /**
     * Keeps the month wheel valid for the chosen year: months 11 to 12 for minYear, 1 up to the
     * current month for the current year, and 1 to 12 for any other year.
     */
    OnWheelChangedListener monthYearListener = new OnWheelChangedListener() {
        @Override
        public void onStopChanged(WheelView wheel, int value) {
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

            if (newValue == 0) {
                monthMonthWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 11, 12));
            } else if (newValue == currentYear - minYear) {
                monthMonthWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 1, currentMonth + 1));
            } else {
                monthMonthWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 1, 12));
            }
            updateDateText();
            monthMonthWheel.setCurrentItem(0);
        }
    };

    OnWheelChangedListener monthMonthListener = new OnWheelChangedListener() {
        @Override
        public void onStopChanged(WheelView wheel, int value) {
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateDateText();
        }
    };

    /**
     * Rebuilds the month range the same way as monthYearListener, and also resizes the day wheel
     * for the month it now shows.
     */
    OnWheelChangedListener dayYearListener = new OnWheelChangedListener() {
        @Override
        public void onStopChanged(WheelView wheel, int value) {
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (newValue == 0) {
                dayMonthWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 11, 12));
            } else if (newValue == currentYear - minYear) {
                dayMonthWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 1, currentMonth + 1));
            } else {
                dayMonthWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 1, 12));
            }

            // For the current year the day adapter is replaced only when the current month is
            // January, capping it at today; otherwise the existing day range is kept.
            if(newValue==currentYear-minYear){ // 如果选中了当前年份
                if(currentMonth==0){ // 如果是一月份
                    dayDayWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 1, currentDay));
                }
            }else{
                // In minYear, month index 0 is November (30 days) and index 1 is December (31
                // days).
                if(newValue==0){ // 如果选中了 2018年
                    if(dayMonthWheel.getCurrentItem()==0){
                        dayDayWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 1, 30));
                    }else{
                        dayDayWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 1, 31));
                    }
                }else{
                    // Turns the month index into a month number and looks it up in the lists;
                    // February gets 29 days under the Gregorian rule, so 2020 and 2000 give 29,
                    // while 2100 gives 28.
                    int yearInt = newValue+minYear;
                    if(longMonthList.contains(String.valueOf(dayMonthWheel.getCurrentItem()+1))){
                        dayDayWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 1, 31));
                    }else if(shortMonthList.contains(String.valueOf(dayMonthWheel.getCurrentItem()+1))){
                        dayDayWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 1, 30));
                    }
                    else{
                        if(yearInt%4==0&&yearInt%100!=0||yearInt%400==0){
                            dayDayWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 1, 29));
                        }else{
                            dayDayWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 1, 28));
                        }
                    }
                }
            }
            // Both wheels go back to their first item before the text is rebuilt from the new
            // indexes.
            dayMonthWheel.setCurrentItem(0);
            dayDayWheel.setCurrentItem(0);
            updateDateText();
        }
    };

    OnWheelChangedListener dayMonthListener = new OnWheelChangedListener() {
        @Override
        public void onStopChanged(WheelView wheel, int value) {
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

            // When the year index is 0 and the month index is 10, the day wheel is capped at
            // currentDay and the method returns without resetting the day or the text.
            if(dayYearWheel.getCurrentItem()==0&&dayMonthWheel.getCurrentItem()==10){
                dayDayWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 1, currentDay));
                return;
            }
            // Converts the index into a real month number, for example newValue 1 becomes 12 in
            // minYear and newValue 4 becomes 5 in any other year.
            int selectMonth = newValue+1;
            if(dayYearWheel.getCurrentItem()==0){ // 如果是2018年
                selectMonth = newValue+11;
            }
            // In the current month of the current year, days stop at today instead of at the month
            // length.
            if(dayYearWheel.getCurrentItem()==currentYear-minYear&&selectMonth==currentMonth+1){ // 如果是当前月份
                dayDayWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 1, currentDay));
            }else if(longMonthList.contains(String.valueOf(selectMonth))){
                dayDayWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 1, 31));
            }else if(shortMonthList.contains(String.valueOf(selectMonth))){
                dayDayWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 1, 30));
            }else if (((dayYearWheel.getCurrentItem() + minYear) % 4 == 0 && (dayYearWheel.getCurrentItem() + minYear) % 100 != 0) || (dayYearWheel.getCurrentItem() + minYear) % 400 == 0) {
                dayDayWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 1, 29));
            }else{
                dayDayWheel.setViewAdapter(new NumberWheelAdapter(SelectDateActivity.this, 1, 28));
            }
            dayDayWheel.setCurrentItem(0);
            updateDateText();
        }
    };

    OnWheelChangedListener dayDayListener = new OnWheelChangedListener() {
        @Override
        public void onStopChanged(WheelView wheel, int value) {
        }

        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateDateText();
        }
    };

    @Override
    public void onClick(View view) {
        // The start date must not come after the end date, and the span may not exceed three
        // months.
        switch (view.getId()) {

            case R.id.tv_change_mode: // 切换选择模式
                isMonthMode = !isMonthMode;
                // Only one wheel set is visible at a time; the hidden set keeps its selections.
                dayLayout.setVisibility(isMonthMode ? View.GONE : View.VISIBLE);
                monthLayout.setVisibility(isMonthMode ? View.VISIBLE : View.GONE);
                modeText.setText(isMonthMode ? "按月选择" : "按日选择");
                break;
            case R.id.tv_day_start: // 起始日期文本点击事件
                isStartDate = true;
                updateTextColors();
                break;
            case R.id.tv_day_end: // 结束日期文本点击事件
                isStartDate = false;
                updateTextColors();
                break;
            case R.id.right: // 点击完成，把选择时间传递给上一个界面
                Intent intent = new Intent();
                if (isMonthMode) { // 按月查询
                    // Month mode returns type "month" with a "yyyy-M" date taken from the
                    // displayed text.
                    String date = monthText.getText().toString().trim();
                    intent.putExtra("type", "month"); // 选择类型
                    intent.putExtra("date", date);
                } else { // 按日查询
                    // Text still equal to the placeholder means the end date was never set.
                    if(StringUtils.allSameNonEmpty("结束日期",dayEndText.getText().toString())){
                        ToastUtils.showToast("请选择结束日期");
                        return;
                    }
                    String startDate = dayStartText.getText().toString();
                    String endDate = dayEndText.getText().toString();

                    // Both texts have the form year-month-day, so each split yields [year, month,
                    // day], and these are compared in that order.
                    String[] startDateArr = startDate.split("-");
                    String[] endDateArr = endDate.split("-");

                    if(Long.valueOf(endDateArr[0])<Long.valueOf(startDateArr[0])){ // 结束年份小于起始年份
                        ToastUtils.showToast("结束日期不得小于开始日期");
                        return;
                    }else if(Long.valueOf(endDateArr[0])==Long.valueOf(startDateArr[0]) || StringUtils.allSameNonEmpty(endDateArr[0],startDateArr[0])){ // 结束年份等于起始年份
                        if(Integer.valueOf(endDateArr[1])<Integer.valueOf(startDateArr[1])){ // 结束月份小于起始月份
                            ToastUtils.showToast("结束日期不得小于开始日期");
                            return;
                        }else {
                            // Within one year, a month difference above 3 is refused: 2024-1-5 to
                            // 2024-5-1 has a difference of 4 and is refused, while 2024-1-31 to
                            // 2024-4-1 has a difference of 3 and passes.
                            if(Integer.valueOf(endDateArr[1])-Integer.valueOf(startDateArr[1])>3){
                                ToastUtils.showToast("只支持查询三个月跨度的记录");
                                return;
                            }else{
                                // In the same month, the end day must not come before the start
                                // day.
                                if(Integer.valueOf(endDateArr[1])==Integer.valueOf(startDateArr[1])){
                                    if(Integer.valueOf(endDateArr[2])<Integer.valueOf(startDateArr[2])){ // 结束天小于起始天
                                        ToastUtils.showToast("结束日期不得小于开始日期");
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // Across a year boundary, the months are counted as endMonth + 12 -
                    // startMonth. For example, 2023-11-20 to 2024-2-10 gives 3, and day 10 is not
                    // later than 20, so it passes; 2023-11-20 to 2024-2-25 is refused.
                    if(Long.valueOf(endDateArr[0])>Long.valueOf(startDateArr[0])){ // 结束年份大于起始年份
                        if(Long.valueOf(endDateArr[0])-Long.valueOf(startDateArr[0])>1){ // 结束年份比起始年份大一年以上
                            ToastUtils.showToast("只支持查询三个月跨度的记录");
                            return;
                        }else{
                            if(Integer.valueOf(endDateArr[1])+12-Integer.valueOf(startDateArr[1])>3){
                                ToastUtils.showToast("只支持查询三个月跨度的记录");
                                return;
                            }else if(Integer.valueOf(endDateArr[1])+12-Integer.valueOf(startDateArr[1])==3){
                                if(Integer.valueOf(endDateArr[2])>Integer.valueOf(startDateArr[2])){ // 结束天大于起始天
                                    ToastUtils.showToast("只支持查询三个月跨度的记录");
                                    return;
                                }
                            }
                        }
                    }

                    intent.putExtra("type", "day");
                    // Day mode returns type "day" with both dates joined by a comma.
                    intent.putExtra("date", startDate+","+endDate);
                }
                // The result goes to the calling screen, and finish closes this one.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
