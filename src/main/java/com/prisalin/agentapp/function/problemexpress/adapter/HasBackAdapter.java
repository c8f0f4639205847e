/*
 * Lists problem-parcel rows with the courier's icon and name, the waybill number, the problem
 * description and the start of the return time. Tapping a row opens ProblemDetailActivity. The
 * three resource arrays are loaded once in the constructor and read in parallel: the index of a
 * company code in the express array selects both the icon and the display name.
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

import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.star.merchant.common.utils.DrawableUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.problemexpress.activity.ProblemDetailActivity;
import com.prisalin.agentapp.function.problemexpress.net.QueryProblemRes;

import java.util.Arrays;
import java.util.List;

public class HasBackAdapter extends MyBaseAdapter<QueryProblemRes.Response.DataBean.RowsBean> {

    /**
     * Holds company codes. An index into this array also indexes companyList and express_drawable,
     * so the three resource arrays must stay in the same order.
     */
    private String[] expressList;

    private String[] companyList;
    private int[] express_drawable;

    public HasBackAdapter(Context c) {
        super(c);

        expressList = mContext.getResources().getStringArray(R.array.express);
        companyList = mContext.getResources().getStringArray(R.array.company);

        express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_has_back;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final QueryProblemRes.Response.DataBean.RowsBean data = getItem(position);
        if (data == null) {
            // For a missing item, and for an empty express array further down, the method returns
            // null instead of a filled-in view.
            return null;
        }

        LinearLayout ll_group = convertView.findViewById(R.id.ll_group);
        ImageView iv_common = convertView.findViewById(R.id.iv_common);
        TextView tv_no = convertView.findViewById(R.id.tv_no);
        TextView tv_time = convertView.findViewById(R.id.tv_time);
        TextView tv_company = convertView.findViewById(R.id.tv_company);
        TextView tv_type = convertView.findViewById(R.id.tv_type);

        List<String> eList = Arrays.asList(expressList);
        if (ListUtils.isEmpty(eList)) {
            return null;
        }
        int index = eList.indexOf(data.getCompany());

        // A code that is unknown or out of range falls back to the last icon and the last company
        // name. The final entries of the arrays therefore act as the default.
        if (index >= 0 && index < express_drawable.length) {
            iv_common.setImageResource(express_drawable[index]);
            tv_company.setText(mContext.getResources().getString(R.string.company_ID, companyList[index]));
        } else {
            iv_common.setImageResource(express_drawable[express_drawable.length - 1]);
            tv_company.setText(mContext.getResources().getString(R.string.company_ID, companyList[companyList.length - 1]));
        }

        tv_no.setText(mContext.getResources().getString(R.string.ship_ID, data.getShipId()));
        tv_type.setText(mContext.getResources().getString(R.string.problemType_ID, data.getDesc()));

        // Shows only the first ten characters of the return time. A value that is empty or shorter
        // than ten characters shows nothing.
        if (!StringUtils.isEmpty(data.getReturnTime()) && data.getReturnTime().length() >= 10) {
            tv_time.setText(data.getReturnTime().substring(0, 10));
        } else {
            tv_time.setText("");
        }

        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }

                Intent intent = new Intent(mContext, ProblemDetailActivity.class);
                intent.putExtra("idx", data.getIdx());
                intent.putExtra("company", data.getCompany());
                intent.putExtra("shipId", data.getShipId());


                //判断android版本是否大于等于5.0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String transitionName = mContext.getResources().getString(R.string.transition_delivery_item);
                    // The shared-element transition animates iv_common into the detail screen
                    // under the given transition name. This needs mContext to be an Activity,
                    // because of the cast here.
                    ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, iv_common, transitionName);
                    mContext.startActivity(intent, transitionActivityOptions.toBundle());
                } else {
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }
}
