/*
 * Holds the bill rows for the bill list and binds each one into an item_bill_list row showing
 * description, date and a signed amount. The owning screen pushes data in through setBills, which
 * replaces the whole list, or through clearBills. Both call notifyDataSetChanged, which redraws
 * every visible row. The internal list is created with the adapter and is never reassigned.
 */
package com.prisalin.agentapp.function.mine.activity.bill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.mine.activity.bill.bean.GetBillDetailListRes;

import java.util.ArrayList;
import java.util.List;

public class BillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Owned by the adapter: setBills copies the caller's elements into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List<GetBillDetailListRes.Response.DataBean.RowsBean> bills = new ArrayList<>();
    private Context context;

    public BillAdapter(Context context, LayoutInflater mInflater){
        this.context = context;
        this.inflater = mInflater;
    }

    public void setBills(List<GetBillDetailListRes.Response.DataBean.RowsBean> list) {
        bills.clear();
        bills.addAll(list);
        notifyDataSetChanged();
    }

    public void clearBills() {
        bills.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = inflater.inflate(R.layout.item_bill_list, viewGroup, false);
        return new BillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BillViewHolder holder = (BillViewHolder) viewHolder;
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // Reports 0 when the list is empty.
        return ListUtils.isEmpty(bills)? 0 : bills.size();
    }

    @Override
    public long getItemId(int position) {
        // The row's position serves as its id.
        return position;
    }

    class BillViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivType;
        private TextView tvType, tvTime, tvSum;

        public BillViewHolder(View itemView) {
            super(itemView);
            ivType = itemView.findViewById(R.id.iv_bill_type);
            tvType = itemView.findViewById(R.id.tv_bill_type);
            tvTime = itemView.findViewById(R.id.tv_bill_time);
            tvSum = itemView.findViewById(R.id.tv_bill_sum);
        }

        public void bind(int pos) {
            // Binding stops early on an empty list or a null entry, so that holder keeps whatever
            // text it showed before.
            if(ListUtils.isEmpty(bills)){
                return;
            }

            GetBillDetailListRes.Response.DataBean.RowsBean bean = bills.get(pos);

            if(bean == null){
                return;
            }
            String type = bean.getPayDesc();
            String time = bean.getPayDate();
            // The magnitude is taken first, and the sign comes from payType alone: 1 gives "+",
            // any other value gives "-". For example, payMoney -30.0 with payType 1 shows "+30.0".
            double sum = Math.abs(bean.getPayMoney());
            String sumStr;

            if(bean.getPayType() == 1) {
                sumStr = "+" + sum;
            }else {
                sumStr = "-" + sum;
            }

            // A missing description or date shows as blank text.
            tvType.setText(StringUtils.isEmpty(type) ? "" : type);
            tvTime.setText(StringUtils.isEmpty(time) ? "" : time);
            tvSum.setText(sumStr);
        }
    }


}
