/*
 * Shows the service lines of a single order in the order-detail screen. replaceItems copies a list
 * of detail beans into the adapter, and each row shows the service image, name, optional category,
 * unit price, count, bill type, delivery time and remarks. The adapter makes no network calls and
 * keeps no state beyond that list.
 */
package com.star.merchant.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.order.net.GetOrderDetailResp;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class OrderItemAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned list that is cleared and refilled by replaceItems, never swapped for another list.
     */
    private List<GetOrderDetailResp.DataBean.ListBean> items = new ArrayList<>();

    /**
     * The inflater is derived from the given context, unlike OrderAdapter and ServiceAdapter,
     * which take one from the caller.
     */
    public OrderItemAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The argument must be non-null, because addAll on null throws. Its elements are copied, so
     * later changes to the caller's list are not reflected until the next replace.
     */
    public void replaceItems(List<GetOrderDetailResp.DataBean.ListBean> listBeans) {
        if (!ListUtils.isEmpty(items)) {
            items.clear();
        }
        items.addAll(listBeans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_item_order_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    /**
     * Ids are positions only and change whenever rows move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView typeView;
        private TextView priceView;
        private TextView billTypeView;
        private TextView countView;
        private TextView finishDateView;
        private TextView remarkView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.iv_service_img);
            nameView = (TextView) itemView.findViewById(R.id.tv_service_name);
            typeView = (TextView) itemView.findViewById(R.id.tv_service_type);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            billTypeView = (TextView) itemView.findViewById(R.id.tv_bill_type);
            countView = (TextView) itemView.findViewById(R.id.tv_counts);
            finishDateView = (TextView) itemView.findViewById(R.id.tv_finish_date);
            remarkView = (TextView) itemView.findViewById(R.id.tv_remark);
        }

        /**
         * A null element leaves the recycled row showing whatever the previous binding set.
         */
        public void bind(int position) {
            GetOrderDetailResp.DataBean.ListBean item = items.get(position);
            if (item == null) {
                return;
            }

            ((RequestBuilder) Glide.with(context).load(item.getImage()).error(R.drawable.icon_default)).into(imageView);

            nameView.setText(item.getService_name());
            // The category label is hidden when empty and made visible otherwise. Both branches
            // set visibility, so a recycled row cannot keep the previous item's state.
            if (StringUtils.isEmpty(item.getCategory_name())) {
                typeView.setVisibility(View.GONE);
            } else {
                typeView.setVisibility(View.VISIBLE);
                typeView.setText(item.getCategory_name());
            }
            priceView.setText("¥" + item.getService_price());
            // The count is shown with a leading "*", so a count of 3 reads "*3".
            countView.setText("*" + item.getCount());

            billTypeView.setText(item.getBill_type());
            finishDateView.setText(item.getDelivery_time());
            remarkView.setText(item.getRemarks());
        }
    }
}
