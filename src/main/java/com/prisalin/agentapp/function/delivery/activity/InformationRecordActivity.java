/*
 * SMS record screen: a header with today's sent and failed totals, a query box, a calendar button
 * and four tabbed pages in a ViewPager. Query filters live in public static fields. Each change to
 * them is announced with an EventBus "query_sms" event carrying the current page index. The
 * calendar button opens SelectDateActivity for an SMS type and a date. Implementing Resettable
 * lets reset re-request the header totals.
 */
package com.prisalin.agentapp.function.delivery.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.util.Validator;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.adapter.DeliveryPagerAdapter;
import com.prisalin.agentapp.function.delivery.callback.Resettable;
import com.prisalin.agentapp.function.delivery.net.GetMsgSuccessReq;
import com.prisalin.agentapp.function.delivery.net.GetMsgSuccessRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.mine.activity.bill.activity.SelectDateActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知短信记录页面
 *
 */
public class InformationRecordActivity extends BaseActivity implements View.OnClickListener, Resettable {
    // 1.顶部模块
    private TextView smsCountText;// 短信条数
    private EditText phoneQueryEdit;// 查询框
    private TextView queryButton;// 查询按钮

    // 2.主模块
    private ViewPager viewPager;// 主模块容器
    private TabLayout tabLayout;
    private DeliveryPagerAdapter pagerAdapter;
    /**
     * Must match tabIcons in length and order, because setupTabs indexes both with the same i.
     */
    private String[] tabTitles = {"全部","失败","待接收","成功"};

    /**
     * Icons for the selected state of each tab, in the same order as tabTitles.
     */
    private int[] tabIcons = {R.drawable.tongzhi_quanbu_h,R.drawable.tongzhi_shibai_h,R.drawable.tongzhi_daiyanshou_h,R.drawable.tongzhi_chenggong_h};
    private LayoutInflater inflater;

