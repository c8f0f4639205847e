/*
 * Backs a list of saved addresses in which each row shows name, phone and address, with edit,
 * delete and pick actions. Editing sends the row's AddressInfo to AddChangeAddressActivity for a
 * result. Picking returns the address to the caller and closes the screen. Deleting asks for
 * confirmation, stores the row in currentPosition and sends a request with mAddressDelTask, whose
 * success callback removes that row and redraws the list.
 */
package com.prisalin.agentapp.function.sendorders.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.sendorders.activity.AddChangeAddressActivity;
import com.prisalin.agentapp.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp.function.sendorders.net.AddressDeleteReq;
import com.prisalin.agentapp.function.sendorders.net.AddressRes;
import com.prisalin.agentapp.function.sendorders.net.manager.SendOrdersNetManager;

/**
 * 地址列表适配器
 */
public class AddressListAdapter extends MyBaseAdapter<AddressInfo> {

    private Activity activity;

    /**
     * The context must be an Activity, because it is cast here and any other kind of Context
     * throws ClassCastException.
     */
    public AddressListAdapter(Context c) {
        super(c);
        activity = (Activity) c;

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_address_book_list;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView tv_name_phone = (TextView) convertView.findViewById(R.id.tv_name_phone);
        TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        TextView tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
        TextView tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
        LinearLayout ll_address = (LinearLayout) convertView.findViewById(R.id.ll_address);
        AddressInfo addressInfo = mList.get(position);
        // Each format resource takes two arguments: name and phone here, then address and detail
        // address on the next line.
        tv_name_phone.setText(mContext.getResources().getString(R.string.text_define_name_phone, addressInfo.getName(), addressInfo.getPhone()));
        tv_address.setText(mContext.getResources().getString(R.string.text_address_detail, addressInfo.getAddress(), addressInfo.getDetailAddress()));
        tv_edit.setOnClickListener(new View.OnClickListener() {//编辑按钮
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddChangeAddressActivity.class);
                intent.putExtra("isAdd", false);
                intent.putExtra("addressInfo", (Parcelable) mList.get(position));
                // The request code is 0 only when the type is the string "0", and 1 for any other
                // value, including null.
                int requestCode = "0".equals(mList.get(position).getType()) ? 0 : 1;
                activity.startActivityForResult(intent, requestCode);
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {//删除按钮
            @Override
            public void onClick(View v) {
                final MaterialDialog dialog = new MaterialDialog(mContext);
                dialog.setTitle("是否删除此地址?");
                dialog.setCanceledOnTouchOutside(false);
                dialog.setMessage("");
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row is stored before the request because the callback below receives
                        // only the request and response, and its success path removes whatever
                        // index this field holds when it runs.
                        currentPosition = position;
                        deleteAddressHttp(mList.get(position).getId());
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        ll_address.setOnClickListener(new View.OnClickListener() {//item
            @Override
            public void onClick(View v) {
                // Hands the tapped address back with result code 1 and finishes, so the activity
                // that started this screen gets it in its activity result.
                Intent intent = new Intent();
                intent.putExtra("addressInfo", getItem(position));
                activity.setResult(1, intent);
                activity.finish();
            }
        });
        return convertView;
    }

    private void deleteAddressHttp(int addressId) {
        SendOrdersNetManager.deleteAddressRequest(mAddressDelTask, addressId);
    }

    /**
     * Stays -1 until a deletion is confirmed, then holds the row of the latest confirmation.
     */
    private int currentPosition = -1;
    private HttpTask<AddressDeleteReq, AddressRes> mAddressDelTask = new HttpTask<AddressDeleteReq, AddressRes>(mContext) {
        @Override
        public void onTrueMsg(AddressDeleteReq request, AddressRes response) {
            // A null body or a false result flag shows a toast (the server message, or a fallback
            // text when it is empty) and leaves the list untouched.
            AddressRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (!body.isResult()) {
                String errMsg = body.getMessage();
                UIUtils.showToastSafe(StringUtils.isEmpty(errMsg) ? "接口异常" : errMsg);
                return;
            }

            // With currentPosition 2, the third address is dropped, and the rows below it are
            // rebound, so their click handlers capture their new positions.
            mList.remove(currentPosition);
            notifyDataSetChanged();
        }
    };

}
