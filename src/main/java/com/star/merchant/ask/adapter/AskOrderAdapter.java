/*
 * Lists asks that are still waiting for a quote, one row per ask, and sends taps to two different
 * screens. Tapping the whole row opens the ask's purchase detail by ask id. Tapping the
 * offer-count view opens the merchant's own offer detail by offer id. Both jumps go through
 * ActivityJumpUtil with the adapter's context. Data changes only through setItems and clear, and
 * each of them redraws the whole list.
 */
package com.star.merchant.ask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.ask.net.AskOrderDaibaojiaResp;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.order.dialog.RechargePopup;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class AskOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<AskOrderDaibaojiaResp.DataBean.ListBean> items = new ArrayList<>();
    private RechargePopup listener = null;

    /**
     * The inflater is supplied by the caller rather than built from the context, and it is used
     * for every row.
     */
    public AskOrderAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    /**
     * Copies the entries into the adapter's own list, replacing what was there. beans must not be
     * null.
     */
    public void setItems(List<AskOrderDaibaojiaResp.DataBean.ListBean> beans) {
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
        View rootView = inflater.inflate(R.layout.layout_item_ask_order, parent, false);
        return new OrderViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OrderViewHolder) holder).bindItem(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not tied to a particular ask.
        return position;
    }

    /*** ViewHolder ***/
    class OrderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout content;
        private TextView orderId;
        private TextView status;
        private TextView askName;
        private TextView remarks;
        private TextView offTime;
        private TextView offerNum;


        public OrderViewHolder(View itemView) {
            super(itemView);

            content = itemView.findViewById(R.id.ll_content);
            orderId = itemView.findViewById(R.id.tv_order_id);
            status = itemView.findViewById(R.id.tv_status);
            askName = itemView.findViewById(R.id.tv_ask_name);
            remarks = itemView.findViewById(R.id.tv_remarks);
            offTime = itemView.findViewById(R.id.tv_off_time);
            offerNum = itemView.findViewById(R.id.tv_offer_num);

        }

        /**
         * Rebinds the texts and both click listeners every time, because a recycled holder would
         * otherwise keep the previous row's targets.
         */
        public void bindItem(int position) {
            AskOrderDaibaojiaResp.DataBean.ListBean item = items.get(position);
            if (item == null) {
                return;
            }

            orderId.setText(item.getAsk_id());

            askName.setText(item.getService_name());

            remarks.setText(item.getRemarks());

            // The deadline text is the raw off_time followed by a fixed suffix. A null off_time
            // would print as "null".
            offTime.setText(item.getOff_time() + "截止");

            // The lambdas capture this row's item, so a tap opens the entry that was bound here,
            // not whatever the holder shows later.
            content.setOnClickListener(v -> openAskDetail(item, v));

            offerNum.setOnClickListener(v -> openOffer(item, v));
        }

        private void openAskDetail(AskOrderDaibaojiaResp.DataBean.ListBean item, View v) {
            ActivityJumpUtil.jumpToPurchaseDetail(context, item.getAsk_id());
        }

        private void openOffer(AskOrderDaibaojiaResp.DataBean.ListBean item, View v) {
            // Passes the entry's offer_id, not its ask_id, to the offer detail jump.
            ActivityJumpUtil.jumpToMyOfferDetail(context, item.getOffer_id());
        }
    }
}
