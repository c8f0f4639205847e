/*
 * Shows a list of purchase-ask entries in swipeable rows: tapping a row opens its purchase detail,
 * and swiping reveals a delete button. The adapter owns one list, which setItems replaces and
 * clearItems empties, and each AskViewHolder reads its entry by position in bind. Deleting first
 * shows a confirm dialog. It then posts the entry's ask_id with the stored user's id and token,
 * and on a success status removes that entry from the same list and refreshes the whole view.
 */
package com.star.merchant.bushou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.star.merchant.bushou.net.GetBsAskListResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.order.net.FinishOrderResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OrderAskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Never null: the list is created here and is only cleared or refilled, so the empty check in
     * getItemCount covers only an emptied list.
     */
    private List<GetBsAskListResp.DataBean.ListBean> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public OrderAskAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    /**
     * Replaces the contents in place, and the field is never reassigned. The argument must not be
     * null, because addAll throws a NullPointerException on null. Passing an empty list leaves the
     * adapter empty.
     */
    public void setItems(List<GetBsAskListResp.DataBean.ListBean> list) {
        if (!ListUtils.isEmpty(this.items)) {
            this.items.clear();
        }
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.layout_item_bushou, viewGroup, false);
        return new AskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AskViewHolder askViewHolder = (AskViewHolder) viewHolder;
        askViewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(this.items) ? 0 : this.items.size();
    }

    /**
     * Ids are simply positions, so an id names a slot rather than an entry, and it changes when
     * entries before it are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class AskViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout;
        private TextView titleView;
        private TextView countView;
        private TextView descView;
        private TextView deliveryDateView;
        private TextView detailView;
        private SwipeLayout swipeLayout;
        private TextView deleteView;

        public AskViewHolder(View view) {
            super(view);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            countView = (TextView) view.findViewById(R.id.tv_count);
            descView = (TextView) view.findViewById(R.id.tv_desc);
            deliveryDateView = (TextView) view.findViewById(R.id.tv_delivery_date);
            detailView = (TextView) view.findViewById(R.id.tv_to_detail);
            swipeLayout = (SwipeLayout) view.findViewById(R.id.swipelayout);
            deleteView = (TextView) view.findViewById(R.id.tv_delete);
        }

        /**
         * Fills the row for items[position] and wires its click and delete handlers; the handlers
         * keep the position as it was at bind time.
         */
        public void bind(final int position) {

            final GetBsAskListResp.DataBean.ListBean bean = items.get(position);
            // A null entry leaves the row's views holding whatever a previous bind put in them.
            if (bean == null) return;

            // Tapping the opened swipe layout closes it again; the listener below has empty
            // handlers and reacts to no swipe event.
            swipeLayout.setClickToClose(true);
            swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {

                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onOpen(SwipeLayout layout) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {

                }
            });

            titleView.setText(bean.getName());
            countView.setText(bean.getCount());
            descView.setText(bean.getRemarks());
            // Delivery time is shown after a fixed label prefix; through string concatenation, a
            // null value becomes the text null.
            deliveryDateView.setText("交货日期：" + bean.getDelivery_time());
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJumpUtil.jumpToPurchaseDetail(context, bean.getAsk_id());
                }
            });

            // The delete button sits behind the swipe, and nothing is removed until the dialog's
            // confirm button is pressed.
            deleteView.setOnClickListener(v -> {
                confirmDelete(bean, position, v);
            });
        }

        /**
         * Builds and shows a confirm dialog with an empty message and an accent color. Cancel only
         * dismisses it, while confirm starts the delete request and dismisses at once, without
         * waiting for the server reply.
         */
        private void confirmDelete(GetBsAskListResp.DataBean.ListBean bean, int position, View v) {

            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setTitle("确定要删除吗？");
            dialog.setMessage("");
            dialog.setColor(Color.parseColor("#FF5000"));

            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteOrder(bean);
                    dialog.dismiss();
                }

                // Posts the delete request for the entry's ask_id. An empty id shows a failure
                // toast and sends nothing, while a missing logged-in user returns silently.
                private void deleteOrder(GetBsAskListResp.DataBean.ListBean bean) {

                    String ask_id = bean.getAsk_id();

                    if (StringUtils.isEmpty(ask_id)) {
                        ToastUtils.show("删除失败");
                        return;
                    }

                    if (UserPrefs.getStarUserInfo() == null) {
                        return;
                    }

                    // Besides the ask_id, the request carries the user id and token read from
                    // UserPrefs.
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", UserPrefs.getStarUserInfo().getUser_id());
                    params.put("token", UserPrefs.getStarUserInfo().getToken());
                    params.put("ask_id", ask_id);

                    String url = "http://www.merchant.example:8080/app/app/order/deleteAskOrder.do";
                    HttpUtils.post(url, params, new HttpCallback.StringCallback() {
                        @Override
                        public void onResponse(Object response) {
                            handleResponse((String) response);
                        }

                        // An empty body or unparsable JSON gives an error toast. Any status other
                        // than 10001 shows the server's message or a generic error, and status
                        // 10007 also sends the user to the login screen.
                        public void handleResponse(String response) {
                            if (TextUtils.isEmpty(response)) {
                                ToastUtils.show("数据返回错误");
                                return;
                            }

                            FinishOrderResp resp = GsonUtils.fromJson(response, FinishOrderResp.class);
                            if (resp == null) {
                                ToastUtils.show("数据返回错误");
                                return;
                            }

                            if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                                ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                                if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                                    ActivityJumpUtil.jumpToLoginActivity(context);
                                }
                                return;
                            }
                            ToastUtils.show("删除成功");
                            // Removes the entry by indexOf rather than by the bound position, so
                            // it is found even if the list changed since binding. If it is already
                            // gone, index is -1 and only the refresh runs.
                            int index = items.indexOf(bean);
                            if (index >= 0) {
                                items.remove(index);
                            }
                            // A full refresh rebinds every row, which also renews the positions
                            // captured by the click handlers.
                            notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            ToastUtils.show(e.toString());
                        }
                    });
                }
            });

            dialog.show();
        }
    }
}
