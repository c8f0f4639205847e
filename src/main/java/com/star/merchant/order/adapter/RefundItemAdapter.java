/*
 * Draws a refund's progress as a vertical timeline in a RecyclerView, with one row per entry
 * showing its state text and time. setRefundlList replaces the entries held and setEmpty removes
 * them, and each redraws the whole list. A row's dot and connector lines depend only on where it
 * sits in the list: the first row is highlighted with no line above it, and the last row has no
 * line below it.
 */
package com.star.merchant.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.order.net.GetRefundStateResp;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class RefundItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<GetRefundStateResp.DataBean.ListBean> refundList=new ArrayList<>();

    public RefundItemAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Old entries are dropped and the given ones appended in order, so the first element of
     * listBean becomes the highlighted top of the timeline.
     */
    public void setRefundlList(List<GetRefundStateResp.DataBean.ListBean> listBean){
        if (!ListUtils.isEmpty(refundList)){
            refundList.clear();
        }
        refundList.addAll(listBean);
        notifyDataSetChanged();
    }
    public void setEmpty(){
        refundList.clear();
        notifyDataSetChanged();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View pendingView = mInflater.inflate(R.layout.layout_item_refund, parent, false);
        MyHolder myHolder = new MyHolder(pendingView);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder=(MyHolder)holder;
        myHolder.setStoreData(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(refundList) ? 0 : refundList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    class MyHolder extends RecyclerView.ViewHolder{
        private View view_top;
        private ImageView iv_dot;
        private View view_bottom;
        private TextView tv_state;
        private TextView tv_time;
        public MyHolder(View itemView) {
            super(itemView);
            view_top=itemView.findViewById(R.id.view_top);
            iv_dot=itemView.findViewById(R.id.iv_dot);
            view_bottom=itemView.findViewById(R.id.view_bottom);
            tv_state=itemView.findViewById(R.id.tv_state);
            tv_time=itemView.findViewById(R.id.tv_time);


        }
        public void setStoreData(int position){
            GetRefundStateResp.DataBean.ListBean refundBean=refundList.get(position);
            if (refundBean==null){
                return;
            }
            tv_state.setText(refundBean.getState());
            tv_time.setText(refundBean.getTime());
            // Only row 0 gets the red dot and an INVISIBLE top line. INVISIBLE keeps the line's
            // space, so the dots stay aligned. Every other row gets the gray dot and a visible top
            // line, and both branches are needed because holders are reused.
            if (position==0){
                iv_dot.setImageResource(R.drawable.icon_red_dot);
                view_top.setVisibility(View.INVISIBLE);
            } else {
                iv_dot.setImageResource(R.drawable.shape_gray_dot7);
                view_top.setVisibility(View.VISIBLE);
            }
            // The last row hides its bottom line. With a single entry, position 0 also equals
            // size-1, so both lines are hidden and only the red dot shows.
            if (position==refundList.size()-1){
                view_bottom.setVisibility(View.INVISIBLE);
            }else {
                view_bottom.setVisibility(View.VISIBLE);
            }


        }
    }


}
