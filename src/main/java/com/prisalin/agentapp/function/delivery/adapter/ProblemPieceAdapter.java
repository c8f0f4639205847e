/*
 * Binds problem-order rows to a list view. Each row shows a company icon and name looked up from
 * resource arrays, the problem description, ship ID, arrival date and pick code. checkedMap keeps
 * a checkbox state per row position, and setItems adds false entries for new positions. Tapping
 * the back icon passes a one-item request list to the OnBackListener. Tapping the row opens
 * ProblemDetailActivity, and checkbox changes go to checkedChangedListener with the row's
 * position.
 */
package com.prisalin.agentapp.function.delivery.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.util2.BitmapUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.callback.OnBackListener;
import com.prisalin.agentapp.function.problemexpress.activity.ProblemDetailActivity;
import com.prisalin.agentapp.function.problemexpress.net.BackProblemExpressReq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 问题件列表
 */
public class ProblemPieceAdapter extends ListItemAdapter<OrderDetailInfo> {

    /**
     * Maps row position to checked state. This class adds entries for new positions but never
     * removes any, so after a shorter list it keeps entries past the end.
     */
    public  HashMap<Integer, Boolean> checkedMap;
    private UserInfo session;
    /**
     * Parallel arrays. The index of a company code in expressNames picks the icon and display name
     * at the same index, and the last entry of each array serves for unknown codes.
     */
    private String[] expressNames;
    private String[] companyNames;
    private int[] companyIcons;
    private OnBackListener backListener = null;


    public ProblemPieceAdapter(Context context) {
        super(context);
        session = UserPrefs.getUser();
        expressNames = this.context.getResources().getStringArray(R.array.express);
        companyNames = this.context.getResources().getStringArray(R.array.company);
        companyIcons = BitmapUtils.getResourceIds(this.context, R.array.company_icon);

        checkedMap = new HashMap<>();

        setAllChecked(false);

    }

    public void setOnBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    public void setAllChecked(boolean isAllChecked) {
        // Covers only positions below the current item count.
        for (int i = 0; i < items.size(); i++) {
            checkedMap.put(i, isAllChecked);
        }
    }

    @Override
    public void setItems(List<OrderDetailInfo> list) {
        super.setItems(list);

        // Only grows. With 5 entries and a 15-row list, positions 5 to 14 get false, while 0 to 4
        // keep their state.
        if (checkedMap.size()<list.size()){
            for (int i = checkedMap.size(); i < list.size(); i++) {
                checkedMap.put(i,false);
            }
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_question_piece;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {

        final OrderDetailInfo item = getItem(position);
        if (item == null) {
            return null;
        }

        LinearLayout llGroup = (LinearLayout) convertView.findViewById(R.id.ll_group);

        ImageView iv_common = (ImageView) convertView.findViewById(R.id.iv_common);
        ImageView iv_back = (ImageView) convertView.findViewById(R.id.iv_back);
        TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_company = (TextView) convertView.findViewById(R.id.tv_company);
        TextView tv_question_type = (TextView) convertView.findViewById(R.id.tv_question_type);
        TextView tv_take_code = (TextView) convertView.findViewById(R.id.tv_take_code);

        CheckBox ck_send = (CheckBox) convertView.findViewById(R.id.ck_send);

        List<String> expresses = Arrays.asList(expressNames);
        if (ListUtils.isEmpty(expresses)) {
            return null;
        }
        // A company missing from expressNames gives -1. Both the icon and the name then fall back
        // to the last array element, and an index past either array's end does the same.
        int offset = expresses.indexOf(item.getCompany());
        if (offset < 0 || offset >= companyIcons.length) {
            iv_common.setImageResource(companyIcons[companyIcons.length - 1]);
        } else {
            iv_common.setImageResource(companyIcons[offset]);
        }
        if (offset < 0 || offset >= companyNames.length) {
            tv_company.setText(companyNames[companyNames.length - 1]);
        } else {
            tv_company.setText(companyNames[offset]);
        }

        tv_question_type.setText(StringUtils.isEmpty(item.getBadDesc()) ? "未知类型" : item.getBadDesc());
        tv_no.setText(context.getResources().getString(R.string.ship_ID, item.getShipId()));
        // Shows only the first ten characters of the arrival time, and a blank when it is shorter.
        if (!StringUtils.isEmpty(item.getArriveTime()) && item.getArriveTime().length() >= 10)
            tv_time.setText(item.getArriveTime().substring(0, 10));
        else
            tv_time.setText("");
        //取件码
        tv_take_code.setText(StringUtils.isEmpty(item.getPickCode()) ? "" : item.getPickCode());

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a one-item list, so the back listener handles a single row and a batch in
                // the same way.
                BackProblemExpressReq.Request.DataBean bean = new BackProblemExpressReq.Request.DataBean();
                bean.setShipId(item.getShipId());
                bean.setCompany(item.getCompany());
                bean.setBadTypeCode(item.getBadCode());
                List<BackProblemExpressReq.Request.DataBean> list = new ArrayList<>();
                list.add(bean);
                backListener.onBack(list);
            }
        });
        llGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProblemDetailActivity.class);
                intent.putExtra("company", item.getCompany());
                intent.putExtra("shipId", item.getShipId());
                context.startActivity(intent);
            }
        });

        // The listener is set before setChecked below, so restoring a reused row's state also
        // reports to checkedChangedListener when the state changes.
        ck_send.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedChangedListener.onCheckedChanged(buttonView, isChecked, position);
            }
        });
        // checkedMap.get returns null for a position with no entry, and unboxing that null throws.
        // setItems adds entries so that every list position has one.
        if (checkedMap.size()!=0){
            ck_send.setChecked(checkedMap.get(position));
        }

        return convertView;
    }

}
