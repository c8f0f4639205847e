/*
 * Lists cash-out orders in a RecyclerView, where each row is an order card holding its own nested
 * list of services. bind stamps every service of the order with the adapter's stage code and the
 * order id. It then hands the services to a fresh ServiceListAdapter, so tapping a service row can
 * open the order detail. The card shows the summed service count, the order total and a contact
 * action that starts a chat with the order's IM account. In stage 1 only, a button opens the
 * cash-out form for the order's money.
 */
package com.star.merchant.cashout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.star.merchant.cashout.net.MyCashOrderResp;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MyCashOrderResp.DataBean.OrderListBean> orders = new ArrayList<MyCashOrderResp.DataBean.OrderListBean>();
    private StateFrameLayout.OnReloadListener reloadListener;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stage code shared by the card status, the cash button and every nested service; values other
     * than 1 and 2 fall into the cashed-out branch.
     */
    private int orderType;

    public OrderListAdapter(Context context, LayoutInflater inflater, int type){
        this.context = context;
        this.inflater = inflater;
        this.orderType = type;
    }

    public void setOnReloadListener(StateFrameLayout.OnReloadListener listener) {
        this.reloadListener = listener;
    }

    /**
     * Replaces the held orders with the given ones and redraws; passing an empty list empties the
     * view, and passing null throws from addAll.
     */
    public void appendData(List<MyCashOrderResp.DataBean.OrderListBean> list) {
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
        View view = inflater.inflate(R.layout.layout_item_order, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrderViewHolder vh = (OrderViewHolder) holder;
        vh.bind(position);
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
     * Holds one order card, including a nested RecyclerView that is set up again from scratch on
     * every bind.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        private TextView storeName;
        private TextView status;
        private RecyclerView serviceList;
        private TextView serviceCount;
        private TextView servicePrice;
        private TextView contactButton;
        private TextView optionButton;
        private TextView cashButton;

        public OrderViewHolder(@NonNull View view) {
            super(view);
            this.storeName = (TextView) view.findViewById(R.id.tv_store_name);
            this.status = (TextView) view.findViewById(R.id.tv_status);
            this.serviceList = (RecyclerView) view.findViewById(R.id.rv_order_detail);
            this.serviceCount = (TextView) view.findViewById(R.id.tv_service_count);
            this.servicePrice = (TextView) view.findViewById(R.id.tv_service_price);
            this.contactButton = (TextView) view.findViewById(R.id.tv_option1);
            this.optionButton = (TextView) view.findViewById(R.id.tv_option2);
            this.cashButton = (TextView) view.findViewById(R.id.tv_option3);
        }

        /**
         * Binds the order at this position. A null entry returns early and keeps the card's
         * previous contents.
         */
        public void bind(int position) {
            MyCashOrderResp.DataBean.OrderListBean order = orders.get(position);
            if (order == null) {
                return;
            }

            List<MyCashOrderResp.DataBean.OrderListBean.ServiceListBean> services = order.getServiceList();
            // An order with no services is bound with an empty list, so every view of the recycled
            // row is set for this order.
            if(ListUtils.isEmpty(services)){
                services = new ArrayList<MyCashOrderResp.DataBean.OrderListBean.ServiceListBean>();
            }

            // Changes the service beans in place: the state and order id they carry reach
            // ServiceListAdapter, whose row click passes them on to the order-detail screen.
            for(MyCashOrderResp.DataBean.OrderListBean.ServiceListBean service : services){
                service.setState(orderType);
                service.setOrder_id(order.getOrder_id());
            }
            this.storeName.setText(order.getPhone());

            // A new adapter and layout manager are made on each bind, so a reused card never keeps
            // services from the order it held before. Turning nested scrolling off lets the outer
            // list do the scrolling.
            ServiceListAdapter adapter = new ServiceListAdapter(context, inflater, true);
            this.serviceList.setLayoutManager(new LinearLayoutManager(context));
            this.serviceList.setItemAnimator(new DefaultItemAnimator());
            this.serviceList.setNestedScrollingEnabled(false);
            this.serviceList.setAdapter(adapter);
            adapter.appendData(services);

            // Sums each service's count for the total line: counts 2 and 3 give "共5件 合计：", and an
            // order without services gives 0.
            int count = 0;
            for(MyCashOrderResp.DataBean.OrderListBean.ServiceListBean service : services){
                count += service.getCount();
            }
            this.serviceCount.setText("共" + count + "件 合计：");
            // The shown total is the order's money field, not a sum of the service prices.
            this.servicePrice.setText("¥" + order.getMoney());

            this.contactButton.setText("联系客服");
            this.contactButton.setOnClickListener((View v) -> {
                contactService(order, v);
            });

            // The middle action button is hidden on every bind, whatever the stage.
            this.optionButton.setVisibility(View.GONE);

            // 1: cashable, 2: applied, otherwise already cashed out
            if (orderType == 1) {
                this.status.setText("可提现");
                this.cashButton.setVisibility(View.VISIBLE);
                this.cashButton.setText("去提现");
                this.cashButton.setOnClickListener((View v) -> {
                    applyCashOut(order, v);
                });
            } else if (orderType == 2) {
                this.status.setText("申请中");
                this.cashButton.setVisibility(View.GONE);
            } else {
                this.status.setText("已提现");
                this.cashButton.setVisibility(View.GONE);
            }
        }

        private void contactService(MyCashOrderResp.DataBean.OrderListBean order, View v) {
            startChat(order.getIm_code());
        }

        private void applyCashOut(MyCashOrderResp.DataBean.OrderListBean order, View v) {
            // The cash-out amount is the order's money as a whole, not a per-service amount.
            ActivityJumpUtil.jumpToApplyCashOut(context, 1, order.getMoney(), order.getOrder_id());
        }
    }

    /**
     * Opens a one-to-one NIM chat with the given IM account id.
     */
    private void startChat(String accid) {
        NimUIKit.startP2PSession(context, accid);
    }
}
