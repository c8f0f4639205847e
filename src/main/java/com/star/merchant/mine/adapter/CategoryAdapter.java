/*
 * Shows a list of labels as chips, each row in one of two styles chosen by its label id. The entry
 * with id -1000 is drawn unselected and, when tapped, asks the load listener for more. Every other
 * label is drawn selected with a close icon, which reports the item to the click listener with
 * type 1. replaceItems swaps the whole list and redraws every row. Both listeners are checked for
 * null at click time, so they can be set after the adapter is attached.
 */
package com.star.merchant.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.mine.net.GetLabelResp;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Never null, because it is created here and only cleared and refilled in place. Holders read
     * it at bind time, so a change made outside replaceItems shows only after a notify call.
     */
    private List<GetLabelResp.DataBean.ListBean> items = new ArrayList<>();
    private LayoutInflater inflater;
    private ItemClickListener itemClickListener;
    private LoadListener loadListener;
    public CategoryAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    /**
     * Clears the current entries and then copies the new ones in order, keeping duplicates. A null
     * argument makes ArrayList.addAll throw. notifyDataSetChanged rebinds every row instead of
     * working out the differences.
     */
    public void replaceItems(List<GetLabelResp.DataBean.ListBean> shopBeans) {
        if (!ListUtils.isEmpty(items)) {
            items.clear();
        }

        items.addAll(shopBeans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_category_service, parent, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CategoryHolder categoryHolder = (CategoryHolder) holder;
        categoryHolder.bind(position);
    }

    /**
     * The id is simply the row position, so an item that moves to another position gets a
     * different id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items)?0:items.size();
    }

    public void setOnChangeListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }
    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    public interface ItemClickListener {
        /**
         * The adapter only ever passes type 1, and only from the close icon of a regular label.
         */
        void onItemClick(GetLabelResp.DataBean.ListBean info, int type);
    }
    public interface  LoadListener{
        void onLoad();
    }

    class CategoryHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private TextView labelView;
        private ImageView closeView;

        public CategoryHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.ll_content);
            labelView =  itemView.findViewById(R.id.tv_category);
            closeView = itemView.findViewById(R.id.iv_close);
        }

        public void bind(int location) {

            // position must be inside the current list. A null entry is skipped and gets none of
            // the styling below.
            GetLabelResp.DataBean.ListBean item = items.get(location);
            if (item == null) {
                return;
            }
            labelView.setText(item.getLable_name());
            // label id -1000 marks the "load more" entry
            if (item.getLabel_id()==-1000){

                // Both branches set the background, text colour, close-icon visibility and enabled
                // state, so a recycled holder never keeps the other style.
                container.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_category_un_selected1));
                labelView.setTextColor(Color.parseColor("#262626"));
                closeView.setVisibility(View.GONE);
                // The label is enabled only here, so that its click listener can fire. Regular
                // labels disable it and take clicks through the close icon instead.
                labelView.setEnabled(true);
                labelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check runs against the item captured when the row was bound. With no
                        // load listener set, the tap does nothing.
                        if (item.getLabel_id()==-1000&& loadListener!=null){
                            loadListener.onLoad();
                        }

                    }
                });
            }else {
                container.setBackground(ContextCompat.getDrawable(context,R.drawable.bg_category_selected));
                labelView.setTextColor(Color.parseColor("#F05600"));
                labelView.setEnabled(false);
                closeView.setVisibility(View.VISIBLE);
                // The listener is replaced on every bind, so it always reports the item currently
                // shown in this row.
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(item, 1);
                    }
                }
            });

        }
        }
    }
}
