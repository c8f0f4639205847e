/*
 * Shows a list of notice entries in a RecyclerView, one inflated row per entry. Callers swap the
 * whole backing list with replaceNotices or empty it with clearNotices, and each call redraws
 * everything. Each row's holder reads the entry at its position from that same list and fills a
 * time line and a fixed Chinese sentence built around the entry's phone value.
 */
package com.star.merchant.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.main.net.GetNoticeListResp;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;

    /**
     * Owned by the adapter and never reassigned, only cleared and refilled, so holders always read
     * the current contents.
     */
    private List<GetNoticeListResp.DataBean.ListBean> notices = new ArrayList<>();

    public NoticeAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    /**
     * Copies the given entries into the held list, so later changes to the caller's list do not
     * show here; a full refresh follows because any position may have changed.
     */
    public void replaceNotices(List<GetNoticeListResp.DataBean.ListBean> notices) {
        if (!ListUtils.isEmpty(this.notices)) {
            this.notices.clear();
        }
        this.notices.addAll(notices);
        notifyDataSetChanged();
    }

    public void clearNotices() {
        this.notices.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int ViewType) {
        View view = inflater.inflate(R.layout.layout_item_notice, viewGroup, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoticeViewHolder viewHolder = (NoticeViewHolder) holder;
        viewHolder.bindItem(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(notices) ? 0 : notices.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so an id follows the slot, not the notice in it.
        return position;
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {

        private TextView timeText;
        private TextView messageText;

        public NoticeViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            messageText = (TextView) view.findViewById(R.id.tv_msg);
        }

        public void bindItem(int position) {
            GetNoticeListResp.DataBean.ListBean notice = notices.get(position);
            // A null entry returns early and leaves the recycled row showing whatever text it last
            // had.
            if (notice == null) return;

            timeText.setText(notice.getOver_time());
            StringBuilder sb = new StringBuilder();
            sb.append("您的订单已经被").append(notice.getPhone()).append("接单啦！请耐心等待");
            messageText.setText(sb.toString());
        }
    }
}
