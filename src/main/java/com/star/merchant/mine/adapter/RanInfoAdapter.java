/*
 * Shows a list of entries, each with its first image, content text, store name and image count;
 * each update replaces the whole list and redraws every row.
 */
package com.star.merchant.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.mine.net.GetRanInfoResp;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class RanInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<GetRanInfoResp.DataBean.RanListBean> items = new ArrayList<>();

    public RanInfoAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void replaceItems(List<GetRanInfoResp.DataBean.RanListBean> source) {
        // Entries are copied into the adapter's own list, so later changes to the source list do
        // not affect it; a null source makes addAll throw.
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
        View view = inflater.inflate(R.layout.item_ran_info, parent, false);
        return new RanInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RanInfoViewHolder ranInfoViewHolder = (RanInfoViewHolder) holder;
        ranInfoViewHolder.bind(position);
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
        // Ids equal positions, so an entry's id changes when the list is replaced.
        return position;
    }


    class RanInfoViewHolder extends RecyclerView.ViewHolder {
        private ImageView serviceIcon;
        private TextView countText;
        private TextView nameText;
        private TextView contentText;

        public RanInfoViewHolder(View view) {
            super(view);
            this.serviceIcon = (ImageView) view.findViewById(R.id.iv_service);
            this.countText = (TextView) view.findViewById(R.id.tv_count);
            this.nameText = (TextView) view.findViewById(R.id.tv_name);
            this.contentText = (TextView) view.findViewById(R.id.tv_content);
        }

        public void bind(int position) {
            GetRanInfoResp.DataBean.RanListBean item = items.get(position);
            // Only the first image is shown; with no images null is passed to Glide.
            Object image = ListUtils.isEmpty(item.getImageList()) ? null : item.getImageList().get(0);
            Glide.with(context).load(image).into(serviceIcon);
            contentText.setText(item.getContent());
            nameText.setText(item.getStore_name());
            // Appending an empty string turns the count into text before display.
            countText.setText(item.getImageCount() + "");
        }
    }
}
