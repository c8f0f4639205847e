/*
 * Lists problem shipments waiting to be returned, each with a checkbox and a back button.
 * checkedMap holds one Boolean per row position and is kept in step with items: it is padded in
 * setItems, restored into each checkbox on bind, and shifted down when a row is removed. The back
 * button opens a confirmation dialog. Confirming records clickedPosition and sends
 * saveOrBackProblemExpress through the shared backTask. On success, the row and its checked flag
 * are removed, the list is redrawn, and the remaining count is posted on EventBus under
 * "problem_list_wait".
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.util2.BitmapUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.net.http.HttpTask;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.problemexpress.activity.ProblemDetailActivity;
import com.prisalin.agentapp.function.problemexpress.net.QueryProblemRes;
import com.prisalin.agentapp.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp.function.problemexpress.net.SaveOrBackProblemExpressRes;
import com.prisalin.agentapp.function.problemexpress.net.manager.ProblemExpressManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 待退回问题件Adapter
 */
public class WaitBackAdapter extends ListItemAdapter<QueryProblemRes.Response.DataBean.RowsBean> {

    private Activity activity;
    private String[] expressNames;
    private String[] companyNames;
    private int[] companyIcons;
    /**
     * Keyed by row position, not by item. A flag stays with its index when rows change, unless
     * handleBackResult shifts it.
     */
    public HashMap<Integer, Boolean> checkedMap;
    /**
     * Position confirmed in the last back dialog. backTask reads it when the reply arrives, so -1
     * means no back request has been confirmed yet.
     */
    private int clickedPosition = -1;

    public WaitBackAdapter(Context context) {
        super(context);
        activity = (Activity) context;

        expressNames = context.getResources().getStringArray(R.array.express);
        companyNames = context.getResources().getStringArray(R.array.company);
        companyIcons = BitmapUtils.getResourceIds(context, R.array.company_icon);
        checkedMap = new HashMap<Integer, Boolean>();
        // Marks every position currently in items as unchecked. It only writes keys 0 to size-1,
        // so any higher keys already in the map keep their values.
        setAllChecked(false);
    }

    public void setAllChecked(boolean bl){
        for(int i=0;i<items.size();i++){
            checkedMap.put(i, bl);
        }
    }

    @Override
    public void setItems(List<QueryProblemRes.Response.DataBean.RowsBean> items) {
        super.setItems(items);
        // 设置数据源后，Check数据进行补全
        if (checkedMap.size() < items.size()) {
            for (int i = checkedMap.size(); i < items.size(); i++) {
                checkedMap.put(i, false);
            }
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_wait_back;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final QueryProblemRes.Response.DataBean.RowsBean item = getItem(position);
        if (item == null) {
            return null;
        }

        LinearLayout llGroup = (LinearLayout) convertView.findViewById(R.id.ll_group);
        ImageView ivBack = (ImageView) convertView.findViewById(R.id.iv_back);
        ImageView ivCommon = (ImageView) convertView.findViewById(R.id.iv_common);
        TextView tvNo = (TextView) convertView.findViewById(R.id.tv_no);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tvCompany = (TextView) convertView.findViewById(R.id.tv_company);
        TextView tvType = (TextView) convertView.findViewById(R.id.tv_type);
        CheckBox cbWait = (CheckBox) convertView.findViewById(R.id.ck_wait);
        List<String> expressList = Arrays.asList(expressNames);
        // Arrays.asList is empty only when the express resource array is; then the row gets no
        // view.
        if (ListUtils.isEmpty(expressList)) {
            return null;
        }

        int i = expressList.indexOf(item.getCompany());
        // An unknown company code gives -1 and falls back to the last icon and the last company
        // name.
        if (i >= 0 && i < companyIcons.length) {
            ivCommon.setImageResource(companyIcons[i]);
            tvCompany.setText(context.getResources().getString(R.string.company_ID, companyNames[i]));
        } else {
            ivCommon.setImageResource(companyIcons[companyIcons.length - 1]);
            tvCompany.setText(context.getResources().getString(R.string.company_ID, companyNames[companyNames.length - 1]));
        }

        // 展示
        tvNo.setText(context.getResources().getString(R.string.ship_ID, item.getShipId()));
        tvType.setText(context.getResources().getString(R.string.problemType_ID, item.getDesc()));
        // Shows the first ten characters of the submit time, or a blank when it is missing or
        // shorter.
        if (!StringUtils.isEmpty(item.getSubmitTime()) && item.getSubmitTime().length() >= 10) {
            tvTime.setText(item.getSubmitTime().substring(0, 10));
        } else {
            tvTime.setText("");
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog(position);
            }
        });

        llGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 详情
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(context, ProblemDetailActivity.class);
                // The detail screen receives idx along with the company and shipId.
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

        //点击CheckBox后执行
        cbWait.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener is attached before the stored state is restored below. So if
                // setChecked changes the box, checkedChangedListener is also called for this
                // position.
                checkedChangedListener.onCheckedChanged(buttonView, isChecked, position);
            }
        });

        // 容器里不为空，什么保持checkbox状态不变
        if (checkedMap.size() != 0) {
            // Checkbox views are recycled, so each bind must reapply the flag stored for this
            // position.
            cbWait.setChecked(checkedMap.get(position));
        }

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
                // Must be set before the request, because the shared backTask has no other way to
                // know which row the reply belongs to.
                clickedPosition = position;
                // Every row shares the single backTask, and the request values are taken from
                // getItem(position) when the user confirms.
                ProblemExpressManager.saveOrBackProblemExpress(backTask, getItem(position).getCompany(), getItem(position).getShipId(),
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
                // A missing body shows the generic error toast and changes nothing.
                ToastUtils.show("接口异常");
                return;
            }

            if (!body.isResult()) {
                // The server's message is preferred, and the generic text is used when it is
                // empty.
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }

            ToastUtils.show("退回成功");
            // 刷新当前页面数据
            items.remove(clickedPosition);
            if (clickedPosition < checkedMap.size()) {
                // Each flag after the removed position is copied one key down, then the last key
                // is dropped. For example, with {0:a, 1:b, 2:c} and clickedPosition 1, key 1
                // becomes c, key 2 is removed, and the map is {0:a, 1:c}.
                for (int i = clickedPosition; i < checkedMap.size() - 1; i++) {
                    checkedMap.put(i, checkedMap.get(i + 1));
                }
                checkedMap.remove(checkedMap.size() - 1);
            }
            notifyDataSetChanged();

            // 通知待退回列表数量
            KeyValue<Integer> keyValue = new KeyValue<>("problem_list_wait", items.size());
            // Subscribers receive the new count of waiting rows, keyed "problem_list_wait".
            EventBus.getDefault().post(keyValue);
        }

        /**
         * 退回
         */
        public void handleBackFailure(SaveOrBackProblemExpressReq req, SaveOrBackProblemExpressRes res) {
            // The base HttpTask failure handling runs before the response's message is shown.
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }
    };

}
