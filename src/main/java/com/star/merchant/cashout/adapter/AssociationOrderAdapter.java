/*
 * Lists agreement orders in a RecyclerView, one row per order, and every row takes the cash-out
 * stage passed to the constructor. appendData swaps in a new list and redraws. Each bind reads the
 * order at its position and fills in the phone, service name, price, count and remarks. Tapping
 * the row opens the association detail, and the contact text starts a chat with the order's IM
 * account. In stage 1 a button opens the cash-out form for price times count.
 */
package com.star.merchant.cashout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.star.merchant.association.net.GetAssociationResp;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class AssociationOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows read by bind and getItemCount; they stay in step with the view only because appendData
     * and clear notify after changing them.
     */
    private List<GetAssociationResp.DataBean.AgreementOrderListBean> orders = new ArrayList<GetAssociationResp.DataBean.AgreementOrderListBean>();
    private StateFrameLayout.OnReloadListener reloadListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stage code for all rows. Only 1 and 2 have their own branch in bind, so any other value,
     * such as 0 or 3, shows the cashed-out state.
     */
    private int orderType;

    public AssociationOrderAdapter(Context context, LayoutInflater inflater, int type){
        this.context = context;
        this.inflater = inflater;
        this.orderType = type;
    }

    public void setOnReloadListener(StateFrameLayout.OnReloadListener listener) {
        this.reloadListener = listener;
    }

    /**
     * Clears before adding, so afterwards the list holds exactly the new entries: five old rows
     * plus two new gives two. A null argument makes addAll throw NullPointerException.
     */
    public void appendData(List<GetAssociationResp.DataBean.AgreementOrderListBean> list) {
        if (!ListUtils.isEmpty(this.orders)) {
            this.orders.clear();
        }

        this.orders.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        this.orders.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_association_order_item, parent, false);
        return new AssociationOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AssociationOrderViewHolder vh = (AssociationOrderViewHolder) holder;
        vh.bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(orders) ? 0 : orders.size();
    }

    /**
     * Ids equal positions, so they refer to different orders after each replacement.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    class AssociationOrderViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout contentLayout;
        private TextView storeName;
        private TextView status;
        private TextView name;
        private TextView price;
        private TextView count;
        private TextView desc;
        private TextView contact;
        private TextView payment;

        public AssociationOrderViewHolder(@NonNull View view) {
            super(view);
            this.contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            this.storeName = (TextView) view.findViewById(R.id.tv_store_name);
            this.status = (TextView) view.findViewById(R.id.tv_status);
            this.name = (TextView) view.findViewById(R.id.tv_name);
            this.price = (TextView) view.findViewById(R.id.tv_price);
            this.count = (TextView) view.findViewById(R.id.tv_count);
            this.desc = (TextView) view.findViewById(R.id.tv_desc);
            this.contact = (TextView) view.findViewById(R.id.tv_contact);
            this.payment = (TextView) view.findViewById(R.id.tv_payment);
        }

        /**
         * Fills the row from the order at this position. A null entry returns early, leaving
         * whatever the reused holder showed before.
         */
        public void bind(int position) {
            GetAssociationResp.DataBean.AgreementOrderListBean order = orders.get(position);
            if (order == null) {
                return;
            }

            this.storeName.setText(order.getPhone());
            // The stage branch below always overwrites this text, so the status that ends up on
            // screen comes from orderType, not from the order's own status.
            this.status.setText(order.getStatus());
            this.name.setText(order.getService_name());
            this.price.setText("¥" + order.getPrice());
            this.count.setText("" + order.getCount());

            this.desc.setText(order.getRemarks());

            this.contact.setText("联系客服");
            // A new listener is attached on every bind, so the order it captures always matches
            // the row's current position after reuse.
            this.contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startChat(order.getIm_code());
                }
            });

            // 1: cashable, 2: applied, otherwise already cashed out
            if (orderType == 1) {
                this.status.setText("可提现");
                this.payment.setVisibility(View.VISIBLE);
                this.payment.setText("去提现");
                this.payment.setOnClickListener((View v) -> {
                    applyCashOut(order, v);
                });
            } else if (orderType == 2) {
                this.status.setText("申请中");
                this.payment.setVisibility(View.GONE);
            } else {
                this.status.setText("已提现");
                this.payment.setVisibility(View.GONE);
            }

            // The whole content area opens the association detail by order id. Unlike the
            // ask-order adapter, no stage code is passed.
            this.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(order, v);
                }
            });
        }

        private void openDetail(GetAssociationResp.DataBean.AgreementOrderListBean order, View v) {
            ActivityJumpUtil.jumpToAssociationDetail(context, order.getOrder_id());
        }

        /**
         * Here the price is numeric and is multiplied directly: price 30 with count 3 gives 90 as
         * the cash-out amount.
         */
        private void applyCashOut(GetAssociationResp.DataBean.AgreementOrderListBean order, View v) {
            ActivityJumpUtil.jumpToApplyCashOut(context, 1, order.getPrice() * order.getCount(), order.getOrder_id());
        }
    }

    /**
     * Opens a one-to-one NIM chat with the order's IM account id.
     */
    private void startChat(String accid) {
        NimUIKit.startP2PSession(context, accid);
    }
}
