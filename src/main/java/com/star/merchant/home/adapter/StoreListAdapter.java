/*
 * Lists stores, one row each, with name, scope, a credit mark, one feature tag, a rounded distance
 * and a horizontal strip of that store's services. replaceItems and clearItems swap the whole
 * content. bindView fills a row from the item at its position and builds a fresh
 * ServiceListAdapter for the nested strip, passing it this adapter's context and inflater. Tapping
 * the enter-store text opens the store detail screen for that store's id.
 */
package com.star.merchant.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.home.net.GetHomePageStoreResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    /**
     * The adapter owns this list; replaceItems copies elements into it instead of keeping the
     * caller's list.
     */
    private List<GetHomePageStoreResp.DataBean.ListBean> items = new ArrayList<>();

    public StoreListAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    /**
     * itemList must not be null, since addAll is called on it; the previous items are dropped and
     * every row is redrawn.
     */
    public void replaceItems(List<GetHomePageStoreResp.DataBean.ListBean> itemList) {
        if (!ListUtils.isEmpty(items)) {
            items.clear();
        }

        items.addAll(itemList);
        this.notifyDataSetChanged();
    }

    /**
     * Leaves the adapter with zero rows, unlike replaceItems, which needs a list to copy from.
     */
    public void clearItems() {
        items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_home_store, parent, false);

        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StoreViewHolder) holder).bindView(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the store.
        return position;
    }

    class StoreViewHolder extends RecyclerView.ViewHolder {

        //门店图片
        private ImageView storeIcon;

        //门店名称
        private TextView storeName;

        private ImageView creditIcon;

        private TextView scope;

        //进入门店
        private TextView inStore;

        //特色
        private TextView characteristic1;
        private TextView characteristic2;
        private TextView characteristic3;

        //距离
        private TextView distance;

        //服务列表
        private RecyclerView serviceList;

        public StoreViewHolder(View itemView) {
            super(itemView);

            storeIcon = (ImageView) itemView.findViewById(R.id.iv_store_icon);
            storeName = (TextView) itemView.findViewById(R.id.tv_store_name);
            creditIcon = (ImageView) itemView.findViewById(R.id.iv_is_credit);
            scope = (TextView) itemView.findViewById(R.id.tv_scope);
            inStore = (TextView) itemView.findViewById(R.id.tv_in_store);
            characteristic1 = (TextView) itemView.findViewById(R.id.tv_characteristic_1);
            characteristic2 = (TextView) itemView.findViewById(R.id.tv_characteristic_2);
            characteristic3 = (TextView) itemView.findViewById(R.id.tv_characteristic_3);
            distance = (TextView) itemView.findViewById(R.id.tv_distance);
            serviceList = (RecyclerView) itemView.findViewById(R.id.rv_serviceList);
        }

        public void bindView(int position) {
            final GetHomePageStoreResp.DataBean.ListBean item = items.get(position);
            if (item == null) {
                return;
            }

            storeName.setText(item.getStore_name());

            // The credit icon is visible when is_credit passes allSameNonEmpty against "0" and
            // hidden in every other case, so a reused row never keeps an earlier store's icon.
            if (StringUtils.allSameNonEmpty("0", item.getIs_credit())) {
                creditIcon.setVisibility(View.VISIBLE);
            } else {
                creditIcon.setVisibility(View.GONE);
            }

            scope.setText(item.getScope());

            String characteristic = item.getCharacteristic();
            // Only the first feature slot is filled, with the whole characteristic string;
            // visibility is set both ways so a reused row does not keep a stale tag.
            if (StringUtils.isEmpty(characteristic)) {
                characteristic1.setVisibility(View.GONE);
            } else {
                characteristic1.setText(characteristic);
                characteristic1.setVisibility(View.VISIBLE);
            }

            // A distance of exactly 0 hides the label rather than showing 0.0km.
            if (item.getDistance() == 0) {
                distance.setVisibility(View.GONE);
            } else {
                distance.setVisibility(View.VISIBLE);
                // The distance is divided by 1000 and rounded half-up to two decimals: 1234
                // becomes 1.234, then 1.23, shown as 1.23km, while 1500 shows as 1.5km because the
                // double drops the trailing zero.
                double km = item.getDistance() / 1000.0;
                BigDecimal bigDecimal = new BigDecimal(km);
                bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                km = bigDecimal.doubleValue();
                distance.setText(km + "km");
            }

            // The listener is set on every bind and captures this row's item, so the store id
            // always matches the row shown.
            inStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJumpUtil.jumpToStoreDetail(context,item.getStore_id());
                }
            });

            // A new nested adapter and layout manager are built on every bind, so the strip starts
            // from this store's services; getServiceList must not be null because replaceItems
            // calls addAll on it.
            ServiceListAdapter serviceListAdapter = new ServiceListAdapter(context,inflater);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            serviceList.setLayoutManager(manager);
            serviceList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            serviceList.setAdapter(serviceListAdapter);
            serviceListAdapter.replaceItems(item.getServiceList());
        }
    }
}
