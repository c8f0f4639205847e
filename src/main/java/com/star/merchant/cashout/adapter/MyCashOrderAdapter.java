/*
 * Renders one card per cash-out order, each holding a nested list of the order's service lines, a
 * summed item count, the order's money and action buttons. A fragment feeds it whole lists through
 * setOrderList or clears it with setEmpty. Each bind stamps the services with the adapter's state
 * and order id, builds a fresh nested adapter for them, and picks the status text and third button
 * from the state fixed at construction. The first button opens a one-to-one chat with the order's
 * IM account.
 */
package com.star.merchant.cashout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public class MyCashOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Owned copy of the rows; callers' lists are copied in, so later changes to a caller's list
     * reach the adapter only through another setOrderList call.
     */
    private List<MyCashOrderResp.DataBean.OrderListBean> orderList = new ArrayList<>();
    private Context mContext;
    private StateFrameLayout.OnReloadListener onReloadListener;
    /**
     * Fixed for the adapter's lifetime; it chooses the status text and third button per row and is
     * also written onto every service line at bind time.
     */
    private int mState;

    public MyCashOrderAdapter(Context context, LayoutInflater inflater, int state) {
        mContext = context;
        mInflater = inflater;
        mState = state;
    }


    public void setOnReloadListener(StateFrameLayout.OnReloadListener onReloadListenerTemp) {
        onReloadListener = onReloadListenerTemp;
    }

    /**
     * Replaces all rows with tempList and redraws everything. Because the rows are copied into the
     * owned list, a caller may pass the same list it keeps appending to without the clear emptying
     * it; tempList must not be null, since ArrayList.addAll throws on null.
     */
    public void setOrderList(List<MyCashOrderResp.DataBean.OrderListBean> tempList){
        if (!ListUtils.isEmpty(orderList)) {
            orderList.clear();
        }
        orderList.addAll(tempList);

        notifyDataSetChanged();
    }

    public void setEmpty() {
        orderList.clear();
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View pendingView = mInflater.inflate(R.layout.layout_item_order, parent, false);
        MyHolder myHolder = new MyHolder(pendingView);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.setStoreData(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(orderList) ? 0 : orderList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /** Opens a one-to-one chat with the given IM account. */
    private void contactSeller(String imCode){
        NimUIKit.startP2PSession(mContext, imCode);
    }


    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tv_store_name;
        private TextView tv_status;
        private RecyclerView rv_order_detail;
        private TextView tv_option1;
        private TextView tv_option2;
        private TextView tv_option3;
        private TextView tv_service_count;
        private TextView tv_service_price;


        public MyHolder(View itemView) {
            super(itemView);
            tv_store_name = itemView.findViewById(R.id.tv_store_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            rv_order_detail = itemView.findViewById(R.id.rv_order_detail);
            tv_service_count = itemView.findViewById(R.id.tv_service_count);
            tv_service_price = itemView.findViewById(R.id.tv_service_price);
            tv_option1 = itemView.findViewById(R.id.tv_option1);
            tv_option2 = itemView.findViewById(R.id.tv_option2);
            tv_option3 = itemView.findViewById(R.id.tv_option3);
        }

        /**
         * A null entry returns before any view is set, so the recycled row keeps the previous
         * order's text and listeners.
         */
        public void setStoreData(int position) {
            final MyCashOrderResp.DataBean.OrderListBean listBean = orderList.get(position);
            if (listBean == null) {
                return;
            }
            List<MyCashOrderResp.DataBean.OrderListBean.ServiceListBean> serviceList = listBean.getServiceList();
            if (serviceList == null) {
                serviceList = new ArrayList<>();
            }

            // Writes the adapter state and parent order id onto the response beans themselves
            // before the nested adapter receives them, and does so again on every rebind.
            for (MyCashOrderResp.DataBean.OrderListBean.ServiceListBean serviceListBean : serviceList) {
                serviceListBean.setState(mState);
                serviceListBean.setOrder_id(listBean.getOrder_id());
            }
            tv_store_name.setText(listBean.getPhone());
            // A new nested adapter and layout manager are built on every bind; nested scrolling is
            // off so scroll gestures are left to the outer list.
            CashOrderDetailAdapter adapter = new CashOrderDetailAdapter(mContext, mInflater, true);
            rv_order_detail.setLayoutManager(new LinearLayoutManager(mContext));
            rv_order_detail.setItemAnimator(new DefaultItemAnimator());
            rv_order_detail.setNestedScrollingEnabled(false);
            rv_order_detail.setAdapter(adapter);
            adapter.setOrderDetailList(serviceList);

            int totalCount = 0;
            // Sums the per-service counts, e.g. counts 2 and 3 show a total of 5; the price beside
            // it comes from the order's money, not from this sum.
            for (MyCashOrderResp.DataBean.OrderListBean.ServiceListBean serviceListBean : serviceList) {
                totalCount += serviceListBean.getCount();
            }
            tv_service_count.setText("共" + totalCount + "件 合计：");
            tv_service_price.setText("¥" + listBean.getMoney());
            tv_option1.setText("联系客服");
            tv_option1.setOnClickListener(v -> {
                contactSeller(listBean.getIm_code());
            });
            tv_option2.setVisibility(View.GONE);
            // Only state 1 shows and wires the third button, which opens the cash-out application
            // with type 1, the order's money and its id; since holders are recycled, the other
            // branches must hide it explicitly.
            if (mState == 1) {
                // 未提现
                tv_status.setText("可提现");
                tv_option3.setVisibility(View.VISIBLE);
                tv_option3.setText("去提现");
                tv_option3.setOnClickListener(v -> {
                    ActivityJumpUtil.jumpToApplyCashOut(mContext, 1, listBean.getMoney(), listBean.getOrder_id());
                });

            } else if (mState == 2) {
                tv_status.setText("申请中");
                tv_option3.setVisibility(View.GONE);

            } else {
                tv_status.setText("已提现");
                tv_option3.setVisibility(View.GONE);
            }
        }
    }
}
