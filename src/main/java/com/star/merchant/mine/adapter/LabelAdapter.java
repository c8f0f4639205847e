/*
 * Lists category labels in a RecyclerView, showing a tag icon on those flagged hasTag, and reports
 * taps to a CategoryAdapter.ItemClickListener. markSelectedLabels sets those flags from a list of
 * selected labels and redraws the rows.
 */
package com.star.merchant.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.mine.net.GetLabelResp;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<GetLabelResp.DataBean.ListBean> labels = new ArrayList<>();
    private CategoryAdapter.ItemClickListener changeListener;

    public LabelAdapter(Context context) {
        this.context = context;
    }

    public void setLabels(List<GetLabelResp.DataBean.ListBean> labels) {
        // Keeps the given list object itself, so later changes the caller makes to it show up on
        // the next redraw.
        this.labels = labels;
        notifyDataSetChanged();
    }

    public void markSelectedLabels(List<GetLabelResp.DataBean.ListBean> selectedLabels) {
        // Resets every flag, then sets it when any selected label has the same label id; for
        // example labels 1, 2, 3 with selected 2 and 5 leave only 2 tagged. An empty selection
        // clears every tag.
        for (GetLabelResp.DataBean.ListBean label : labels) {
            label.setHasTag(false);
            int tid = label.getLabel_id();

            for (GetLabelResp.DataBean.ListBean selectedLabel : selectedLabels) {
                if (tid == selectedLabel.getLabel_id()) {
                    label.setHasTag(true);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_label, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LabelViewHolder labelVH = (LabelViewHolder) holder;
        labelVH.bind(position);
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    public void setOnChangeListener(CategoryAdapter.ItemClickListener changeListener) {
        this.changeListener = changeListener;
    }

    public class LabelViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView tagIcon;
        TextView labelText;
        public LabelViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_item);
            labelText = (TextView) view.findViewById(R.id.tv_label);
            tagIcon = (ImageView) view.findViewById(R.id.iv_tag);
        }

        public void bind(int position) {
            final GetLabelResp.DataBean.ListBean label = labels.get(position);
            // A null entry skips binding, so the row keeps whatever it showed before.
            if (label == null) {
                return;
            }

            String labelName = label.getLable_name();
            final boolean hasTag = label.isHasTag();
            labelText.setText(labelName);
            tagIcon.setVisibility(hasTag ? View.VISIBLE : View.GONE);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (changeListener != null) {
                        // Sends 1 if the label was tagged when the row was bound and 0 otherwise;
                        // the adapter never flips the flag itself, so the listener must update the
                        // labels and redraw.
                        changeListener.onItemClick(label, hasTag ? 1 : 0);
                    }
                }
            });
        }
    }
}
