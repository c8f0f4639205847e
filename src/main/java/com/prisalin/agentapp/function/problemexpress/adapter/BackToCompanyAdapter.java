/*
 * Shows problem shipments as list rows and lets the user send one back to its courier company.
 * getItemView fills each row and finds the company name and icon by the code's index in the
 * express array. It then uses the row's status to choose between a returned label and a back
 * button. The back button opens a confirmation dialog. Confirming sends saveOrBackProblemExpress
 * with the row's fields and the action "back_to_company". The reply goes through a per-request
 * HttpTask that records the row in backItem and then hands off to the shared backTask. On success,
 * backTask marks that row as status 1 and redraws the list.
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

import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.util2.BitmapUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.problemexpress.activity.ProblemDetailActivity;
import com.prisalin.agentapp.function.problemexpress.net.QueryProblemRes;
import com.prisalin.agentapp.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp.function.problemexpress.net.SaveOrBackProblemExpressRes;
import com.prisalin.agentapp.function.problemexpress.net.manager.ProblemExpressManager;

import java.util.Arrays;
import java.util.List;

public class BackToCompanyAdapter extends ListItemAdapter<QueryProblemRes.Response.DataBean.RowsBean> {

    private String[] expressNames;
    private Activity activity;

    private String[] companyNames;
    private int[] companyIcons;
    /**
     * Fixed-size list view over expressNames, built once here. Its indexOf gives the position that
     * also selects entries in companyNames and companyIcons.
     */
    private final List<String> expressList;
    /**
     * Row whose back request has just been answered. It is written right before backTask handles a
     * successful reply, so handleBackResult updates the item that was confirmed.
     */
    private QueryProblemRes.Response.DataBean.RowsBean backItem;


    public BackToCompanyAdapter(Context context) {
        super(context);
        // The constructor requires an Activity context; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
        companyNames = activity.getResources().getStringArray(R.array.company);
        expressNames = activity.getResources().getStringArray(R.array.express);
        companyIcons = BitmapUtils.getResourceIds(context, R.array.company_icon);
        expressList = Arrays.asList(expressNames);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_query_problem;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final QueryProblemRes.Response.DataBean.RowsBean item = getItem(position);
        // A row with no backing item produces no view.
        if (item == null) {
            return null;
        }

        LinearLayout llGroup = (LinearLayout) convertView.findViewById(R.id.ll_group);
        TextView tvNo = (TextView) convertView.findViewById(R.id.tv_no);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tvCompany = (TextView) convertView.findViewById(R.id.tv_company);
        TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
        TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
        ImageView ivCommon = (ImageView) convertView.findViewById(R.id.iv_common);
        ImageView ivBack = (ImageView) convertView.findViewById(R.id.iv_back);

        tvNo.setText(context.getResources().getString(R.string.ship_ID, item.getShipId()));
        tvType.setText(context.getResources().getString(R.string.problemType_ID, item.getDesc()));
        // Only the first ten characters of the creation time are shown, the date part of a longer
        // timestamp. A value that is empty or shorter than ten characters shows a blank instead of
        // throwing from substring.
        if (!StringUtils.isEmpty(item.getCreateTime()) && item.getCreateTime().length() >= 10) {
            tvTime.setText(item.getCreateTime().substring(0, 10));
        } else {
            tvTime.setText("");
        }

        // indexOf returns -1 when the company code is not in the express array. In that case no
        // company name or icon is set here, so the recycled row keeps whatever it showed before.
        int i = expressList.indexOf(item.getCompany());
        if (i >= 0 && i <= expressList.size() - 1) {
            // Relies on the express, company name and icon arrays being parallel. Entry i of each
            // describes the same company.
            tvCompany.setText(context.getResources().getString(R.string.company_ID, companyNames[i]));
            ivCommon.setImageResource(companyIcons[i]);
        }

        // 展示
        if (item.getStatus() == 1) {
            tvStatus.setText("已退回");
            ivBack.setVisibility(View.INVISIBLE);
        }

        // Status 2 rows get a visible back button bound to this position. After a successful
        // return, the row is redrawn as status 1 with the button hidden.
        if (item.getStatus() == 2) {
            tvStatus.setText("");
            ivBack.setVisibility(View.VISIBLE);
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBackDialog(position);
                }
            });
        }

        llGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 详情
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(context, ProblemDetailActivity.class);
                intent.putExtra("company", item.getCompany());
                intent.putExtra("shipId", item.getShipId());
                // Scene transitions need API 21. Older devices start the detail screen without the
                // shared-element animation on the company icon.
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

    /**
     * 展示退回Dialog
     */
    private void showBackDialog(final int position) {
        final Dialog dialog = new Dialog(context, R.style.SweetDialog);

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_common_dialog, null);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tvSure = (TextView) contentView.findViewById(R.id.tv_sure);
        TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_msg);
        RelativeLayout rlDialog = (RelativeLayout) contentView.findViewById(R.id.rl_dialog);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        rlDialog.setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_common_pic));
        tvMsg.setText(context.getResources().getString(R.string.sure_back_title));

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each request carries its own item, which is handed to the response handler when
                // its reply arrives.
                final QueryProblemRes.Response.DataBean.RowsBean clickedItem = getItem(position);
                // Request fields are read from getItem(position) when the user confirms. The
                // numeric bad-type id and code are sent as strings through String.valueOf.
                ProblemExpressManager.saveOrBackProblemExpress(new HttpTask(context) {
                            @Override
                            public void onTrueMsg(Object sender, Object result) {
                                // The row is stored before delegating, because backTask.onTrueMsg
                                // reads backItem to update the status.
                                backItem = clickedItem;
                                backTask.onTrueMsg(sender, result);
                            }

                            @Override
                            public void onFalseMsg(Object sender, Object result) {
                                backTask.onFalseMsg(sender, result);
                            }
                        }, getItem(position).getCompany(), getItem(position).getShipId(),
                        String.valueOf(getItem(position).getBadTypeId()), String.valueOf(getItem(position).getBadTypeCode()),
                        getItem(position).getRemark(), "back_to_company");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    HttpTask backTask = new HttpTask(context) {
        @Override
        public void onTrueMsg(Object sender, Object result) {
            // Casts the sender and result to the request and response types that
            // saveOrBackProblemExpress produces for this task.
            handleBackResult((SaveOrBackProblemExpressReq) sender, (SaveOrBackProblemExpressRes) result);
        }

        @Override
        public void onFalseMsg(Object sender, Object result) {
            handleBackFailure((SaveOrBackProblemExpressReq) sender, (SaveOrBackProblemExpressRes) result);
        }

        /**
         * 退回
         */
        public void handleBackResult(SaveOrBackProblemExpressReq req, SaveOrBackProblemExpressRes res) {
            SaveOrBackProblemExpressRes.Response body = res.getBody();
            if (body == null) {
                // A reply with no body shows the generic error toast and leaves the row unchanged.
                ToastUtils.show("接口异常");
                return;
            }

            if (!body.isResult()) {
                // If the server reports failure, its message is shown, or the generic error when
                // the message is empty.
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }

            ToastUtils.show("退回成功");
            // 刷新当前页面数据
            backItem.setStatus(1);
            // Redrawing re-runs getItemView, which now takes the status 1 branch for that row.
            notifyDataSetChanged();
        }

        /**
         * 退回
         */
        public void handleBackFailure(SaveOrBackProblemExpressReq req, SaveOrBackProblemExpressRes res) {
            // The base HttpTask failure handling runs first, then the response's own message is
            // shown as a toast.
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }
    };

}
