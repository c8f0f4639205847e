/*
 * Shows the offers made on one ask as a RecyclerView list and opens an offer's detail screen when
 * a row is tapped. The caller hands over a list and the ask id through setOrderDetailList. The
 * adapter copies the offers into its own serviceList and redraws every row. Each MyHolder binds
 * one offer's name, distance, price, float text, delivery time, pay type and three badges. Holders
 * read serviceList and askId from the outer adapter when they bind or are clicked, so both fields
 * are shared state.
 */
package com.star.merchant.ask.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.ask.activity.OfferDetailActivity;
import com.star.merchant.ask.net.GetOfferListByAskResp;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class OfferItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Read inside the click listener at click time, so a later setOrderDetailList changes the ask
     * id sent even for rows that are already bound.
     */
    private String   askId;
    /**
     * Created once and never reassigned; new data is copied in with addAll, so later changes to
     * the caller's list are not seen until the next set call.
     */
    private List<GetOfferListByAskResp.DataBean.ListBean> serviceList = new ArrayList<>();
    public OfferItemAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater =LayoutInflater.from(mContext);
    }
    /**
     * 设置精准下单列表数据
     * @param listBean
     */
    public void setOrderDetailList(List<GetOfferListByAskResp.DataBean.ListBean> listBean, String ask_Id) {
        this.askId=ask_Id;
        // Clearing first makes the call replace the rows instead of appending to them; the
        // emptiness check only skips clearing a list that is already empty.
        if (!ListUtils.isEmpty(serviceList)) {
            serviceList.clear();
        }
        serviceList.addAll(listBean);
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged();
    }
    /**
     * Only the rows are dropped; askId keeps its last value.
     */
    public void setEmpty(){
        serviceList.clear();
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View pendingView;
        // The parent is passed only for layout params; RecyclerView attaches the row itself, so
        // attachToRoot must stay false.
        pendingView = mInflater.inflate(R.layout.item_ask_offer, parent, false);
        MyHolder myHolder = new MyHolder(pendingView);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,  int position) {
        // onCreateViewHolder only ever returns MyHolder, so this cast always holds.
        OfferItemAdapter.MyHolder myHolder = (OfferItemAdapter.MyHolder) holder;
        myHolder.setStoreData(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(serviceList) ? 0 : serviceList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so the same offer gets a different id when the list order
        // changes.
        return position;
    }


    class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_offer;
        private TextView tv_name;
        private TextView tv_distance;
        private TextView tv_price;
        private TextView tv_float;
        private TextView tv_delivery_time;
        private TextView tv_is_nearest;
        private TextView tv_is_earliest;
        private TextView tv_is_cheapest;
        private TextView tv_pay_type;
        public MyHolder(View itemView) {
            super(itemView);
            ll_offer = (LinearLayout) itemView.findViewById(R.id.ll_offer);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_float = (TextView) itemView.findViewById(R.id.tv_float);
            tv_delivery_time = (TextView) itemView.findViewById(R.id.tv_delivery_time);
            tv_is_nearest=(TextView) itemView.findViewById(R.id.tv_is_nearest);
            tv_is_earliest=(TextView) itemView.findViewById(R.id.tv_is_earliest);
            tv_is_cheapest=(TextView) itemView.findViewById(R.id.tv_is_cheapest);
            tv_pay_type=(TextView) itemView.findViewById(R.id.tv_pay_type);
        }

        /**
         * 设置数据
         * @param position
         */
        public void setStoreData(int position) {
            // A null entry returns before any view is touched, so a recycled holder keeps showing
            // the previous offer's text.
            final GetOfferListByAskResp.DataBean.ListBean listBean=serviceList.get(position);
            if(listBean==null){
                return;
            }
            // A new listener is set on every bind so it captures this row's offer and not the one
            // the recycled holder last showed.
            ll_offer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OfferDetailActivity.class);
                    intent.putExtra("offer_id",listBean.getOffer_id());
                    intent.putExtra("ask_id",askId);
                    mContext.startActivity(intent);
                }
            });
            tv_name.setText(listBean.getName());
            // Divides by 1000.0 to get a decimal, e.g. a distance of 1500 becomes "1.5km" and 800
            // becomes "0.8km".
            tv_distance.setText(listBean.getDistance()/1000.0+"km");
            // Concatenating with "" turns the price into text, so setText never receives a bare
            // number it would treat as a resource id.
            tv_price.setText(""+listBean.getPrice());
            tv_float.setText(listBean.getFloatX());
            tv_delivery_time.setText(listBean.getDelivery_time());
            // A badge appears only when its flag is exactly "1"; null or any other value hides it.
            tv_is_nearest.setVisibility(StringUtils.equals("1",listBean.getIs_nearest())?View.VISIBLE:View.GONE);
            tv_is_earliest.setVisibility(StringUtils.equals("1",listBean.getIs_earliest())?View.VISIBLE:View.GONE);
            tv_is_cheapest.setVisibility(StringUtils.equals("1",listBean.getIs_cheapest())?View.VISIBLE:View.GONE);
            tv_pay_type.setText(listBean.getPay_type());

        }

    }
}
