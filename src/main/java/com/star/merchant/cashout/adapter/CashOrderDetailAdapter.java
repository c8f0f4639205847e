/*
 * Lists the service lines of a cash-out order, each with an image, name, optional category, price
 * and count. setOrderDetailList copies the given lines in and redraws, setEmpty clears them, and
 * MyHolder.setStoreData binds one line per row. Tapping a row opens order detail with the line's
 * order id, its state, and the isCashOut flag given at construction.
 */
package com.star.merchant.cashout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.star.merchant.cashout.net.MyCashOrderResp;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class CashOrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<MyCashOrderResp.DataBean.OrderListBean.ServiceListBean> serviceList = new ArrayList<>();

    /**
     * Passed unchanged to every order-detail jump made from this adapter.
     */
    private boolean isCashOut;

    public CashOrderDetailAdapter(Context context, LayoutInflater inflater, boolean isCashOutInfo) {
        mContext = context;
        mInflater = inflater;
        isCashOut = isCashOutInfo;
    }


    /**
     * A null list is ignored and the current rows stay. Otherwise the old rows are cleared and
     * replaced by a copy of bean's entries.
     */
    public void setOrderDetailList(List<MyCashOrderResp.DataBean.OrderListBean.ServiceListBean> bean) {
        if (bean == null) {
            return;
        }

        if (!ListUtils.isEmpty(serviceList)) {
            serviceList.clear();
        }
        serviceList.addAll(bean);

        notifyDataSetChanged();
    }

    public void setEmpty() {
        serviceList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View pendingView = mInflater.inflate(R.layout.layout_item_order_detail, parent, false);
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
        return ListUtils.isEmpty(serviceList) ? 0 : serviceList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_service;
        private ImageView iv_service_img;
        private TextView tv_service_name;
        private TextView tv_service_type;
        private TextView tv_price;
        private TextView tv_count;

        public MyHolder(View itemView) {
            super(itemView);

            ll_service = itemView.findViewById(R.id.ll_service);
            iv_service_img = itemView.findViewById(R.id.iv_service_img);
            tv_service_name = itemView.findViewById(R.id.tv_service_name);
            tv_service_type = itemView.findViewById(R.id.tv_service_type);
            tv_price = itemView.findViewById(R.id.tv_price);
            // In this layout the count view uses the tv_counts id.
            tv_count = itemView.findViewById(R.id.tv_counts);
        }

        public void setStoreData(int position) {

            final MyCashOrderResp.DataBean.OrderListBean.ServiceListBean serviceListBean = serviceList.get(position);
            // A null entry returns early, leaving the reused holder with its previous content and
            // click listener.
            if (serviceListBean == null) {
                return;
            }

            ll_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getState() + "" turns the state into the string the jump expects.
                    ActivityJumpUtil.jumpToOrderDetail(mContext, serviceListBean.getOrder_id(), serviceListBean.getState() + "", isCashOut);
                }
            });

            iv_service_img.setTag(position);
            // The price stays the server's string and is shown after a ¥ sign with no parsing or
            // formatting.
            String service_price = serviceListBean.getService_price();

            // The position tag marks which item the image view is bound to before loading
            if (iv_service_img.getTag() != null && position == (int) iv_service_img.getTag()) {
                // Clearing the tag once the load starts leaves no position stored on the view
                // between binds.
                iv_service_img.setTag(null);
                // Glide shows icon_default until the image arrives. When a reused view is loaded
                // again, Glide replaces the earlier request for that view.
                Glide.with(mContext)
                        .load(serviceListBean.getService_image())
                        .placeholder(R.drawable.icon_default)
                        .into(iv_service_img);
            }

            tv_service_name.setText(serviceListBean.getService_name());
            if (StringUtils.isEmpty(serviceListBean.getCategory_name())) {
                // Visibility is set in both branches because a reused holder may still be hidden
                // from a row that had no category.
                tv_service_type.setVisibility(View.GONE);
            } else {
                tv_service_type.setVisibility(View.VISIBLE);
                tv_service_type.setText(serviceListBean.getCategory_name());
            }
            tv_price.setText("¥" + service_price);
            // The count is shown with a * prefix, so a count of 3 becomes "*3".
            tv_count.setText("*" + String.valueOf(serviceListBean.getCount()));
        }

    }
}
