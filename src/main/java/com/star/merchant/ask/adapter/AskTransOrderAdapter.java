/*
 * Shows a merchant's ask-based trade orders and lets the merchant act on them from the list.
 * orderType is fixed at construction and decides what each row's action button does. Types "0" and
 * "1" offer a request for buyer inspection, type "4" offers a confirmation that payment arrived,
 * and any other type hides the button. Either action first asks for confirmation in a
 * ConfirmDialog. It then posts the stored user's id and token with the order id, reports the
 * outcome in a toast, and on success calls the reload listener so the owning screen can fetch the
 * list again.
 */
package com.star.merchant.ask.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.star.merchant.ask.net.BsPassExactReq;
import com.star.merchant.ask.net.BsPassExactResp;
import com.star.merchant.ask.net.GetAskTransOrderListResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.order.net.FinishOrderReq;
import com.star.merchant.order.net.FinishOrderResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AskTransOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<GetAskTransOrderListResp.DataBean.AskOrderListBean> items = new ArrayList<>();
    /**
     * The same value applies to every row; it is passed to the detail screen and used to choose
     * the action button.
     */
    private final String orderType;
    /**
     * Optional. When it is unset, a successful action still shows its toast but the list is not
     * refreshed.
     */
    private StateFrameLayout.OnReloadListener reloadListener;

    public AskTransOrderAdapter(Context context, LayoutInflater inflater, String orderType) {
        this.context = context;
        this.inflater = inflater;
        this.orderType = orderType;
    }

    public void setOnReloadListener(StateFrameLayout.OnReloadListener listener) {
        this.reloadListener = listener;
    }


    /**
     * Replaces the list contents with a copy of beans and redraws everything. beans must not be
     * null.
     */
    public void setItems(List<GetAskTransOrderListResp.DataBean.AskOrderListBean> beans) {
        if (!ListUtils.isEmpty(items)) {
            items.clear();
        }
        items.addAll(beans);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.layout_ask_trans_order_item, parent, false);
        return new TransOrderViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TransOrderViewHolder) holder).bindItem(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /*** ViewHolder ***/
    class TransOrderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout content;
        private TextView storeName;
        private TextView status;
        private TextView name;
        private TextView price;
        private TextView count;
        private TextView desc;
        private TextView contact;
        private TextView payment;

        public TransOrderViewHolder(View itemView) {
            super(itemView);

            content = itemView.findViewById(R.id.ll_content);
            storeName = itemView.findViewById(R.id.tv_store_name);
            status = itemView.findViewById(R.id.tv_status);
            name = itemView.findViewById(R.id.tv_name);
            price = itemView.findViewById(R.id.tv_price);
            count = itemView.findViewById(R.id.tv_count);
            desc = itemView.findViewById(R.id.tv_desc);
            contact = itemView.findViewById(R.id.tv_contact);
            payment = itemView.findViewById(R.id.tv_payment);
        }

        /**
         * Called on every rebind. Texts, visibility and all listeners are reset here because
         * holders are recycled across rows.
         */
        public void bindItem(int position) {
            GetAskTransOrderListResp.DataBean.AskOrderListBean item = items.get(position);
            if (item == null) {
                return;
            }

            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order type is sent along with the order id, so the detail screen
                    // receives the same kind of order.
                    ActivityJumpUtil.jumpToAskOrderDetail(context, item.getOrder_id(), orderType);
                }
            });


            // The storeName view shows the entry's phone field.
            storeName.setText(item.getPhone());

            status.setText(item.getStatus());

            name.setText(item.getAsk_name());

            // Puts the yuan sign in front of the price exactly as the entry provides it.
            price.setText("¥" + item.getPrice());

            count.setText(item.getCount() + "");

            desc.setText(item.getRemarks());

            // Opens a chat with the im_code of the entry bound at this moment.
            contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startChat(item.getIm_code());
                }
            });

            // For example, orderType "4" shows the button with the confirm-payment label, "0" or
            // "1" shows the request-inspection label, and "2" hides the button.
            if (StringUtils.allSameNonEmpty("0", orderType) ||
                    StringUtils.allSameNonEmpty("1", orderType) ||
                    StringUtils.allSameNonEmpty("4", orderType)) {
                payment.setVisibility(View.VISIBLE);
                // Both the text and the listener are set on each branch, so a reused holder never
                // keeps the other branch's label or action.
                if (StringUtils.allSameNonEmpty("4", orderType)) {
                    payment.setText("确认收款");
                    payment.setOnClickListener(v -> onConfirmPaymentClick(item, v));
                } else {
                    payment.setText("申请验收");
                    payment.setOnClickListener(v -> onRequestInspectionClick(item, v));
                }
            } else {
                payment.setVisibility(View.GONE);
            }
        }

        private void onConfirmPaymentClick(GetAskTransOrderListResp.DataBean.AskOrderListBean item, View v) {
            confirmPaymentReceived(item.getOrder_id());
        }

        private void onRequestInspectionClick(GetAskTransOrderListResp.DataBean.AskOrderListBean item, View v) {
            confirmRequestInspection(item.getOrder_id());
        }
    }

    /**
     * Only the positive button sends the request; both buttons dismiss the dialog.
     */
    private void confirmPaymentReceived(final String orderId) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage("验收收到用户打款?");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is started first, and the dialog is dismissed after that.
                submitPaymentReceived(orderId);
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

    /**
     * Posts the payment confirmation for orderId. When no user info is stored it returns silently,
     * so no request is sent and no toast appears.
     */
    private void submitPaymentReceived(String orderId) {
        BsPassExactReq req = new BsPassExactReq();
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }

        // The user id and token come from the stored user info, which is fetched again for each
        // field.
        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setOrder_id(orderId);

        String url = "http://www.shop-server.example:8080/app/app/order/BsPassExact.do";
        // FieldMapper.getFieldValues turns the fields of req into the posted parameters.
        HttpUtils.post(url, FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String response) {
                // Failure is checked in layers: an empty body, then a body that does not parse,
                // then a status other than "10001". Each layer shows a toast and stops.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                BsPassExactResp resp = GsonUtils.fromJson(response, BsPassExactResp.class);
                if (resp == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                // For any status other than "10001", the toast shows the server's message when
                // there is one and the generic error text otherwise. Status "10007" also sends the
                // user to the login screen.
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(context);
                    }
                    return;
                }
                ToastUtils.showToast("申请成功");
                // On success the list is refreshed through the owner's reload listener, if one was
                // set.
                if (reloadListener != null) {
                    reloadListener.reload();
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // A transport failure shows the exception's toString as the toast.
                ToastUtils.showToast(e.toString());
            }
        });
    }

    /**
     * Follows the same flow as confirmPaymentReceived, except that the positive button calls
     * requestInspection.
     */
    private void confirmRequestInspection(final String orderId) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage("是否申请采购方验收?");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestInspection(orderId);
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

    /**
     * Mirrors submitPaymentReceived, but sends a FinishOrderReq and parses a FinishOrderResp. The
     * response checks, the login jump on "10007" and the reload on success are the same.
     */
    private void requestInspection(String orderId) {
        FinishOrderReq req = new FinishOrderReq();
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }

        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setOrder_id(orderId);

        String url = "http://www.shop-server.example:8080/app/phase3/userp3/finishOrder.do";
        HttpUtils.post(url, FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                FinishOrderResp resp = GsonUtils.fromJson(response, FinishOrderResp.class);
                if (resp == null) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }

                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(context);
                    }
                    return;
                }
                ToastUtils.showToast("申请成功");
                if (reloadListener != null) {
                    reloadListener.reload();
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
            }
        });
    }

    private void startChat(String imCode) {
        // Opens a NIM UIKit one-to-one session with the given account code, using the adapter's
        // context.
        NimUIKit.startP2PSession(context, imCode);
    }
}
