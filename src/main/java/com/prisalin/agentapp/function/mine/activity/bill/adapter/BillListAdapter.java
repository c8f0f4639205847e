/*
 * Shows bill rows in a RecyclerView, each with a description, a date and a signed amount. The
 * adapter keeps its own list: setBillList() replaces its contents with the given rows, and
 * setEmpty() clears it. Each of these triggers a full refresh. Every row uses one layout and one
 * holder type, and the holder reads the adapter's list by position when it is bound.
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
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.mine.activity.bill.bean.GetBillDetailListRes;

import java.util.ArrayList;
import java.util.List;

public class BillListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Owned by the adapter: rows from callers are copied in, not kept by reference, so a caller's
     * later changes to its own list don't show until setBillList() is called again.
     */
    private List<GetBillDetailListRes.Response.DataBean.RowsBean> billList = new ArrayList<>();

    public BillListAdapter(Context context, LayoutInflater inflater) {
        this.mContext = context;
        this.mInflater = inflater;
    }

    /**
     * Replaces rather than appends: rows from any earlier call are dropped first.
     */
    public void setBillList(List<GetBillDetailListRes.Response.DataBean.RowsBean> billListTemp) {
        this.billList.clear();
        this.billList.addAll(billListTemp);
        notifyDataSetChanged();

    }

    public void setEmpty(){
        this.billList.clear();
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_bill_list, parent, false);
        return new TemplateHolder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TemplateHolder phoneHolder = (TemplateHolder)holder;
        phoneHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(billList) ? 0 : billList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with a row when the list changes.
        return position;
    }

    class TemplateHolder extends RecyclerView.ViewHolder {
        private ImageView iv_bill_type;
        private TextView tv_bill_type;
        private TextView tv_bill_time;
        private TextView tv_bill_sum;



        public TemplateHolder(View itemView) {
            super(itemView);
            iv_bill_type = (ImageView) itemView.findViewById(R.id.iv_bill_type);
            tv_bill_type = (TextView) itemView.findViewById(R.id.tv_bill_type);
            tv_bill_time = (TextView) itemView.findViewById(R.id.tv_bill_time);
            tv_bill_sum = (TextView) itemView.findViewById(R.id.tv_bill_sum);
        }

        public void setData(int position) {

            // Returning early on an empty list or a null row leaves the views untouched, so a
            // recycled holder keeps whatever text it showed before.
            if (ListUtils.isEmpty(billList)) {
                return;
            }
            GetBillDetailListRes.Response.DataBean.RowsBean data = billList.get(position);
            if(data == null){
                return;
            }
            String type = data.getPayDesc();
            String time = data.getPayDate();
            double sumTemp = data.getPayMoney();
             // The stored sign is discarded and rebuilt from getPayType(): type 1 gets + and any
             // other type gets -. For example, payMoney -12.5 with type 1 shows "+12.5", and 12.0
             // with type 3 shows "-12.0".
             sumTemp = Math.abs(sumTemp);
            String sum;
            if(data.getPayType()==1){//收款为正＋
                sum="+"+sumTemp;
           }else {//付款为－
               sum="-"+sumTemp;
           }

            // Empty descriptions and dates are shown as an empty string.
            tv_bill_type.setText(StringUtils.isEmpty(type) ? "":type);
            tv_bill_time.setText(StringUtils.isEmpty(time) ? "":time);
            tv_bill_sum.setText(sum);

        }
    }


}
