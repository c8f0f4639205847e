/*
 * Shows a list of service entries in a RecyclerView, each row with an image, name and price, and
 * opens the service detail screen when a row is tapped. The owner pushes data through
 * setServiceList or setEmpty, which both rewrite the adapter's own list and then rebind every row.
 * onCreateViewHolder inflates the same row layout for every position, and onBindViewHolder hands
 * the position to MyHolder, which reads the matching entry from that shared list.
 */
package com.star.merchant.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.star.merchant.common.app.StarMerchantAPP;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.home.net.GetHomePageStoreResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class StoreItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The adapter's own list, never null: setServiceList copies the caller's elements into it, so
     * later changes to the caller's list are not shown until setServiceList runs again.
     */
    private List<GetHomePageStoreResp.DataBean.ListBean.ServiceListBean> serviceList = new ArrayList<>();
    private LayoutInflater mInflater;

    public StoreItemAdapter(Context context, LayoutInflater inflater) {
        this.mContext = context;
        this.mInflater = inflater;
    }

    /**
     * Clears the current entries, then appends every entry of serviceLists and rebinds all rows.
     * serviceLists must not be null, because addAll is called on it directly.
     */
    public void setServiceList(List<GetHomePageStoreResp.DataBean.ListBean.ServiceListBean> serviceLists) {
        if (!ListUtils.isEmpty(serviceList)) {
            serviceList.clear();
        }
        serviceList.addAll(serviceLists);
        notifyDataSetChanged();
    }

    public void setEmpty() {
        serviceList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = mInflater.inflate(R.layout.item_home_service, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.setStoreData(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(serviceList) ? 0 : serviceList.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id belongs to a slot in the list rather than to a
        // particular service entry.
        return position;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView iv_service;
        private TextView tv_service_name;
        private TextView tv_service_price;
        private LinearLayout ll_content;

        public MyHolder(View itemView) {
            super(itemView);
            ll_content = itemView.findViewById(R.id.ll_content);
            iv_service = itemView.findViewById(R.id.iv_service);
            tv_service_name = itemView.findViewById(R.id.tv_service_name);
            tv_service_price = itemView.findViewById(R.id.tv_service_price);
        }

        public void setStoreData(int position) {
            // A null entry returns early, so a recycled row keeps the image, text and click
            // listener from the entry it showed before.
            final GetHomePageStoreResp.DataBean.ListBean.ServiceListBean serviceListBean = serviceList.get(position);
            if (serviceListBean == null) {
                return;
            }
            Glide.with(StarMerchantAPP.getContext()).load(serviceListBean.getImage()).into(iv_service);
            tv_service_name.setText(serviceListBean.getService_name());
            String price = serviceListBean.getPrice();
            // For example, a price of "12.5" is shown as "¥12.5", while an empty price leaves the
            // field blank instead of showing a bare currency sign.
            tv_service_price.setText(StringUtils.isEmpty(price) ? "" : "¥" + price);

            // The listener is set again on every bind, so a recycled row opens the entry it now
            // shows; that entry is captured through the final local serviceListBean.
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJumpUtil.jumpToServiceDetail(mContext, serviceListBean.getService_id());
                }
            });
        }
    }

}
