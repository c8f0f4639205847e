/*
 * Shows recharge options as selectable tiles, each with an amount and a price, and highlights at
 * most one chosen tile. setRechargeList copies the options into the adapter's own list, and each
 * bind fills a tile and styles it from currentIndex. A tap reports the option's xingbi and money
 * to OnSelectListener, then moves the highlight to that tile. The selection lives only in
 * currentIndex, which all holders share.
 */
package com.star.merchant.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.mine.net.GetRechargeInfoResp;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class RechargeXingbiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<GetRechargeInfoResp.DataBean.ListBean> rechargeList = new ArrayList<>();
    /**
     * Position of the highlighted tile; -1 means none, so no tile is highlighted until the first
     * tap.
     */
    private int currentIndex = -1;

    public RechargeXingbiAdapter(Context context, LayoutInflater mInflater) {
        this.mContext = context;
        this.mInflater = mInflater;
    }

    /**
     * Items are copied into the adapter's list, so later changes to tempList are not seen.
     * currentIndex is kept, so a highlight stays on the same position after new data arrives.
     */
    public void setRechargeList(List<GetRechargeInfoResp.DataBean.ListBean> tempList) {

        if (!ListUtils.isEmpty(rechargeList)) {
            rechargeList.clear();
        }

        rechargeList.addAll(tempList);

        notifyDataSetChanged();
    }

    public void setEmpty() {
        rechargeList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View pendingView = mInflater.inflate(R.layout.item_recharge_xingbi, parent, false);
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
        return ListUtils.isEmpty(rechargeList) ? 0 : rechargeList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_option;
        private TextView tv_option_detail;
        private TextView tv_dot;
        private TextView tv_option_money;

        public MyHolder(View itemView) {
            super(itemView);

            ll_option = (LinearLayout) itemView.findViewById(R.id.ll_option);
            tv_option_detail = (TextView) itemView.findViewById(R.id.tv_option_detail);
            tv_dot = (TextView) itemView.findViewById(R.id.tv_dot);
            tv_option_money = (TextView) itemView.findViewById(R.id.tv_option_money);

        }

        /**
         * position is captured in the click lambda. Setting currentIndex and then rebinding every
         * row moves the old tile back to shape_border_gray4 and gives the tapped one
         * shape_border_orenage4. Example: tapping the tile at position 2 while 0 is chosen sets
         * currentIndex to 2, and only tile 2 is styled as selected.
         */
        public void setStoreData(int position) {
            GetRechargeInfoResp.DataBean.ListBean rechargeInfo = rechargeList.get(position);
            ll_option.setOnClickListener(view -> {
                if (selectListener != null){
                    selectListener.onSelect(rechargeInfo.getXingbi(),rechargeInfo.getMoney());
                }
                currentIndex = position;

                notifyDataSetChanged();
            });


            // Concatenating with an empty string turns the number into text; a bare number passed
            // to setText would not be displayed as that number.
            tv_option_detail.setText("" + rechargeInfo.getXingbi());

            tv_option_money.setText("售价" + rechargeInfo.getMoney() + "元");

            if (currentIndex == position) {
                tv_option_detail.setSelected(true);
                tv_dot.setSelected(true);
                tv_option_money.setSelected(true);
                ll_option.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_border_orenage4));

            } else {
                tv_option_detail.setSelected(false);
                tv_dot.setSelected(false);
                tv_option_money.setSelected(false);
                ll_option.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_border_gray4));
            }
        }
    }

    private OnSelectListener selectListener = null;
    public interface OnSelectListener {
        void onSelect(double xingbi,double money);
    }

    public void setOnSelectListener(OnSelectListener listener){
        selectListener = listener;
    }
}
