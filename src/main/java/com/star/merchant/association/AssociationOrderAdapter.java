/*
 * Shows a list of agreement orders in a RecyclerView and lets the seller act on each one.
 * addOrders replaces the whole list and redraws it. The inner view holder fills each row and opens
 * a chat or the detail screen on tap. It picks an action button from the one orderStatus the
 * adapter was built with. An action goes through a confirmation dialog and then a POST carrying
 * the stored user id and token. On status 10001 the registered reload listener is called so the
 * owner can fetch the list again, and status 10007 opens the login screen instead.
 */
package com.star.merchant.association;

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
import com.star.merchant.association.net.GetAssociationResp;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.order.net.FinishOrderReq;
import com.star.merchant.order.net.FinishOrderResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.FieldMapper;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AssociationOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter: addOrders copies the given items into this list rather than keeping
     * the caller's list, so later changes to the caller's list show only after another addOrders
     * call.
     */
    private List<GetAssociationResp.DataBean.AgreementOrderListBean> orders = new ArrayList<>();
    /**
     * Optional, and called only after a successful server response so the owner can reload. When
     * it is null, a success just shows the toast.
     */
    private StateFrameLayout.OnReloadListener reloadListener;
    private Context context;
    /**
     * Fixed for the adapter's lifetime and shared by every row. It decides which action button
     * rows show, not each item's own status.
     */
    private final String orderStatus;
    private LayoutInflater inflater;
    public AssociationOrderAdapter(Context context, LayoutInflater inflater, String orderStatus) {
        this.context = context;
        this.inflater = inflater;
        this.orderStatus = orderStatus;
    }

    public void setOnReloadListener(StateFrameLayout.OnReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    /**
     * Replaces rather than appends: the current contents are cleared first, then all given items
     * are added and the whole list is redrawn. An empty list leaves the adapter empty, while
     * passing null makes ArrayList.addAll throw.
     */
    public void addOrders(List<GetAssociationResp.DataBean.AgreementOrderListBean> orders) {
        if (!ListUtils.isEmpty(this.orders)) {
            this.orders.clear();
        }
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    public void clearOrders() {
        this.orders.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.layout_association_order_item, parent, false);
        AssociationOrderViewHolder holder = new AssociationOrderViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AssociationOrderViewHolder viewHolder = (AssociationOrderViewHolder)holder;
        viewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(orders) ? 0 : orders.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the row's views once, when the holder is created. bind runs on every reuse, so each
     * listener it sets replaces the one left by the row's previous item.
     */
    class AssociationOrderViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout contentLayout;
        private TextView storeNameText, statusText, nameText, priceText, countText, descText, contactText, paymentText;

        public AssociationOrderViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.ll_content);
            storeNameText = itemView.findViewById(R.id.tv_store_name);
            statusText = itemView.findViewById(R.id.tv_status);
            nameText = itemView.findViewById(R.id.tv_name);
            priceText = itemView.findViewById(R.id.tv_price);
            countText = itemView.findViewById(R.id.tv_count);
            descText = itemView.findViewById(R.id.tv_desc);
            contactText = itemView.findViewById(R.id.tv_contact);
            paymentText = itemView.findViewById(R.id.tv_payment);
        }

        /**
         * Reads the item at this position from the adapter's list. A null entry returns early
         * without touching the views, so a reused row keeps whatever it showed before.
         */
        public void bind(int position) {
            GetAssociationResp.DataBean.AgreementOrderListBean item = orders.get(position);
            if (item == null) {
                return;
            }
            // The tv_store_name view is filled with the item's phone value.
            storeNameText.setText(item.getPhone());
            statusText.setText(item.getStatus());
            nameText.setText(item.getService_name());
            priceText.setText("¥" + item.getPrice());
            // Joining with an empty string makes sure setText always receives text.
            countText.setText("" + item.getCount());
            descText.setText(item.getRemarks());
            // The listener captures this row's item, so a tap chats with the IM account of the
            // item bound last.
            contactText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startChat(item.getIm_code());
                }
            });
            // Rows get an action button only when orderStatus is 0, 1 or 4. For example, an
            // adapter built with 4 shows the confirm-receipt action on every row, one built with 1
            // shows apply-inspection, and one built with 2 hides the button.
            if (StringUtils.allSameNonEmpty("0", orderStatus) ||
                    StringUtils.allSameNonEmpty("1", orderStatus) ||
                    StringUtils.allSameNonEmpty("4", orderStatus)
            ) {
                paymentText.setVisibility(View.VISIBLE);
                if (StringUtils.allSameNonEmpty("4", orderStatus)) {
                    paymentText.setText("确认收款");
                    paymentText.setOnClickListener((v) -> onConfirmReceiptClick(item, v));
                } else {
                    paymentText.setText("申请验收");
                    paymentText.setOnClickListener((v) -> onApplyInspectionClick(item, v));
                }
            } else {
                // GONE rather than INVISIBLE, so the hidden button takes no space in the row.
                paymentText.setVisibility(View.GONE);
            }

            // A tap anywhere in the content area opens the detail screen for this item's order id.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJumpUtil.jumpToAssociationDetail(context,item.getOrder_id());
                }
            });
        }

        /**
         * Passes only the order id on. The request is sent by the dialog's positive button, not by
         * this click.
         */
        private void onConfirmReceiptClick(GetAssociationResp.DataBean.AgreementOrderListBean item, View v) {
            confirmReceipt(item.getOrder_id());
        }

        private void onApplyInspectionClick(GetAssociationResp.DataBean.AgreementOrderListBean item, View v) {
            confirmApplyInspection(item.getOrder_id());
        }
    }

    /**
     * Only the positive button sends the payment-confirmation request, and both buttons dismiss
     * the dialog. The listeners capture the local dialog reference to dismiss it.
     */
    private void confirmReceipt(String orderId) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage("验收收到用户打款?");
        confirmDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPayment(orderId);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }
    /**
     * Returns quietly when no user is stored. That check runs before any getter is called on the
     * user info. The request's fields become POST parameters through FieldMapper.
     */
    private void confirmPayment(String orderId) {
        BsPassExactReq bsPassExactReq = new BsPassExactReq();
        if (UserPrefs.getStarUserInfo() == null) return;
        bsPassExactReq.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        bsPassExactReq.setToken(UserPrefs.getStarUserInfo().getToken());
        bsPassExactReq.setOrder_id(orderId);
        HttpUtils.post("http://www.backend.example:8080/app/app/order/BsPassExact.do", FieldMapper.getFieldValues(bsPassExactReq), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String response) {
                // An empty body and an unparseable body both show the same generic error toast.
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                BsPassExactResp resp = GsonUtils.fromJson(response, BsPassExactResp.class);
                if (resp == null) {
                    ToastUtils.show("数据返回错误");
                    return;
                }
                // Only status 10001 counts as success. Any other status shows the server message,
                // or the generic error when that message is empty. Status 10007 also opens the
                // login screen.
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    if (StringUtils.allSameNonEmpty("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(context);
                    }
                    return;
                } else {
                    ToastUtils.show("申请成功");
                    // The adapter does not change its own list after success; refreshing is left
                    // to the owner through the listener.
                    if (reloadListener != null) reloadListener.reload();
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                // A network failure shows the exception text to the user and does not trigger a
                // reload.
                ToastUtils.show(e.toString());
            }
        });
    }

    /**
     * Same dialog flow as confirmReceipt, but the positive button calls applyInspection.
     */
    private void confirmApplyInspection(String orderId) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setMessage("是否申请采购方验收?");
        confirmDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyInspection(orderId);
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Same user check and response handling as confirmPayment, but it posts a FinishOrderReq to
     * the finish-order endpoint.
     */
    private void applyInspection(String orderId) {
        FinishOrderReq finishOrderReq = new FinishOrderReq();
        if (UserPrefs.getStarUserInfo() == null) return;
        finishOrderReq.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        finishOrderReq.setToken(UserPrefs.getStarUserInfo().getToken());
        finishOrderReq.setOrder_id(orderId);
        HttpUtils.post("http://www.backend.example:8080/app/phase3/userp3/finishOrder.do", FieldMapper.getFieldValues(finishOrderReq), new HttpCallback.StringCallback() {
            @Override
            public void onResponse(String response) {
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
                } else {
                    ToastUtils.show("申请成功");
                    if (reloadListener != null) reloadListener.reload();
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.show(e.toString());
            }
        });
    }

    /**
     * Opens a one-to-one chat through the NIM UI kit, using the given IM code as the peer account.
     */
    private void startChat(String imCode) {
        // 进入单聊界面
        NimUIKit.startP2PSession(context, imCode);
    }
}
