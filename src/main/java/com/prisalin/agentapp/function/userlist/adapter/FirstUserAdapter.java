/*
 * Shows each UserInfoBean as a row with its name, masked phone and address, and opens
 * EditUserActivity for that user when the row's change icon is tapped.
 */
package com.prisalin.agentapp.function.userlist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.userlist.activity.EditUserActivity;
import com.prisalin.agentapp.function.userlist.bean.UserInfoBean;

/**
 * 用户列表适配器
 */
public class FirstUserAdapter extends ListItemAdapter<UserInfoBean> {
    private Activity activity;

    public FirstUserAdapter(Context context) {
        super(context);
        // The cast throws ClassCastException unless the adapter is built with an Activity, which
        // it needs in order to start EditUserActivity.
        activity = (Activity) context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_first_user;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final UserInfoBean user = getItem(position);
        // Views are looked up on every bind; the holder argument is not used.
        TextView tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
        TextView tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
        TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
        ImageView ivChangeUser = (ImageView) convertView.findViewById(R.id.iv_change_user);

        // An empty name or address shows placeholder text instead of a blank field.
        tvUserName.setText(StringUtils.isEmpty(user.getName()) ? "未知姓名" : user.getName());
        tvPhone.setText(StringUtils.maskPhone(user.getPhone()));
        tvAddress.setText(StringUtils.isEmpty(user.getAddress()) ? "未知地址" : user.getAddress());
        // A new listener is set on every bind, so a recycled row always opens the user it
        // currently shows.
        ivChangeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EditUserActivity.class);
                // The bean is sent under the "info" extra, so UserInfoBean must be Serializable or
                // Parcelable for putExtra to accept it.
                intent.putExtra("info", user);
                activity.startActivity(intent);
            }
        });

        return convertView;
    }
}