    // 查询码，查询手机号，短信类型，查询日期--默认值
    public static String queryCode = "", queryPhone = "", smsType = "", queryDate = "";

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_information_record);
        // Kept for setupTabs, which inflates one custom view per tab.
        inflater = LayoutInflater.from(this);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle(getString(R.string.text_pop_information));
        setTopRightIcon(R.drawable.paijianlist_calendarbutton);
    }

    @Override
    protected void initView() {
        super.initView();

        // 1.顶部模块
        smsCountText = (TextView) findViewById(R.id.tv_sms_count);// 短信条数
        phoneQueryEdit = (EditText) findViewById(R.id.et_phone_query);// 查询框
        queryButton = (TextView) findViewById(R.id.tv_query);// 查询按钮

        // 2.主模块
        viewPager = (ViewPager) findViewById(R.id.vp_information);// 主模块容器
        tabLayout = (TabLayout) findViewById(R.id.tab_information);

        queryButton.setOnClickListener(this);
        topRight.setOnClickListener(this);

        // 重置查询参数
        queryCode = "";
        queryPhone = "";
        smsType = "";
        queryDate = "";

        // 请求接口
        requestSmsCount();

        //其他初始化工作 viewpager,tablayout初始化
        setupViewPager();
        // Must run after setupViewPager, because the tabs only exist once setupWithViewPager has
        // created them from the adapter.
        setupTabs();

        // tab为1时直达失败页签
        int tab = getIntent().getIntExtra("tab", 0);
        // Only extra value 1 jumps to the failure page. Any other value, or no extra, stays on the
        // first page.
        if (tab == 1)
            viewPager.setCurrentItem(1);
    }

    /**
     * 初始化ViewPager
     */
    private void setupViewPager() {
        pagerAdapter = new DeliveryPagerAdapter(getSupportFragmentManager(),this);
        viewPager.setAdapter(pagerAdapter);
        // Creates one tab per adapter page. setupTabs calls getTabAt on each of the four indices
        // without a null check, so the adapter must supply at least four pages.
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * 初始化Tabs
     */
    private void setupTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            // 渲染item
            View tabView = inflater.inflate(R.layout.item_tab_information,null,false);
            ImageView tabIcon = (ImageView) tabView.findViewById(R.id.iv_tab_information);
            TextView tabText = (TextView) tabView.findViewById(R.id.tv_tab_information);
            tabIcon.setImageResource(tabIcons[i]);// 标题前景图
            tabText.setText(tabTitles[i]);// 标题
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(tabView);
            // Only the first tab starts in the selected style.
            setTabSelected(tab, i == 0);// 标题前景
        }
    }

    /**
     * 设置tab选中状态
     *
     * @param selected true,false
     */
    private void setTabSelected(TabLayout.Tab tab, boolean selected) {
        ImageView tabIcon = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab_information);
        TextView tabText = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_information);
        // A selected tab shows only its icon and an unselected one shows only its title, so
        // exactly one of the two views is visible.
        if (selected) {
            tabIcon.setVisibility(View.VISIBLE);
            tabText.setVisibility(View.GONE);

        } else {
            tabIcon.setVisibility(View.GONE);
            tabText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 请求短信数量
     */
    private void requestSmsCount() {
        DeliveryNetManager.getSmsSuccessCount(smsCountTask);
    }

    /**
     * 短信数量回调
     */
    private HttpTask<GetMsgSuccessReq, GetMsgSuccessRes> smsCountTask = new HttpTask<GetMsgSuccessReq, GetMsgSuccessRes>(this) {
        @Override
        public boolean isShowLoading() {
            // The count request runs without the task's loading display.
            return false;
        }

        @Override
        public void onFalseMsg(GetMsgSuccessReq getMsgSuccessReq, GetMsgSuccessRes getMsgSuccessRes) {
            super.onFalseMsg(getMsgSuccessReq, getMsgSuccessRes);
        }

        @Override
        public void onTrueMsg(GetMsgSuccessReq req, GetMsgSuccessRes res) {
            handleSmsCountResult(req, res);
        }

        public void handleSmsCountResult(GetMsgSuccessReq req, GetMsgSuccessRes res) {
            GetMsgSuccessRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.show("暂无数据");
                return;
            }

            if (!response.isResult()) {
                String message = response.getMessage();
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }

            GetMsgSuccessRes.Response.DataBean data = response.getData();
            // A successful response without data shows "暂无数据" and leaves the previous count text.
            if (data == null) {
                ToastUtils.show("暂无数据");
                return;
            }

            // 刷新短信数量
            int failCnt = data.getFailCnt();// 失败条数
            int totalCnt = data.getTotalCnt();// 总条数
            // For example, total 12 and fail 3 give "今日共发送：12 (失败：3 )".
            smsCountText.setText(buildSmsCountText(totalCnt, failCnt));
        }
    };

    /**
     * 构建短息数量文案
     *
     * @param totalCnt 发送总条数
     * @param failCnt  失败条数
     */
    private String buildSmsCountText(int totalCnt, int failCnt) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("今日共发送：");
        buffer.append(totalCnt);
        buffer.append(" (失败：");
        buffer.append(failCnt);
        buffer.append(" )");
        return buffer.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right: // 日历
                // 跳转日期选择页
                startActivityForResult(new Intent(this, SelectDateActivity.class), 100);
                break;
            case R.id.tv_query: // 查询
                hideKeyboard();// 收起软键盘

                // 处理查询
                handleQuery(phoneQueryEdit.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * 处理查询
     */
    private void handleQuery(String code) {
        // 判空
        if (StringUtils.isEmpty(code)) {
            // 给默认输入框赋空值
            queryCode = "";
            queryPhone = "";
            // An empty query clears both the code and the phone filter, then still notifies the
            // current page.
            postQueryEvent();
            return;
        }

        // Accepts a valid phone number, a valid username, or exactly four digits. Anything else
        // shows a toast and changes no filter.
        if (!PhoneUtils.isValid(code, false) && !Validator.isValidUsername(code)
                && (code.length() != 4 || !TextUtils.isDigitsOnly(code))) {
            //非法
            ToastUtils.show("请输入正确格式的查询码");
            return;
        }

        // A valid phone number or a four-digit code goes into queryCode. Input accepted only as a
        // username goes into queryPhone. For example, "1234" sets queryCode, while a username that
        // is not a phone number and not four digits sets queryPhone.
        if (!PhoneUtils.isValid(code, false) && (code.length() != 4 || !TextUtils.isDigitsOnly(code))) {
            // 按手机号查询
            queryCode = "";
            queryPhone = code;
        } else {
            // 按查询码查询
            queryCode = code;
            queryPhone = "";
        }

        postQueryEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理错误
        if (RESULT_OK != resultCode) {
            return;
        }

        // 处理返回
        switch (requestCode) {
            case 100:
                // 返回参数
                smsType = data.getStringExtra("type");// 短信类型
                queryDate = data.getStringExtra("date");// 查询日期
                // 按新条件查询
                postQueryEvent();

                break;
            default:
                break;
        }
    }

    /**
     * 发送查询事件
     */
    private void postQueryEvent() {
        // The value is the index of the page showing when the event is posted.
        EventBus.getDefault().post(new KeyValue<>("query_sms", viewPager.getCurrentItem()));
    }

    @Override
    public void reset() {
        // Only refreshes the header totals. The static query filters are not touched.
        requestSmsCount();// 请求短信数量
    }
}
