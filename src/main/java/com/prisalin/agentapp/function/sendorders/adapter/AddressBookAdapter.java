/*
 * Shows saved addresses as a list and handles three actions per row. Edit opens
 * AddChangeAddressActivity in edit mode, delete asks for confirmation and then calls the server,
 * and tapping the address hands it back to the hosting activity with result code 1 and closes it.
 * Each delete wraps its request in its own HttpTask that remembers the address id. When the reply
 * comes, that wrapper finds the row's current index and passes the reply to the shared deleteTask,
 * which removes that row on success.
 */
package com.prisalin.agentapp.function.sendorders.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.ui.view.CommonDialog;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.sendorders.activity.AddChangeAddressActivity;
import com.prisalin.agentapp.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp.function.sendorders.net.AddressDeleteReq;
import com.prisalin.agentapp.function.sendorders.net.AddressRes;
import com.prisalin.agentapp.function.sendorders.net.manager.SendOrdersNetManager;

/**
 * 通讯录列表适配器
 */
public class AddressBookAdapter extends ListItemAdapter<AddressInfo> {

    private Activity activity;

    /**
     * Set when a delete reply arrives, from the id of that request, so it identifies which row
     * the server has removed (-1 if that row is no longer in the list).
     */
    private int selectedPosition = -1;

    /**
     * 构造
     *
     * @param context 上下文
     */
    public AddressBookAdapter(Context context) {
        super(context);
        // The context must be an Activity, because rows start activities for a result and finish
        // the host. Any other Context makes this cast throw ClassCastException.
        activity = (Activity) context;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_address_book_list;
    }

    @Override
    protected View getItemView(final int position, View convertView,
                               ViewGroup parent, ListItemAdapter.ViewHolder holder) {
        TextView nameNamber = (TextView) convertView.findViewById(R.id.tv_name_phone);
        TextView address = (TextView) convertView.findViewById(R.id.tv_address);
        TextView edit = (TextView) convertView.findViewById(R.id.tv_edit);
        TextView delete = (TextView) convertView.findViewById(R.id.tv_delete);
        LinearLayout addressLayout = (LinearLayout) convertView.findViewById(R.id.ll_address);

        final AddressInfo info = items.get(position);

        nameNamber.setText(context.getResources().getString(R.string.text_define_name_phone,
                info.getName(), info.getPhone()));
        address.setText(context.getResources().getString(R.string.text_address_detail,
                info.getAddress(), info.getDetailAddress()));

        edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddChangeAddressActivity.class);
                intent.putExtra("isAdd", false);
                intent.putExtra("addressInfo", items.get(position));
                // Chooses the request code from the address type: type "0" gives 0, and any other
                // type gives 1.
                int resultCode = "0".equals(items.get(position).getType()) ? 0 : 1;
                activity.startActivityForResult(intent, resultCode);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final CommonDialog dialog = new CommonDialog(context);
                dialog.setTitle("是否删除此地址?");
                // The dialog cannot be cancelled, so only its two buttons close it.
                dialog.setCancelable(false);
                dialog.setMessage("");
                dialog.setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each reply looks up its own row again by id, so several deletes may be
                        // pending at once.
                        selectedPosition = position;
                        // The id is taken now, so the wrapper created in deleteAddress still
                        // refers to this address even if the list changes before the reply.
                        deleteAddress(items.get(position).getId());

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

        addressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Returns the whole AddressInfo in the result intent, under the same key the edit
                // page uses.
                intent.putExtra("addressInfo", getItem(position));
                // Result code 1 matches the code AddChangeAddressActivity uses on success.
                activity.setResult(1, intent);
                activity.finish();
            }
        });

        return convertView;
    }

    // ===========================================================
    // 网络请求
    // ===========================================================

    /**
     * 删除地址接口请求
     *
     * @param id 地址id
     */
    private void deleteAddress(final int id) {
        SendOrdersNetManager.deleteAddressRequest(new HttpTask(context) {

            @Override
            public void onTrueMsg(Object request, Object result) {
                // The index is recomputed at reply time from the captured id. For example, with
                // ids [5, 8, 9] a reply for 8 gives index 1, and if 8 is already gone it gives -1.
                selectedPosition = indexOfAddress(id);
                // Reuses deleteTask for parsing and removal, so both steps share selectedPosition.
                deleteTask.onTrueMsg(request, result);
            }
        }, id);
    }

    private int indexOfAddress(int id) {
        // A linear scan that returns the first index whose id matches, or -1 when none does.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Field initialisers run after the superclass constructor returns, so context here is the
     * value the base class holds after construction.
     */
    private HttpTask deleteTask = new HttpTask(context) {

        @Override
        public void onTrueMsg(Object request, Object result) {
            handleDeleteResult((AddressDeleteReq) request, (AddressRes) result);
        }

        /**
         * 处理删除请求
         *
         * @param req    请求
         * @param status 通用信息
         */
        public void handleDeleteResult(AddressDeleteReq req, AddressRes status) {
            AddressRes.Response body = status.getBody();
            if (body == null) { // 这里做数据校验
                ToastUtils.showToast("暂无数据");
            } else {
                if (body.isResult()) {
                    // Removes the position looked up by id when this reply arrived.
                    if (selectedPosition >= 0) {
                        items.remove(selectedPosition);
                    }
                    // The list is redrawn even when no row was removed.
                    notifyDataSetChanged();
                } else {
                    String msg = body.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                }
            }
        }
    };
}
