/*
 * Binds customer-visit rows and turns their buttons into actions. Each row shows a selection
 * background, the name, the masked phone, the address, a label icon and a start/stop switch.
 * Editing opens EditUserActivity with the user. Switching state and deleting are not carried out
 * here: they post KeyValue events on the default EventBus, keyed "update_visit_state" and
 * "delete_customer", for a subscriber to act on. Deleting first asks for confirmation in a dialog.
 */
package com.prisalin.agentapp.function.userlist.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.userlist.activity.EditUserActivity;
import com.prisalin.agentapp.function.userlist.bean.UpdateVisitStateBean;
import com.prisalin.agentapp.function.userlist.bean.UserInfoBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户拜访适配器
 */
public class VisitUserAdapter extends ListItemAdapter<UserInfoBean> {
    private Activity activity;

    public VisitUserAdapter(Context context) {
        super(context);
        // The cast throws ClassCastException for a context that is not an Activity. activity is
        // then used for drawables, strings and starting EditUserActivity.
        activity = (Activity) context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_visit_user;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final UserInfoBean user = getItem(position);
        LinearLayout llGroup = (LinearLayout) convertView.findViewById(R.id.ll_group);
        TextView tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
        TextView tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
        TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
        TextView tvEdit = (TextView) convertView.findViewById(R.id.tv_edit_user);
        TextView tvSwitch = (TextView) convertView.findViewById(R.id.tv_switch_status);
        TextView tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
        ImageView ivType = (ImageView) convertView.findViewById(R.id.iv_customer_type);

        // isSelected only picks the row background; nothing in this adapter changes it.
        int showStatus = user.isSelected() ? R.drawable.item_background_selected : R.drawable.item_background_unselected;
        llGroup.setBackground(ContextCompat.getDrawable(activity, showStatus));
        tvUserName.setText(user.getName());
        tvPhone.setText(StringUtils.maskPhone(user.getPhone()));
        tvAddress.setText(user.getAddress());
        int state = user.getState();
        // Only state 0 gets the stop drawable and text_btn_stop; every other value, such as 1 or
        // 2, gets the start drawable and text.
        int switchResId = (state == 0) ? R.drawable.userlist_stopbutton_1 : R.drawable.userlist_actionbutton_1;
        tvSwitch.setCompoundDrawablesWithIntrinsicBounds(switchResId, 0, 0, 0);
        tvSwitch.setText((state == 0) ? activity.getResources().getString(R.string.text_btn_stop) : activity.getResources().getString(R.string.text_btn_start));

        String type = user.getLabel();
        // Only a non-empty label sets the icon. Any label other than the three named ones gets
        // icon_other, the same as "其他".
        if (!StringUtils.isEmpty(type)) {
            switch (type) {
                case "有投诉":
                    ivType.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_complaint));
                    break;
                case "出差":
                    ivType.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_travel));
                    break;
                case "需派送":
                    ivType.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_deliver));
                    break;
                case "其他":
                    ivType.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_other));
                    break;
                default:
                    ivType.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_other));
                    break;
            }
        }

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EditUserActivity.class);
                intent.putExtra("info", user);
                activity.startActivity(intent);
            }
        });
        tvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateVisitStateBean bean = new UpdateVisitStateBean();
                // ids holds just this user's id, so each event covers exactly one customer.
                List<Integer> ids = new ArrayList<>();
                ids.add(user.getId());
                // The posted state is the flipped bound state as a string: 0 gives "1", and 1 or
                // any other value gives "0".
                bean.setState(String.valueOf(state == 0 ? 1 : 0));
                bean.setIds(ids);
                // The adapter changes no data itself. The new state shows only after the list is
                // bound again with updated beans, since the switch reads user.getState().
                KeyValue<UpdateVisitStateBean> like = new KeyValue("update_visit_state", bean);
                EventBus.getDefault().post(like);
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(user.getId());
            }
        });

        return convertView;
    }

    //删除
    private void showDeleteDialog(int customerId) {
        // A new dialog is built on every tap. The inherited context inflates the layout, and
        // activity supplies the message text and background.
        final Dialog dialog = new Dialog(context, R.style.SweetDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_dialog, null);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView sure = (TextView) view.findViewById(R.id.tv_sure);
        TextView msg = (TextView) view.findViewById(R.id.tv_msg);
        RelativeLayout rl_dialog = (RelativeLayout) view.findViewById(R.id.rl_dialog);
        dialog.setContentView(view);
        // Back, an outside touch and cancel all close the dialog without posting anything; only
        // the sure button sends the delete event.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        msg.setText(activity.getResources().getString(R.string.delete_remind));
        rl_dialog.setBackground(ContextCompat.getDrawable(activity, R.drawable.dialog_delete_pic));

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer id is posted under "delete_customer" before the dialog is
                // dismissed; removing the row is left to whatever subscribes to that key.
                KeyValue<Integer> delete = new KeyValue("delete_customer", customerId);
                EventBus.getDefault().post(delete);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
