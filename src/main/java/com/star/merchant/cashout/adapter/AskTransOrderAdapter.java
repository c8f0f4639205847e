/*
 * Shows ask orders in a RecyclerView, and every row gets the same cash-out stage, which is fixed
 * by the type given to the constructor. The screen passes in rows through appendData, which
 * replaces the held list and redraws. onBindViewHolder then sends each position to the view
 * holder, which fills the row from the order at that index. Tapping a row opens the order detail.
 * Stage 1 shows a button that opens the cash-out form for price times count. The contact text
 * opens a chat with the order's IM account.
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
import com.star.merchant.ask.net.GetAskTransOrderListResp.DataBean.AskOrderListBean;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class AskTransOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for the rows, indexed by both getItemCount and bind; it is changed only through
     * appendData or clear, which both notify the view.
     */
    private List<AskOrderListBean> asks = new ArrayList<AskOrderListBean>();
    private StateFrameLayout.OnReloadListener reloadListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stage code shared by all rows: bind uses it to pick the status text and button, and
     * openDetail passes it on to the detail screen; another stage needs another adapter.
     */
    private final int orderType;

    public AskTransOrderAdapter(Context context, LayoutInflater inflater, int type){
        this.context = context;
        this.inflater = inflater;
        this.orderType = type;
    }

    public void setOnReloadListener(StateFrameLayout.OnReloadListener listener) {
        this.reloadListener = listener;
    }

    /**
     * Replaces the rows instead of adding to them, because the old list is emptied first: giving
     * three orders after five leaves three. A null list makes ArrayList.addAll throw
     * NullPointerException.
     */
    public void appendData(List<AskOrderListBean> list) {
        if (!ListUtils.isEmpty(this.asks)) {
            this.asks.clear();
        }

        this.asks.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        this.asks.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_ask_trans_order_item, parent, false);
        return new AskTransOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AskTransOrderViewHolder vh = (AskTransOrderViewHolder) holder;
        vh.bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(asks) ? 0 : asks.size();
    }

    /**
     * Ids are just positions, so an id moves to a different order whenever the list is replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    class AskTransOrderViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout contentLayout;
        private TextView storeName;
        private TextView status;
        private TextView name;
        private TextView price;
        private TextView count;
        private TextView desc;
        private TextView contact;
        private TextView payment;

        public AskTransOrderViewHolder(@NonNull View view) {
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
         * Fills the row for the order at this position. A null entry returns early and leaves the
         * views as they were last bound.
         */
        public void bind(int position) {
            AskOrderListBean order = asks.get(position);
            if (order == null) {
                return;
            }

            this.contentLayout.setOnClickListener((View v) -> {
                openDetail(order, v);
            });

            // Visibility, texts and listeners are set again on every bind because RecyclerView
            // reuses holders across positions and stages.
            this.status.setVisibility(View.VISIBLE);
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

            // The store-name view shows the order's phone field.
            this.storeName.setText(order.getPhone());
            this.name.setText(order.getAsk_name());
            // The price string is shown as returned, with a yuan sign in front: "12.5" becomes
            // "¥12.5".
            this.price.setText("¥" + order.getPrice());
            this.count.setText("" + order.getCount());

            this.desc.setText(order.getRemarks());

            this.contact.setText("联系客服");
            this.contact.setOnClickListener((View v) -> {
                contactService(order, v);
            });
        }

        /**
         * The stage is passed as a string, so type 2 is sent as "2", together with the order id
         * and a true flag.
         */
        private void openDetail(AskOrderListBean order, View v) {
            ActivityJumpUtil.jumpToAskOrderDetail(context, order.getOrder_id(), orderType + "", true);
        }

        /**
         * The amount is the parsed price times the count: price "12.5" with count 2 gives 25.0. A
         * price that is not a decimal number makes Double.parseDouble throw NumberFormatException.
         */
        private void applyCashOut(AskOrderListBean order, View v) {
            ActivityJumpUtil.jumpToApplyCashOut(context, 1, Double.parseDouble(order.getPrice()) * order.getCount(), order.getOrder_id());
        }

        private void contactService(AskOrderListBean order, View v) {
            startChat(order.getIm_code());
        }
    }

    /**
     * Opens a one-to-one NIM chat with the given IM account id, using the adapter's context.
     */
    private void startChat(String accid) {
        NimUIKit.startP2PSession(context, accid);
    }
}
