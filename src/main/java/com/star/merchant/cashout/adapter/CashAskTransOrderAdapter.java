/*
 * Lists ask-order rows for one fixed cash-out stage in a RecyclerView. The host hands over a full
 * list through setOrderList or wipes it with setEmpty, and each call replaces the adapter's own
 * copy and redraws every row. onBindViewHolder passes the work to MyHolder.setStoreData, which
 * fills the text fields from the bean. The status chosen at construction picks the stage label and
 * decides whether a cash-out button appears. Taps open the order detail screen, the cash-out form
 * or a NIM chat.
 */
package com.star.merchant.cashout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.star.merchant.ask.net.GetAskTransOrderListResp;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class CashAskTransOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<GetAskTransOrderListResp.DataBean.AskOrderListBean> orderList = new ArrayList<>();

    private StateFrameLayout.OnReloadListener onReloadListener;

    /**
     * Stage code fixed for the adapter's life: 1 shows the cash-out button, while 2 and any other
     * value hide it under different labels. It is also passed, as a string, to the detail screen.
     */
    private final int status;

    public CashAskTransOrderAdapter(Context context, LayoutInflater inflater, int orderStatus) {
        mContext = context;
        mInflater = inflater;
        status = orderStatus;
    }

    public void setOnReloadListener(StateFrameLayout.OnReloadListener onReloadListenerTemp) {
        this.onReloadListener = onReloadListenerTemp;
    }

    /**
     * Clears and refills the held list rather than keeping tempList, so later changes to the
     * caller's list don't show until this is called again. tempList must be non-null, because
     * ArrayList.addAll throws on null.
     */
    public void setOrderList(List<GetAskTransOrderListResp.DataBean.AskOrderListBean> tempList) {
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
        View pendingView = mInflater.inflate(R.layout.layout_ask_trans_order_item, parent, false);
        MyHolder myHolder = new MyHolder(pendingView);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.setStoreData(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(orderList) ? 0 : orderList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they carry no identity for an order across list changes.
        return position;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_content;
        private TextView tv_store_name;
        private TextView tv_status;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_count;
        private TextView tv_desc;
        private TextView tv_contact;
        private TextView tv_payment;

        public MyHolder(View itemView) {
            super(itemView);
            ll_content = itemView.findViewById(R.id.ll_content);
            tv_store_name = itemView.findViewById(R.id.tv_store_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_contact = itemView.findViewById(R.id.tv_contact);
            tv_payment = itemView.findViewById(R.id.tv_payment);
        }

        public void setStoreData(int position) {
            final GetAskTransOrderListResp.DataBean.AskOrderListBean listBean = orderList.get(position);
            // A null entry returns before any view is touched, so the reused holder keeps the text
            // and listeners from its previous binding.
            if (listBean == null) {
                return;
            }

            // status + "" hands the stage to the detail screen as a string, and the final true
            // flag is passed the same way for every row.
            ll_content.setOnClickListener(view -> ActivityJumpUtil.jumpToAskOrderDetail(mContext, listBean.getOrder_id(), status + "", true));

            tv_status.setVisibility(View.VISIBLE);

            if (status == 1) {
                tv_status.setText("可提现");
                // Each branch sets the button's visibility explicitly rather than relying on
                // whatever state the reused view was left in.
                tv_payment.setVisibility(View.VISIBLE);
                tv_payment.setText("去提现");
                // The amount is computed at tap time: the price string is parsed and multiplied by
                // count, so "12.50" with count 3 sends 37.5. A price that doesn't parse as a
                // number makes parseDouble throw NumberFormatException.
                tv_payment.setOnClickListener(v -> ActivityJumpUtil.jumpToApplyCashOut(mContext, 1, Double.parseDouble(listBean.getPrice()) * listBean.getCount(), listBean.getOrder_id()));
            } else if (status == 2) {
                tv_status.setText("申请中");
                tv_payment.setVisibility(View.GONE);
            } else {
                tv_status.setText("已提现");
                tv_payment.setVisibility(View.GONE);
            }

            // The store-name field shows the bean's phone value.
            tv_store_name.setText(listBean.getPhone());
            tv_name.setText(listBean.getAsk_name());
            tv_price.setText("¥" + listBean.getPrice());
            tv_count.setText(listBean.getCount() + "");
            tv_desc.setText(listBean.getRemarks());
            tv_contact.setText("联系客服");
            tv_contact.setOnClickListener(v -> contactSeller(listBean.getIm_code()));
        }

    }

    private void contactSeller(String im_code) {
        // Opens a one-to-one NIM chat with the account given by im_code.
        NimUIKit.startP2PSession(mContext, im_code);
    }

}
