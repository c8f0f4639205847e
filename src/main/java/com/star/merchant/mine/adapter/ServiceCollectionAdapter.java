/*
 * Lists collected services with cover image, name, category, price, store and sales count; tapping
 * a row opens that service's detail screen through ActivityJumpUtil with the item's service id.
 */
package com.star.merchant.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.mine.net.MyCollectionResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<MyCollectionResp.DataBean.ServiceListBeanX> items = new ArrayList<>();

    public ServiceCollectionAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void replaceItems(List<MyCollectionResp.DataBean.ServiceListBeanX> source) {
        // Clears and refills the adapter's own list from source, then redraws all rows; source
        // must not be null, because addAll throws on null.
        if (!ListUtils.isEmpty(items)) {
            items.clear();
        }
        items.addAll(source);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_service_collection, parent,
                false);
        return new ServiceCollectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceCollectionViewHolder collectionViewHolder = (ServiceCollectionViewHolder) holder;
        collectionViewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (ListUtils.isEmpty(items)) {
            return 0;
        }
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions and are not tied to the service, so they change when the list is
        // replaced.
        return position;
    }


    class ServiceCollectionViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout serviceLayout;
        private ImageView coverIcon;
        private TextView nameText;
        private TextView typeText;
        private TextView amountText;
        private TextView storeText;
        private TextView salesText;

        public ServiceCollectionViewHolder(View view) {
            super(view);
            serviceLayout = (LinearLayout) view.findViewById(R.id.ll_service);
            coverIcon = (ImageView) view.findViewById(R.id.iv_service);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            typeText = (TextView) view.findViewById(R.id.tv_type);
            amountText = (TextView) view.findViewById(R.id.tv_amount);
            storeText = (TextView) view.findViewById(R.id.tv_store);
            salesText = (TextView) view.findViewById(R.id.tv_sales);
        }

        public void bind(final int position) {
            final MyCollectionResp.DataBean.ServiceListBeanX item = items.get(position);
            // The item is captured on each bind, so a recycled row always opens the service it
            // currently shows.
            serviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityJumpUtil.jumpToServiceDetail(context, item.getService_id());
                }
            });
            Glide.with(context).load(item.getImage()).into(coverIcon);
            nameText.setText(item.getService_name());

            // An empty category hides the label with INVISIBLE, which keeps its space so the row
            // layout does not shift; the VISIBLE branch restores it on recycled rows.
            if (StringUtils.isEmpty(item.getCategore_name())) {
                typeText.setVisibility(View.INVISIBLE);
            } else {
                typeText.setVisibility(View.VISIBLE);
                typeText.setText(item.getCategore_name());
            }

            // The price follows a currency sign, and the sales count is followed by fixed suffix
            // text.
            amountText.setText("¥" + item.getPrice());
            salesText.setText(item.getSalesCount() + "人购买");
            storeText.setText(item.getStore_name());
        }
    }
}
