/*
 * Draws the refund progress timeline. Each row is one refund state entry with its text and time, a
 * dot, and connector lines above and below. replaceRefunds and clearRefunds set the entries. Bind
 * chooses the dot image and hides the outer connectors using the row's position in the list, so
 * the rows together form one continuous vertical line.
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

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.order.net.GetRefundStateResp;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class RefundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<GetRefundStateResp.DataBean.ListBean> refunds = new ArrayList<>();

    public RefundAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The argument must be non-null. Entries are copied into the adapter's own list and shown in
     * the given order, with the first entry treated as current.
     */
    public void replaceRefunds(List<GetRefundStateResp.DataBean.ListBean> listBeans) {
        if (!ListUtils.isEmpty(refunds)) {
            refunds.clear();
        }
        refunds.addAll(listBeans);
        notifyDataSetChanged();
    }

    public void clearRefunds() {
        refunds.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_item_refund, parent, false);
        return new RefundViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RefundViewHolder refundViewHolder = (RefundViewHolder) holder;
        refundViewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(refunds) ? 0 : refunds.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class RefundViewHolder extends RecyclerView.ViewHolder {
        private View topLine;
        private ImageView dotView;
        private View bottomLine;
        private TextView stateView;
        private TextView timeView;

        public RefundViewHolder(@NonNull View itemView) {
            super(itemView);

            topLine = (View) itemView.findViewById(R.id.view_top);
            dotView = (ImageView) itemView.findViewById(R.id.iv_dot);
            bottomLine = (View) itemView.findViewById(R.id.view_bottom);
            stateView = (TextView) itemView.findViewById(R.id.tv_state);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }

        /**
         * For three entries: row 0 gets the red dot and no top line, row 1 gets a gray dot and
         * both lines, and row 2 gets a gray dot and no bottom line. A single entry hides both
         * lines.
         */
        public void bind(int position) {
            GetRefundStateResp.DataBean.ListBean item = refunds.get(position);
            if (item == null) {
                return;
            }

            stateView.setText(item.getState());
            timeView.setText(item.getTime());

            // Both branches set the dot and the top line so recycled rows reset correctly. The
            // same holds for the bottom-line check below.
            if (position == 0) {
                dotView.setImageResource(R.drawable.icon_red_dot);
                topLine.setVisibility(View.INVISIBLE);
            } else {
                dotView.setImageResource(R.drawable.shape_gray_dot7);
                topLine.setVisibility(View.VISIBLE);
            }
            // The last row is found by comparing against the current list size, so after a replace
            // the rows must be rebound for the lines to stay correct, which notifyDataSetChanged
            // does.
            if (position == refunds.size() - 1) {
                bottomLine.setVisibility(View.INVISIBLE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
