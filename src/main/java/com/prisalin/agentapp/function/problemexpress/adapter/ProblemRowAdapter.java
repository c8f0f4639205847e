/*
 * Shows problem shipments that have already been returned, as read-only rows. Each row shows the
 * ship id, the problem description, the return date and the company's name and icon. The company
 * is found by its position in the express resource array, with a fallback to the last entry.
 * Tapping a row opens ProblemDetailActivity with the row's idx, company and shipId, using a
 * shared-element animation on the company icon where the platform supports it.
 */
package com.prisalin.agentapp.function.problemexpress.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.util2.BitmapUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.problemexpress.activity.ProblemDetailActivity;
import com.prisalin.agentapp.function.problemexpress.net.QueryProblemRes;

import java.util.Arrays;
import java.util.List;

/**
 * 已退回问题件Adapter
 */
public class ProblemRowAdapter extends ListItemAdapter<QueryProblemRes.Response.DataBean.RowsBean> {

    private String[] expressNames;
    private String[] companyNames;
    private int[] companyIcons;

    public ProblemRowAdapter(Context context) {
        super(context);
        expressNames = context.getResources().getStringArray(R.array.express);
        companyNames = context.getResources().getStringArray(R.array.company);
        companyIcons = BitmapUtils.getResourceIds(context, R.array.company_icon);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_has_back;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final QueryProblemRes.Response.DataBean.RowsBean item = getItem(position);
        if (item == null) {
            return null;
        }

        LinearLayout llGroup = (LinearLayout) convertView.findViewById(R.id.ll_group);
        ImageView ivCommon = (ImageView) convertView.findViewById(R.id.iv_common);
        TextView tvNo = (TextView) convertView.findViewById(R.id.tv_no);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tvCompany = (TextView) convertView.findViewById(R.id.tv_company);
        TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
        // The list is rebuilt from the resource array on every row bind. It is empty only when the
        // express array has no entries, and then the row gets no view.
        List<String> expressList = Arrays.asList(expressNames);
        if (ListUtils.isEmpty(expressList)) {
            return null;
        }

        int i = expressList.indexOf(item.getCompany());
        // The bound is checked against the icon array, but the same index also selects
        // companyNames. Both arrays are expected to be at least as long as the express array.
        if (i >= 0 && i < companyIcons.length) {
            ivCommon.setImageResource(companyIcons[i]);
            tvCompany.setText(context.getResources().getString(R.string.company_ID, companyNames[i]));
        } else {
            // An unknown company code makes indexOf return -1, so the last icon and the last name
            // are used. For example, with five icons, index 4 is shown.
            ivCommon.setImageResource(companyIcons[companyIcons.length - 1]);
            tvCompany.setText(context.getResources().getString(R.string.company_ID, companyNames[companyNames.length - 1]));
        }

        tvNo.setText(context.getResources().getString(R.string.ship_ID, item.getShipId()));
        tvType.setText(context.getResources().getString(R.string.problemType_ID, item.getDesc()));
        // The return time is cut to its first ten characters. Values that are missing or shorter
        // than ten characters leave the date blank.
        if (!StringUtils.isEmpty(item.getReturnTime()) && item.getReturnTime().length() >= 10) {
            tvTime.setText(item.getReturnTime().substring(0, 10));
        } else {
            tvTime.setText("");
        }

        llGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 详情
                if (item == null) {
                    return;
                }

                Intent intent = new Intent(context, ProblemDetailActivity.class);
                // Unlike the back-to-company rows, this detail intent also carries the row's idx.
                intent.putExtra("idx", item.getIdx());
                intent.putExtra("company", item.getCompany());
                intent.putExtra("shipId", item.getShipId());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String name = context.getResources().getString(R.string.transition_delivery_item);
                    ActivityOptions compat = ActivityOptions.makeSceneTransitionAnimation((Activity) context, ivCommon, name);
                    context.startActivity(intent, compat.toBundle());
                } else {
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }
}
