/*
 * Shows the tracking history of one shipment passed in the intent. The list is reversed, its first
 * entry's status code picks the header label, and an inner adapter draws each entry with the first
 * row highlighted. The intent must carry a non-empty "LogisticsDetail" list, because
 * initContentView reads element 0 directly.
 */
package com.prisalin.agentapp.function.main.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.main.bean.LogisticsInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LogisticsDetailActivity extends BaseActivity {
    /**
     * Index-aligned with statusCodes; the fifth name has no matching code and is used for any
     * unknown status.
     */
    private static final String[] statusNames = {"已揽件","待派送","已签收","已退回","运输中"};
    private static final String[] statusCodes = {"GOT","SENT_SCAN","SIGNED","FAILED"};

    private TextView headerDesView;
    private TextView headerValueView;
    private ListView detailListView;

    private List<LogisticsInfo> logisticsInfos;
    private String shipId;
    private String currentStatus;

    private LogisticsDetailAdapter adapter;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_logistics_detail);
        logisticsInfos = getIntent().getParcelableArrayListExtra("LogisticsDetail");
        // Reversed in place, so element 0 is the entry that was last in the intent extra.
        Collections.reverse(logisticsInfos);
        shipId = getIntent().getStringExtra("ship_id");
        int statusIndex =  Arrays.asList(statusCodes).indexOf(logisticsInfos.get(0).status);
        // Example: "SIGNED" is at index 2 and gives "已签收", while any code not in statusCodes gives
        // index -1 and falls back to "运输中".
        currentStatus = statusIndex<0?statusNames[4]:statusNames[statusIndex];
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle("物流详情");
    }

    @Override
    protected void initView() {
        super.initView();
        headerDesView = (TextView) findViewById(R.id.tv_header_des);
        headerValueView = (TextView) findViewById(R.id.tv_header_value);
        detailListView = (ListView) findViewById(R.id.lv_detail);

        String headValue = getResources().getString(R.string.text_logistics_detail_head_value,currentStatus,StringUtils.nullToEmpty(shipId));
        SpannableStringBuilder builder = new SpannableStringBuilder(headValue);
        // Colors the first three characters of the header; every status name is three characters
        // long.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#61A323")),0,3,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        headerValueView.setText(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new LogisticsDetailAdapter(this);
        // Relies on super.onCreate having run initView, which assigns detailListView.
        detailListView.setAdapter(adapter);
        adapter.setItems(logisticsInfos);
    }

    public class LogisticsDetailAdapter extends ListItemAdapter<LogisticsInfo> {
        public LogisticsDetailAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_logistics_detail;
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
            TextView lineView = (TextView) convertView.findViewById(R.id.tv_line);
            TextView desView = (TextView) convertView.findViewById(R.id.tv_detail);
            ImageView dotView = (ImageView) convertView.findViewById(R.id.iv_dot);
            // Row 0 gets the blue dot and blue text and hides the connecting line above it; every
            // other row is gray with the line visible.
            boolean isFirst = (position == 0);
            LogisticsInfo info = (LogisticsInfo) getItem(position);
            dotView.setImageResource(isFirst?(R.drawable.circle_logistics_blue):(R.drawable.circle_logistics_gray));
            lineView.setVisibility(isFirst?View.INVISIBLE:View.VISIBLE);
            // An empty station phone adds nothing; otherwise ",联系电话:" and the number follow the
            // remark.
            String phone = StringUtils.isEmpty(info.station_phone)?"":(",联系电话:"+info.station_phone);
            String desString = getResources().getString(R.string.text_logistics_detail_item,"["+info.address+"]"+info.remark+phone,info.time);
            SpannableString spannableString = new SpannableString(desString);
            // The last 19 characters of the formatted text get a 13 dp size, so the string must be
            // at least 19 characters long or the span start would be negative.
            spannableString.setSpan(new AbsoluteSizeSpan(ToastUtils.dp2px(13)),desString.length()-19,desString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            desView.setText(spannableString);
            desView.setTextColor(isFirst?getResources().getColor(R.color.text_blue):getResources().getColor(R.color.text_gray));
            return convertView;
        }

    }

}
