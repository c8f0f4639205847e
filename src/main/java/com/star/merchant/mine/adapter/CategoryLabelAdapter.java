/*
 * Lists labels in a RecyclerView and shows a tag icon on those that belong to a current selection.
 * setLabels installs the full list, and setCurrentLabel flags each entry whose label_id appears in
 * the selection. Each bind shows the name and shows or hides the icon from that flag. Tapping a
 * row reports the label and its flag, as 1 or 0, through a listener typed by
 * ToutiaoCategoryAdapter.OnChangeListener.
 */
package com.star.merchant.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.mine.net.GetLabelResp;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<GetLabelResp.DataBean.ListBean> labels = new ArrayList<>();
    private Context context;
    private ToutiaoCategoryAdapter.OnChangeListener changeListener;

    public CategoryLabelAdapter(Context mContext){
        this.context = mContext;
    }

    /**
     * Keeps the caller's list itself, not a copy, so flags set later by setCurrentLabel change the
     * caller's objects too.
     */
    public void setLabels(List<GetLabelResp.DataBean.ListBean> labels) {
        this.labels = labels;
        notifyDataSetChanged();
    }

    /**
     * Every label is cleared first, then set if any entry in currentLabel has the same label_id,
     * so labels missing from currentLabel lose their tag. Example: labels with ids 1, 2 and 3 and
     * a currentLabel holding id 2 leave only id 2 tagged. Every pair is compared, so the cost
     * grows with both list sizes.
     */
    public void setCurrentLabel(List<GetLabelResp.DataBean.ListBean> currentLabel){
        for (GetLabelResp.DataBean.ListBean listBean : labels){
            listBean.setHasTag(false);
            int label_id = listBean.getLabel_id();

            for (GetLabelResp.DataBean.ListBean current : currentLabel){
                int label_id1 = current.getLabel_id();
                if (label_id == label_id1){
                    listBean.setHasTag(true);
                }
            }
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_category_label, parent, false);
        return new MainHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
       ((MainHolder)holder).setData(position);
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }


    public class MainHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_item;
        TextView tv_label;
        ImageView iv_tag;

        public MainHolder(@NonNull View itemView) {
            super(itemView);

            rl_item = itemView.findViewById(R.id.rl_item);
            tv_label = itemView.findViewById(R.id.tv_label);
            iv_tag = itemView.findViewById(R.id.iv_tag);
        }

        public void setData(int position){
            GetLabelResp.DataBean.ListBean listBean = labels.get(position);
            if (listBean == null){return;}
            String lable_name = listBean.getLable_name();

            boolean hasTag = listBean.isHasTag();

            tv_label.setText(lable_name);
            iv_tag.setVisibility(hasTag? View.VISIBLE : View.GONE);

            // hasTag is captured at bind time, so the reported state is the flag from the last
            // bind; setCurrentLabel rebinds all rows, which keeps it current.
            rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (changeListener != null){
                        changeListener.onChange(listBean,hasTag ? 1: 0);
                    }
                }
            });
        }
    }

    public void setOnChangeListener(ToutiaoCategoryAdapter.OnChangeListener listener){
        this.changeListener = listener;
    }
}
