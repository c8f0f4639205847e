/*
 * Shows recovery entries in a RecyclerView, one row per entry with its type, piece count and
 * distance, which is divided by 1000, rounded to two decimals and shown as km. The mode given to
 * the constructor picks the row layout and click action. In mode 0 the distance is a link to the
 * detail screen. In any other mode the distance moves to a second text view, and the link reads
 * "接货" and opens navigation instead. The owner replaces the data with setList or setEmpty, and
 * both redraw the whole list.
 */
package com.star.merchant.merchant_association;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.merchant_association.net.GetRecoveyListResp.DataBean.ListBean;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TuoPanRecoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Owned by the adapter: setList copies the given elements in, so later changes to the caller's
     * list show up only after another setList call.
     */
    private List<ListBean> storeInfoList = new ArrayList<>();
    /**
     * 0--新订单 1--已抢到
     */
    private int mType = 0;

    public TuoPanRecoveryAdapter(Context context, LayoutInflater inflater, int type){
        this.mContext = context;
        this.mInflater = inflater;
        mType = type;
    }

    /**
     * Replaces the contents and redraws every row; tempList must not be null, since addAll throws
     * on null.
     */
    public void setList(List<ListBean> tempList){
        if(!ListUtils.isEmpty(storeInfoList)){
            storeInfoList.clear();
        }
        storeInfoList.addAll(tempList);
        notifyDataSetChanged();
    }

    public void setEmpty(){
        storeInfoList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View pendingView = mInflater.inflate(R.layout.item_tuopan_recovery, parent, false);
        MyHolder myHolder = new MyHolder(pendingView);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.setStoreData(position);
    }

    @Override
    public int getItemCount() {
        // Zero for an empty list, so the RecyclerView shows no rows rather than failing.
        return ListUtils.isEmpty(storeInfoList) ? 0 : storeInfoList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so after setList the same id can belong to a different entry.
        return position;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_count, tv_distance1, tv_distance;

        public MyHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_distance1 = itemView.findViewById(R.id.tv_distance1);
            tv_distance = itemView.findViewById(R.id.tv_distance);
        }

        public void setStoreData(int position) {
            // A null entry is skipped without touching the views, so a recycled row keeps the
            // texts and listener from whatever entry it showed last.
            final ListBean bean = storeInfoList.get(position);
            if (bean == null) {
                return;
            }
            int count = bean.getCount();
            double distance = bean.getDistance();

            String recovery_id = bean.getRecovery_id();
            String recovery_type = bean.getRecovery_type();

            tv_name.setText(recovery_type);
            tv_count.setText("共" + count + "片");
            // The raw value is taken as metres here; for example 2346 becomes 2.346, and the next
            // line rounds it half-up to 2.35.
            distance /= 1000;
            distance = new BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            // Each branch sets the visibility of tv_distance1, because recycled holders can come
            // from rows bound in either state.
            if(mType == 0){
                // INVISIBLE rather than GONE keeps the row layout the same width in both modes.
                tv_distance1.setVisibility(View.INVISIBLE);
                tv_distance.setText(distance + "km");
                // The lambda needs an effectively final copy, because distance was reassigned
                // above.
                final double finalDistance = distance;
                tv_distance.setOnClickListener(view -> {
                    // The detail screen gets the rounded distance as text, such as "2.35".
                    ActivityJumpUtil.jumpTuoPanDetail(mContext, bean.getRecovery_id(), "" + finalDistance);
                });
            }else{
                tv_distance1.setVisibility(View.VISIBLE);
                tv_distance1.setText(distance + "km");
                tv_distance.setText("接货");
                tv_distance.setOnClickListener(view -> {
                    ActivityJumpUtil.jumpReceiveNavigation(mContext, bean.getRecovery_id());
                });
            }

        }

    }

}
