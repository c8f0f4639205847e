/*
 * Draws a complaint's processing timeline as a vertical list. ComplaintsDetailActivity passes the
 * process list in through setItems, which copies it into the adapter's own list and redraws. Each
 * row takes its connector lines, dot and colors from its position, and splits the entry's process
 * time into a date and a time.
 */
package com.prisalin.agentapp.function.complaints.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.complaints.bean.ComplaintsDetailRes;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<ComplaintsDetailRes.Response.DataBean.ProcessListBean> items;
    private final LayoutInflater inflater;

    public ScheduleAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    /**
     * The list is created on first use, or whenever it is empty, and cleared otherwise. It is then
     * filled with a copy of the given entries, so the caller's list is not kept.
     */
    public void setItems(List<ComplaintsDetailRes.Response.DataBean.ProcessListBean> items) {
        if (ListUtils.isEmpty(this.items)) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_complaints_schedule, parent, false);
        return new ScheduleItemHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ScheduleItemHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    class ScheduleItemHolder extends RecyclerView.ViewHolder {

        private TextView tvTime;
        private TextView tvDate;
        private View viewLineTop;
        private View viewLineBottom;
        private ImageView ivDot;
        private TextView tvContent;

        public ScheduleItemHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvDate = itemView.findViewById(R.id.tv_date);
            viewLineTop = itemView.findViewById(R.id.view_line_top);
            viewLineBottom = itemView.findViewById(R.id.view_line_bottom);
            ivDot = itemView.findViewById(R.id.iv_dot);
            tvContent = itemView.findViewById(R.id.tv_schedule_content);
        }

        public void bind(int position) {
            if (ListUtils.isEmpty(items)) return;

            // Connector lines join neighbouring rows: the first row hides its upper line and the
            // last row hides its lower one, so a one-entry list shows neither. INVISIBLE keeps the
            // space, so the dots stay aligned.
            viewLineTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            viewLineBottom.setVisibility(position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);

            // Only position 0 is drawn in blue with a blue dot; every later row is gray. Both
            // branches set every color, so a recycled holder never keeps a stale color.
            if (position == 0) {
                tvTime.setTextColor(ContextCompat.getColor(context, R.color.bg_blue_2057f1));
                tvDate.setTextColor(ContextCompat.getColor(context, R.color.bg_blue_2057f1));
                ivDot.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shape_cicle_blue));
                tvContent.setTextColor(ContextCompat.getColor(context, R.color.bg_blue_2057f1));
            } else {
                tvTime.setTextColor(ContextCompat.getColor(context, R.color.text_gray_b4b1ae));
                tvDate.setTextColor(ContextCompat.getColor(context, R.color.text_gray_b4b1ae));
                ivDot.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.shape_cicle_gray));
                tvContent.setTextColor(ContextCompat.getColor(context, R.color.text_gray_b4b1ae));
            }

            ComplaintsDetailRes.Response.DataBean.ProcessListBean processData = items.get(position);
            String timeStr = processData.getProcessTime();
            // The process time is expected as "date time" with a single space. For example, "D T"
            // shows D in tvDate and T in tvTime, each padded with spaces. Any other shape leaves
            // both texts untouched.
            String[] split = timeStr.split(" ");
            if (split.length == 2) {
                tvTime.setText(" " + split[1] + " ");
                tvDate.setText(" " + split[0] + " ");
            }

            tvContent.setText(processData.getProcessContent());
        }
    }
}
