/*
 * Shows categories as chips: the entry with label_id -1000 acts as a trigger, and every other
 * entry is a removable category. setCategoryList copies entries into the adapter's own list, and
 * each bind styles a chip by its id. The trigger chip is clickable and calls OnLoadListener, while
 * other chips show a close icon that calls OnChangeListener with state 1. Both listeners are
 * optional and set separately; when a listener is null, the matching tap does nothing.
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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.mine.net.GetLabelResp;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<GetLabelResp.DataBean.ListBean> categoryList = new ArrayList<>();

    public ToutiaoCategoryAdapter(Context context, LayoutInflater mInflater) {
        this.mContext = context;
        this.mInflater = mInflater;
    }

    /**
     * Replaces rather than appends: the old entries are cleared before tempList is copied in, and
     * later changes to tempList are not seen.
     */
    public void setCategoryList(List<GetLabelResp.DataBean.ListBean> tempList) {

        if (!ListUtils.isEmpty(categoryList)) {
            categoryList.clear();
        }

        categoryList.addAll(tempList);

        notifyDataSetChanged();
    }

    public void setEmpty() {
        categoryList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View pendingView = mInflater.inflate(R.layout.item_category_service, parent, false);
        MyHolder myHolder = new MyHolder(pendingView);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.setStoreData(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(categoryList) ? 0 : categoryList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Shared with CategoryLabelAdapter, which passes 1 or 0 as state; this adapter passes only 1,
     * from the close icon.
     */
    public interface OnChangeListener {
        void onChange(GetLabelResp.DataBean.ListBean label, int state);
    }

    public interface OnLoadListener{
        void onLoad();
    }

    private OnChangeListener changeListener;
    public void setOnChangeListener(OnChangeListener listener) {
        changeListener = listener;
    }

    private OnLoadListener loadListener;
    public void setLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private RelativeLayout ll_content;
        private TextView tv_category;
        private ImageView iv_close;

        public MyHolder(View itemView) {
            super(itemView);

            ll_content = (RelativeLayout) itemView.findViewById(R.id.ll_content);
            tv_category = (TextView) itemView.findViewById(R.id.tv_category);
            iv_close = (ImageView) itemView.findViewById(R.id.iv_close);
        }


        /**
         * A null entry is skipped, which leaves the recycled views as they were last bound.
         */
        public void setStoreData(int position) {
            GetLabelResp.DataBean.ListBean categoryListBean = categoryList.get(position);
            if (categoryListBean == null) {
                return;
            }

            tv_category.setText(categoryListBean.getLable_name());

            if (categoryListBean.getLabel_id() == -1000) {
                //添加分类项
                ll_content.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_category_un_selected1));
                tv_category.setTextColor(Color.parseColor("#262626"));
                // A GONE view receives no touches, so a close listener left from an earlier bind
                // of this recycled holder cannot fire on the trigger chip.
                iv_close.setVisibility(View.GONE);

                // Enabled again because the other branch disables the text; a holder recycled from
                // a normal chip would otherwise ignore taps.
                tv_category.setEnabled(true);
                tv_category.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (categoryListBean.getLabel_id() == -1000 && loadListener != null) {
                            loadListener.onLoad();
                        }
                    }
                });
            } else {
                //普通的分类展示
                ll_content.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_category_selected));
                tv_category.setTextColor(Color.parseColor("#F05600"));
                // Disabling the text stops a click listener left from an earlier trigger-chip bind
                // of this recycled holder from running, since a disabled view does not perform
                // clicks.
                tv_category.setEnabled(false);
                iv_close.setVisibility(View.VISIBLE);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (changeListener != null){
                            changeListener.onChange(categoryListBean,1);
                        }
                    }
                });
            }
        }

    }

}
