/*
 * Shows the SMS recharge packages as rows in a RecyclerView and highlights at most one selected
 * row. setData replaces the rows and stores the gift flag, then redraws everything. The selection
 * is a single position index, moved by setCurrentOption or by tapping a row. Each bind compares
 * its row's position with that index to pick the selected or unselected colours. A tap reports the
 * chosen option to the registered SmsOptionListener before the index changes, so the listener has
 * to be set before rows can be tapped.
 */
package com.prisalin.agentapp.function.smsRecharge.adapter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.smsRecharge.bean.SmsOption;
import com.prisalin.agentapp.function.smsRecharge.callback.SmsOptionListener;

import java.util.ArrayList;
import java.util.List;

public class SmsRechargeOptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SmsOption> optionList = new ArrayList<>();
    /**
     * Positions start at 0, so -1 matches no row and nothing is highlighted until an option is
     * chosen.
     */
    private int currentOption = -1;
    private SmsOptionListener optionListener = null;
    /**
     * Only the value 1 turns on the gift count label; only a non-empty setData call changes it.
     */
    private int isZsMeal = 0;

    public SmsRechargeOptionsAdapter(Context mContext) {
        this.context = mContext;
    }

    /**
     * A null or empty list goes through setEmpty, which clears the rows but keeps the previous
     * gift flag and selection index.
     */
    public void setData(List<SmsOption> lists, int isZsMeal) {
        if (ListUtils.isEmpty(lists)) {
            setEmpty();
            return;
        }

        // Both branches leave the adapter's own list holding exactly the given elements. Adding to
        // or removing from the caller's list later does not change the rows.
        if (ListUtils.isEmpty(optionList)) {
            optionList.addAll(lists);
        } else {
            optionList.clear();
            optionList.addAll(lists);
        }
        this.isZsMeal = isZsMeal;

        notifyDataSetChanged();
    }

    public void setEmpty() {
        optionList.clear();
        notifyDataSetChanged();
    }

    /**
     * The index is not range-checked; a value past the last row leaves every row unselected. All
     * rows are redrawn so the old highlight is removed.
     */
    public void setCurrentOption(int option) {
        this.currentOption = option;
        notifyDataSetChanged();
    }

    public void setOnSmsOptionListener(SmsOptionListener listener) {
        this.optionListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sms_recharge, parent, false);
        return new MainHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MainHolder) {
            MainHolder mainHolder = (MainHolder) holder;
            mainHolder.setData(position);
        }
    }

    @Override
    public int getItemCount() {
        return optionList.size();
    }

    public class MainHolder extends RecyclerView.ViewHolder {

        private TextView tv_option_detail;
        private TextView tv_option_sum;
        private TextView tv_give_count;
        private LinearLayout ll_option;


        public MainHolder(View itemView) {
            super(itemView);

            ll_option = (LinearLayout) itemView.findViewById(R.id.ll_option);
            tv_option_detail = (TextView) itemView.findViewById(R.id.tv_option_detail);
            tv_option_sum = (TextView) itemView.findViewById(R.id.tv_option_sum);
            tv_give_count = (TextView) itemView.findViewById(R.id.tv_give_count);

        }

        /**
         * Views are recycled, so each branch below sets both the colours and the gift label
         * visibility. That way no state from a previous row carries over.
         */
        public void setData(final int position) {
            if (ListUtils.isEmpty(optionList)) {
                return;
            }

            final SmsOption option = optionList.get(position);
            if (option == null) {
                return;
            }

            tv_option_detail.setText(option.getOptionDetail() + "元/条");
            tv_option_sum.setText(option.getOptionSum() + "条");
            if (currentOption == position) {
                setSelected();
            } else {
                setUnSelected();
            }

            // 点击事件
            ll_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentOption == position) {
                        return;
                    }

                    // The callback gets the option first. setSelected paints this row at once, and
                    // the full redraw then clears the highlight from the previously selected row.
                    optionListener.getSmsOption(option);
                    setSelected();
                    currentOption = position;
                    notifyDataSetChanged();
                }
            });

            // Example: a gift count of "20" shows the gift label with 20. A missing value is
            // turned into "0", and "0" hides the label.
            if (SmsRechargeOptionsAdapter.this.isZsMeal == 1) {
                String giveCount = option.getGiveCount();
                if (TextUtils.isEmpty(giveCount)) {
                    giveCount = "0";
                }
                if (TextUtils.isEmpty(giveCount) || StringUtils.equals("0", giveCount)) {
                    tv_give_count.setVisibility(View.GONE);
                } else {
                    tv_give_count.setVisibility(View.VISIBLE);
                    tv_give_count.setText("赠" + giveCount + "条");
                }
            } else {
                // The text is also cleared, so a recycled view shows no gift count from an earlier
                // flag.
                tv_give_count.setVisibility(View.GONE);
                tv_give_count.setText("");
            }
        }

        /**
         *  未选和选中颜色显示
         */
        private void setUnSelected() {
            tv_option_detail.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
            tv_option_sum.setTextColor(ContextCompat.getColor(context, R.color.text_blue));
            // setBackground exists from API 16 (JELLY_BEAN); older devices fall back to the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ll_option.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_border_blue));
            } else {
                ll_option.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_border_blue));
            }
        }

        /**
         * The inverse of the unselected style: white text on a filled blue background instead of
         * blue text inside a blue border.
         */
        private void setSelected() {
            tv_option_detail.setTextColor(ContextCompat.getColor(context, R.color.white));
            tv_option_sum.setTextColor(ContextCompat.getColor(context, R.color.white));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ll_option.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_btn_blue));
            } else {
                ll_option.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_btn_blue));
            }
        }

    }

}
