package com.star.merchant.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.mine.net.GetRechargeInfoResp;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows recharge options as a single-choice list: a tap records the row's position, redraws every
 * row so only that one shows the selected border and text state, and reports the option's xingbi
 * and money values to an OnSelectListener.
 */
public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnSelectListener {
        void onSelect(double cost, double freeCost);
    }

    private Context context;
    private LayoutInflater inflater;
    private List<GetRechargeInfoResp.DataBean.ListBean> items = new ArrayList<>();
    /**
     * Index of the highlighted row, or -1 for none; replaceItems and clear leave it unchanged, so
     * after new items arrive the same index stays highlighted if it still exists.
     */
    private int selectedPosition = -1;
    private OnSelectListener selectListener = null;

    public RechargeAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void replaceItems(List<GetRechargeInfoResp.DataBean.ListBean> source) {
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
        View view = inflater.inflate(R.layout.item_recharge_xingbi, parent,
                false);
        return new RechargeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RechargeViewHolder rechargeViewHolder = (RechargeViewHolder) holder;
        rechargeViewHolder.bind(position);
    }

    @Override
    public int getItemCount() {
        if (ListUtils.isEmpty(items)) {
            return 0;
        }
        return items.size();
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class RechargeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout optionLayout;
        private TextView detailText;
        private TextView dotText;
        private TextView moneyText;

        public RechargeViewHolder(View view) {
            super(view);
            optionLayout = (LinearLayout) view.findViewById(R.id.ll_option);
            detailText = (TextView) view.findViewById(R.id.tv_option_detail);
            dotText = (TextView) view.findViewById(R.id.tv_dot);
            moneyText = (TextView) view.findViewById(R.id.tv_option_money);
        }

        public void bind(final int position) {
            final GetRechargeInfoResp.DataBean.ListBean item = items.get(position);
            // The position captured here is the one stored on tap; it stays current because every
            // change to items is followed by notifyDataSetChanged, which rebinds all rows.
            optionLayout.setOnClickListener((view) -> {
                onOptionClick(item, position, view);
            });

            // The xingbi amount is shown as plain text, and the price is placed between fixed
            // words.
            detailText.setText(item.getXingbi() + "");
            moneyText.setText("售价" + item.getMoney() + "元");

            // Example: after a tap on row 2, selectedPosition is 2, so row 2 gets the orange
            // border and selected states and every other row is set back to gray; the else branch
            // matters because rows are recycled.
            if (selectedPosition == position) {
                detailText.setSelected(true);
                dotText.setSelected(true);
                moneyText.setSelected(true);
                optionLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_border_orenage4));
            } else {
                detailText.setSelected(false);
                dotText.setSelected(false);
                moneyText.setSelected(false);
                optionLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_border_gray4));
            }
        }

        private void onOptionClick(GetRechargeInfoResp.DataBean.ListBean item, int position, View view) {
            if (selectListener != null) {
                // The listener receives the item's xingbi as cost and its money as freeCost, and
                // is called before the highlight changes.
                selectListener.onSelect(item.getXingbi(), item.getMoney());
            }
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }


}
