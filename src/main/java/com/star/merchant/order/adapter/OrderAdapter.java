/*
 * Renders the merchant's order list. Each row shows the buyer phone, the creation time, a nested
 * list of the order's services, the item count, the order total, a chat button and one action
 * button that depends on the order state. Orders arrive through replaceOrders or clearOrders. Each
 * bind stamps the order's state and id onto its services and hands them to a fresh ServiceAdapter.
 * The action button opens a price dialog that leads to changePrice, or calls finishOrder or
 * agreeRefund directly. All three post the stored user id and token to the server and handle the
 * reply the same way. On success they fire the reload listener, so the host refetches the list
 * instead of the adapter editing rows itself.
 */
package com.star.merchant.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.order.dialog.RechargePopup;
import com.star.merchant.order.net.ChangeOrderPriceReq;
import com.star.merchant.order.net.ChangeOrderPriceResp;
import com.star.merchant.order.net.FinishOrderReq;
import com.star.merchant.order.net.FinishOrderResp;
import com.star.merchant.order.net.MyOrderResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Backing list owned by the adapter. It is never replaced, only cleared and refilled, so
     * references taken by bind stay valid until the next replace.
     */
    private List<MyOrderResp.DataBean.ListBean> orders = new ArrayList<>();
    private ServiceAdapter serviceAdapter = null;
    private RechargePopup orderListener = null;
    private OnPriceChangeListener priceListener = null;
    /**
     * Called after any successful server action so the host reloads orders. When it is null, a
     * success shows only its toast and the row keeps its old state.
     */
    private StateFrameLayout.OnReloadListener reloadListener;

    /**
     * The inflater passed here is reused for the order rows and for every nested ServiceAdapter
     * created in bind.
     */
    public OrderAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void setOnReloadListener(StateFrameLayout.OnReloadListener onReloadListener) {
        this.reloadListener = onReloadListener;
    }

    /**
     * The incoming list is copied into the adapter's own list, so later changes to the caller's
     * list are not seen. It must be non-null, because addAll on null throws.
     */
    public void replaceOrders(List<MyOrderResp.DataBean.ListBean> orders) {
        if (!ListUtils.isEmpty(this.orders)) {
            this.orders.clear();
        }
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    public void clearOrders() {
        orders.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_item_order, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
        orderViewHolder.bind(position);
    }

    /**
     * Row ids are just positions. No stable identity survives a replaceOrders call.
     */
    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(orders) ? 0 : orders.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the views of one order row. Because rows are recycled, bind must set every view state
     * it changes on every call.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView storeNameView;
        private TextView statusView;
        private RecyclerView detailList;
        private TextView serviceCountView;
        private TextView servicePriceView;
        private TextView option1View;
        private TextView option2View;
        private TextView option3View;
        private TextView createTimeView;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);

            storeNameView = (TextView) itemView.findViewById(R.id.tv_store_name);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            detailList = (RecyclerView) itemView.findViewById(R.id.rv_order_detail);
            serviceCountView = (TextView) itemView.findViewById(R.id.tv_service_count);
            servicePriceView = (TextView) itemView.findViewById(R.id.tv_service_price);
            option1View = (TextView) itemView.findViewById(R.id.tv_option1);
            option2View = (TextView) itemView.findViewById(R.id.tv_option2);
            option3View = (TextView) itemView.findViewById(R.id.tv_option3);
            createTimeView = (TextView) itemView.findViewById(R.id.create_order_time_tv);
        }

        /**
         * Called for every (re)bind. It rebuilds the nested service list from scratch each time,
         * so no state from a previously shown order survives in the child adapter.
         */
        public void bind(int position) {
            final MyOrderResp.DataBean.ListBean orderDetail = orders.get(position);
            if (orderDetail == null) {
                return;
            }

            // A null or empty service list is swapped for an empty list. The stamping loop and the
            // count then run over nothing, giving "共0件".
            List<MyOrderResp.DataBean.ListBean.ServiceListBean> details = orderDetail.getServiceList();

            if (ListUtils.isEmpty(details)) {
                details = new ArrayList<>();
            }
            // Copies the parent order's state and id onto each service. ServiceAdapter's row click
            // reads these to choose between the refund-detail and order-detail screens, so this
            // loop must run before replaceServices.
            for (MyOrderResp.DataBean.ListBean.ServiceListBean serviceListBean : details) {
                serviceListBean.setState(orderDetail.getState());
                serviceListBean.setOrder_id(orderDetail.getOrder_id());
            }

            // The shop-name slot shows the order's phone field.
            storeNameView.setText(orderDetail.getPhone());
            createTimeView.setText(orderDetail.getCreate_time() + "下单");

            // A new child adapter and layout manager are created on every bind instead of being
            // reused. Nested scrolling is off so the inner list sizes to its content inside the
            // outer scroll.
            ServiceAdapter detailAdapter = new ServiceAdapter(context, inflater);
            detailList.setLayoutManager(new LinearLayoutManager(context));
            detailList.setItemAnimator(new DefaultItemAnimator());
            detailList.setNestedScrollingEnabled(false);
            detailList.setAdapter(detailAdapter);

            detailAdapter.replaceServices(details);

            // Total item count across the order's services. For example, services with counts 2
            // and 3 produce "共5件 合计：".
            int totalCount = 0; // 总件数
            for (MyOrderResp.DataBean.ListBean.ServiceListBean item : details) {
                int count = item.getCount();
                totalCount += count;

                double price = Double.valueOf(item.getService_price());
                double totalPrice = count * price;
            }

            serviceCountView.setText("共" + totalCount + "件 合计：");
            // The displayed total is the server's order money, not a sum computed from service
            // prices and counts.
            servicePriceView.setText("¥" + orderDetail.getMoney());

            // The chat button is available in every state. It opens a chat keyed by the order's
            // im_code.
            option1View.setOnClickListener(view ->
                    onChatClick(orderDetail, view)
            );

            // The second option is always hidden. The third option's visibility is set in every
            // branch below, so a recycled row never keeps a stale button from another order.
            option2View.setVisibility(View.GONE);
            // Switching on a String requires getState() to be non-null. A null state would throw
            // before any branch runs.
            switch (orderDetail.getState()) {
                case "0": { // 待付款
                    statusView.setText("待付款");

                    option3View.setVisibility(View.VISIBLE);
                    option3View.setText("修改价格");
                    option3View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPriceDialog(orderDetail.getOrder_id());
                        }
                    });
                    break;
                }
                case "1": { // 待交付
                    statusView.setText("待交付");

                    option3View.setVisibility(View.VISIBLE);
                    option3View.setText("申请验收");
                    option3View.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finishOrder(orderDetail.getOrder_id());
                        }
                    });
                    break;
                }
                case "2": { // 待买家验收
                    statusView.setText("等待买家验收");

                    // States 2, 3 and 6 only hide the button. Their old click listener stays
                    // attached, but the view is gone and cannot be tapped.
                    option3View.setVisibility(View.GONE);
                    break;
                }
                case "3": { // 交易完成
                    statusView.setText("交易完成");

                    option3View.setVisibility(View.GONE);
                    break;
                }
                // For refunds the status text is the server's refund_state string itself. The
                // agree button appears only when that string matches "等待确认" under allSameNonEmpty.
                case "4": { // 退款
                    String refundState = orderDetail.getRefund_state();
                    statusView.setText(refundState);

                    if (StringUtils.allSameNonEmpty("等待确认", refundState)) {
                        option3View.setVisibility(View.VISIBLE);
                        option3View.setText("同意退款");
                        option3View.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                agreeRefund(orderDetail.getOrder_id());
                            }
                        });
                    } else {
                        option3View.setVisibility(View.GONE);
                    }
                    break;
                }
                case "6": { // 已退款
                    statusView.setText("已退款");

                    option3View.setVisibility(View.GONE);
                    break;
                }
                // An unrecognised state blanks the status, hides the button and also drops its
                // listener.
                default: {
                    statusView.setText("");

                    option3View.setVisibility(View.GONE);
                    option3View.setOnClickListener(null);
                    break;
                }
            }
        }

        /**
         * The clicked view is not used. Only the order's im_code matters.
         */
        private void onChatClick(MyOrderResp.DataBean.ListBean orderDetail, View view) {
            startChat(orderDetail.getIm_code());
        }
    }

    /**
     * Asks for a new price for one order in a confirm dialog and, if the input passes validation,
     * sends it through changePrice.
     */
    private void showPriceDialog(final String orderId) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTitle("修改价格");

        // The content is inflated with no parent, because the dialog receives it through
        // setContent.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_change_price, null);
        dialog.setContent(contentView);
        final EditText priceEdit = (EditText) contentView.findViewById(R.id.et_money);

        // Empty input is rejected first, then PhoneUtils.isPrice must accept the text. The dialog
        // is dismissed only after both checks pass, so on bad input it stays open for correction.
        dialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String price = priceEdit.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    ToastUtils.show("请输入价格");
                    return;
                }

                if (!PhoneUtils.isPrice(price)) {
                    ToastUtils.show("请输入正确的价格");
                    return;
                }

                dialog.dismiss();

                changePrice(orderId, price);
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

    /**
     * Posts the new price as a string exactly as typed, after trimming. The response is handled by
     * the shared pattern used by all three server actions.
     */
    private void changePrice(String orderId, String price) {
        ChangeOrderPriceReq req = new ChangeOrderPriceReq();

        // With no stored user info the method returns silently: no request is sent and no message
        // is shown.
        if (UserPrefs.getStarUserInfo() == null) return;
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setOrder_id(orderId);
        req.setPrice(price);

        // FieldMapper turns the request object's fields into the posted parameters, so the request
        // setters decide what is sent.
        HttpUtils.post("http://www.shop-service.example:8080/app/app/order/changeOrderPrice.do", FieldMapper.getFieldValues(req),
                new HttpCallback.StringCallback() {
                    @Override
                    public void onResponse(Object json) {
                        handleResponse((String) json);
                    }

                    @Override
                    public void onFailure(Call call, Exception ex) {
                        // Network or transport failures show the exception text as a toast. The
                        // list is not reloaded.
                        ToastUtils.show(ex.toString());
                    }

                    // An empty body and an unparseable body both produce the generic error toast.
                    // Any status that is not an allSameNonEmpty match with "10001" counts as
                    // failure and shows the server message, or the generic text when the message
                    // is empty.
                    public void handleResponse(String json) {
                        if (TextUtils.isEmpty(json)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        ChangeOrderPriceResp resp = GsonUtils.fromJson(json, ChangeOrderPriceResp.class);

                        if (resp == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                            ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                            // Status "10007" also opens the login screen, after the message toast
                            // has been shown.
                            if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                                ActivityJumpUtil.jumpToLoginActivity(context);
                            }
                            return;
                        } else {
                            ToastUtils.show("修改成功");
                            // After a success the order's state has changed on the server, so the
                            // host is asked to reload instead of patching this row.
                            if (reloadListener != null) {
                                reloadListener.reload();
                            }
                        }
                    }
                });
    }

    /**
     * Sends the request behind the "申请验收" button for orders in state 1, with the same user checks
     * and response handling as changePrice.
     */
    private void finishOrder(String orderId) {
        FinishOrderReq req = new FinishOrderReq();

        if (UserPrefs.getStarUserInfo() == null) return;
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setOrder_id(orderId);

        HttpUtils.post("http://www.shop-service.example:8080/app/phase3/userp3/finishOrder.do", FieldMapper.getFieldValues(req),
                new HttpCallback.StringCallback() {
                    @Override
                    public void onResponse(Object json) {
                        handleResponse((String) json);
                    }

                    @Override
                    public void onFailure(Call call, Exception ex) {
                        ToastUtils.show(ex.toString());
                    }

                    public void handleResponse(String json) {
                        if (TextUtils.isEmpty(json)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        FinishOrderResp resp = GsonUtils.fromJson(json, FinishOrderResp.class);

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
                        } else {
                            ToastUtils.show("申请成功");
                            if (reloadListener != null) {
                                reloadListener.reload();
                            }
                        }
                    }
                });
    }

    private void agreeRefund(String orderId) {
        // agreeRefund reuses the finish-order request and response types, since it posts the same
        // user id, token and order id fields.
        FinishOrderReq req = new FinishOrderReq();

        if (UserPrefs.getStarUserInfo() == null) return;
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setOrder_id(orderId);

        HttpUtils.post("http://www.shop-service.example:8080/app/app/order/agreeRefund.do", FieldMapper.getFieldValues(req),
                new HttpCallback.StringCallback() {
                    @Override
                    public void onResponse(Object obj) {
                        handleResponse((String) obj);
                    }

                    @Override
                    public void onFailure(Call call, Exception ex) {
                        ToastUtils.show(ex.toString());
                    }

                    public void handleResponse(String str) {
                        if (TextUtils.isEmpty(str)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        FinishOrderResp resp = GsonUtils.fromJson(str, FinishOrderResp.class);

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
                        } else {
                            ToastUtils.show("操作成功");
                            if (reloadListener != null) {
                                reloadListener.reload();
                            }
                        }
                    }
                });
    }

    /**
     * The im_code is passed to NimUIKit as the peer to open a one-to-one session with.
     */
    private void startChat(String imCode) {
        NimUIKit.startP2PSession(context, imCode);
    }

    public void setOnPriceChangeListener(OnPriceChangeListener handler) {
        priceListener = handler;
    }

    public interface OnPriceChangeListener {
    }
}
