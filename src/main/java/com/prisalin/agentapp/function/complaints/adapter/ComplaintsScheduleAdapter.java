/*
 * Renders a vertical timeline of complaint-handling steps in a RecyclerView, one row per process
 * entry. setData replaces the held entries and rebinds every row. ContentHolder finds its views
 * once, and setContentData fills them for a position. The entry at position 0 is drawn in blue and
 * every later entry in gray. Connector lines are hidden above the first row and below the last.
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

public class ComplaintsScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<ComplaintsDetailRes.Response.DataBean.ProcessListBean> processList;

    public ComplaintsScheduleAdapter(Context mContext, LayoutInflater mInflater) {
        this.mContext = mContext;
        this.mInflater = mInflater;
    }

    public void setData(List<ComplaintsDetailRes.Response.DataBean.ProcessListBean> list) {
        // processList is null until the first call. It is then created once and cleared on later
        // calls. The argument must not be null, since addAll iterates it. The elements are copied
        // into the adapter's own list, so later changes to the caller's list are not shown until
        // setData runs again.
        if (ListUtils.isEmpty(processList)) {
            processList = new ArrayList<>();
        } else {
            processList.clear();
        }
        processList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_complaints_schedule, parent, false);
        return new ContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ContentHolder) holder).setContentData(position);
    }

    @Override
    public int getItemCount() {
        // Reports 0 before setData has ever run, so nothing is bound until data arrives.
        return ListUtils.isEmpty(processList) ? 0 : processList.size();
    }

    class ContentHolder extends RecyclerView.ViewHolder {

        private TextView tv_time, tv_date, tv_schedule_content;
        private View view_line_top, view_line_bottom;
        private ImageView iv_dot;

        public ContentHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_date = itemView.findViewById(R.id.tv_date);
            view_line_top = itemView.findViewById(R.id.view_line_top);
            view_line_bottom = itemView.findViewById(R.id.view_line_bottom);
            iv_dot = itemView.findViewById(R.id.iv_dot);
            tv_schedule_content = itemView.findViewById(R.id.tv_schedule_content);
        }

        public void setContentData(int position) {
            if (ListUtils.isEmpty(processList)) {
                return;
            }

            // Hiding the top line on the first row and the bottom line on the last row keeps the
            // connector only between dots. With a single entry, both lines are hidden. INVISIBLE
            // keeps the space, so the dot stays aligned.
            view_line_top.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
            view_line_bottom.setVisibility(position == (processList.size() - 1) ? View.INVISIBLE : View.VISIBLE);

            // Both branches set every color and the dot, because holders are recycled. A row
            // reused from position 0 would otherwise stay blue.
            if (position == 0) {
                tv_time.setTextColor(ContextCompat.getColor(mContext,R.color.bg_blue_2057f1));
                tv_date.setTextColor(ContextCompat.getColor(mContext,R.color.bg_blue_2057f1));
                iv_dot.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.shape_cicle_blue));
                tv_schedule_content.setTextColor(ContextCompat.getColor(mContext,R.color.bg_blue_2057f1));
            } else {
                tv_time.setTextColor(ContextCompat.getColor(mContext,R.color.text_gray_b4b1ae));
                tv_date.setTextColor(ContextCompat.getColor(mContext,R.color.text_gray_b4b1ae));
                iv_dot.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.shape_cicle_gray));
                tv_schedule_content.setTextColor(ContextCompat.getColor(mContext,R.color.text_gray_b4b1ae));
            }

            ComplaintsDetailRes.Response.DataBean.ProcessListBean complaintsBean = processList.get(position);

            // processTime is expected to be a date and a time separated by one space. For "A B",
            // the date shows " A " and the time shows " B ". With any other number of parts, both
            // texts keep whatever they held before.
            String[] timeS = complaintsBean.getProcessTime().split(" ");
            if (timeS.length == 2) {
                tv_time.setText(" " + timeS[1] + " ");
                tv_date.setText(" " + timeS[0] + " ");
            }
            tv_schedule_content.setText(complaintsBean.getProcessContent());
        }

    }

}
