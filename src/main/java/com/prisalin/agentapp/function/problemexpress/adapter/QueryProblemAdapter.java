/*
 * Lists problem-parcel rows with the waybill number, problem type, creation time and courier, and
 * lets the user return a parcel to its courier. Rows with status 2 show a back button that opens a
 * confirmation dialog. Confirming sends the row's company, waybill, problem type id, code and
 * remark with "back_to_company" through ProblemExpressManager. On success, backTask marks the
 * remembered row as status 1 and redraws the list. Tapping a row opens ProblemDetailActivity.
 */
package com.prisalin.agentapp.function.problemexpress.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.utils.DrawableUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.problemexpress.activity.ProblemDetailActivity;
import com.prisalin.agentapp.function.problemexpress.net.QueryProblemRes;
import com.prisalin.agentapp.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp.function.problemexpress.net.SaveOrBackProblemExpressRes;
import com.prisalin.agentapp.function.problemexpress.net.manager.ProblemExpressManager;

import java.util.Arrays;
import java.util.List;

public class QueryProblemAdapter extends MyBaseAdapter<QueryProblemRes.Response.DataBean.RowsBean> {

    private String[] mCompanys, mExpress;
    private int[] express_drawable;
    private Activity activity;
    private MaterialDialog mDialog;
    /**
     * Holds the position of the row whose return was confirmed last. The confirm handler sets it,
     * and backTask reads it to know which row to update.
     */
    private int currentIndex = -1;
    /**
     * A fixed-size list view over mExpress, built once so that each bind can call indexOf without
     * building it again.
     */
    private final List<String> expressList;

    public QueryProblemAdapter(Context c) {
        super(c);
        // The context must be an Activity. It is cast here and again for the transition animation.
        activity = (Activity) c;
        mCompanys = activity.getResources().getStringArray(R.array.company);
        mExpress = activity.getResources().getStringArray(R.array.express);
        express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);

        expressList = Arrays.asList(mExpress);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_query_problem;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final QueryProblemRes.Response.DataBean.RowsBean item = getItem(position);
        if (item == null) {
            return null;
        }

        LinearLayout ll_group = convertView.findViewById(R.id.ll_group);
        TextView tv_no = convertView.findViewById(R.id.tv_no);
        TextView tv_time = convertView.findViewById(R.id.tv_time);
        TextView tv_company = convertView.findViewById(R.id.tv_company);
        TextView tv_status = convertView.findViewById(R.id.tv_status);
        TextView tv_type = convertView.findViewById(R.id.tv_type);
        ImageView iv_common = convertView.findViewById(R.id.iv_common);
        ImageView iv_back = convertView.findViewById(R.id.iv_back);

        tv_no.setText(mContext.getResources().getString(R.string.ship_ID, item.getShipId()));
        tv_type.setText(mContext.getResources().getString(R.string.problemType_ID, item.getDesc()));

        // Shows only the first ten characters of the creation time. A value that is empty or
        // shorter than ten characters shows nothing.
        if (!StringUtils.isEmpty(item.getCreateTime()) && item.getCreateTime().length() >= 10) {
            tv_time.setText(item.getCreateTime().substring(0, 10));
        } else {
            tv_time.setText("");
        }


        // 获取公司
        int expressIndex = expressList.indexOf(item.getCompany());
        // The name and icon are read at the same index in mCompanys and express_drawable. They are
        // set only when the code is found in mExpress.
        if (expressIndex >= 0 && expressIndex <= expressList.size() - 1) {
            tv_company.setText(mContext.getResources().getString(R.string.company_ID, mCompanys[expressIndex]));
            iv_common.setImageResource(express_drawable[expressIndex]);
        }

        // status==1  已退回，status==2，需请求接口
        if (item.getStatus() == 1) {
            tv_status.setText("已退回");
            iv_back.setVisibility(View.INVISIBLE);
        }

        if (item.getStatus() == 2) {
            tv_status.setText("");
            iv_back.setVisibility(View.VISIBLE);
            // The listener captures this row's position. showEnsureDialog later uses it to read
            // the item and to set currentIndex.
            iv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showEnsureDialog(position);
                }
            });
        }

        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item == null) {
                    return;
                }

                // Only company and shipId are passed to the detail screen. No idx extra is set
                // here.
                Intent intent = new Intent(mContext, ProblemDetailActivity.class);
                intent.putExtra("company", item.getCompany());
                intent.putExtra("shipId", item.getShipId());

                //判断android版本是否大于等于5.0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String transitionName = mContext.getResources().getString(R.string.transition_delivery_item);
                    ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, iv_common, transitionName);
                    mContext.startActivity(intent, transitionActivityOptions.toBundle());
                } else {
                    mContext.startActivity(intent);
                }
            }
        });


        return convertView;
    }


    /**
     * Builds a dialog that can be dismissed. Cancel, a tap outside it or the back key just closes
     * it, and only the confirm button sends the request.
     */
    private void showEnsureDialog(final int position) {
        final Dialog dialog = new Dialog(mContext, R.style.SweetDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_common_dialog, null);

        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        RelativeLayout rl_dialog = view.findViewById(R.id.rl_dialog);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        rl_dialog.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dialog_common_pic));

        tv_msg.setText(mContext.getResources().getString(R.string.sure_back_title));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is remembered before the request starts, so the response handler updates
                // the right item.
                currentIndex = position;
                // The type id and code are converted to strings with String.valueOf.
                // "back_to_company" is passed as the action value along with the row's fields.
                ProblemExpressManager.saveOrBackProblemExpress(backTask,
                        getItem(position).getCompany(), getItem(position).getShipId(),
                        String.valueOf(getItem(position).getBadTypeId()),
                        String.valueOf(getItem(position).getBadTypeCode()),
                        getItem(position).getRemark(), "back_to_company");

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Success requires a body whose result is true. A null body or a false result shows a toast,
     * with the body's message or 接口异常 when that message is empty, and leaves the list unchanged.
     */
    HttpTask backTask = new HttpTask<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes>(mContext) {
        @Override
        public void onTrueMsg(SaveOrBackProblemExpressReq request, SaveOrBackProblemExpressRes response) {
            SaveOrBackProblemExpressRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if (!body.isResult()) {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            UIUtils.showToastSafe("退回成功");
            //更改列表status  1为已退回
            mList.get(currentIndex).setStatus(1);
            notifyDataSetChanged();
        }

        // Failure path: after the base handling, shows the response's msg text as a toast.
        @Override
        public void onFalseMsg(SaveOrBackProblemExpressReq request, SaveOrBackProblemExpressRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }
    };
}
