/*
 * Fills a RecyclerView with recovery list entries, each row showing a type name, a piece count and
 * a distance in kilometres. setData replaces the whole list and clearData empties it, each
 * followed by a full refresh. The mode given at construction decides what the tappable text in
 * each row shows and where a tap leads: the tray detail screen in mode 0, or receive navigation in
 * any other mode.
 */
package com.star.merchant.merchant_association;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.merchant_association.net.GetRecoveyListResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class RecoveryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list; setData copies entries into it rather than keeping the caller's
     * list.
     */
    private List<GetRecoveyListResp.DataBean.ListBean> recoveryList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * 0 selects the detail-navigation layout in bind; every other value selects the receive
     * layout.
     */
    private int mode = 0;

    public RecoveryListAdapter(Context context, LayoutInflater inflater, int mode) {
        this.context = context;
        this.inflater = inflater;
        this.mode = mode;
    }

    /**
     * Replaces rather than appends, since any previous entries are cleared first; data must not be
     * null because addAll is called on it directly.
     */
    public void setData(List<GetRecoveyListResp.DataBean.ListBean> data) {
        if (!ListUtils.isEmpty(recoveryList)) {
            recoveryList.clear();
        }
        recoveryList.addAll(data);

        notifyDataSetChanged();
    }

    public void clearData() {
        recoveryList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_tuopan_recovery, viewGroup, false);
        return new RecoveryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RecoveryViewHolder holder = (RecoveryViewHolder) viewHolder;
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(recoveryList) ? 0 : recoveryList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class RecoveryViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView countText;
        private TextView distanceLabel;
        private TextView distanceText;


        public RecoveryViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            countText = itemView.findViewById(R.id.tv_count);
            distanceLabel = itemView.findViewById(R.id.tv_distance1);
            distanceText = itemView.findViewById(R.id.tv_distance);

        }

        public void bind(int position) {
            // A null entry returns before any view is touched.
            GetRecoveyListResp.DataBean.ListBean item = recoveryList.get(position);
            if (item == null) {
                return;
            }
            int count = item.getCount();
            double distance = item.getDistance();
            String recoveryId = item.getRecovery_id();
            String name = item.getRecovery_type();

            nameText.setText(name);
            countText.setText("共" + count + "片");

            //转换成km
            BigDecimal geo = new BigDecimal(distance / 1000).setScale(2, BigDecimal.ROUND_HALF_UP);
            // The value is divided by 1000 and rounded half-up to two decimals: 2346 becomes 2.35
            // and shows as "2.35km", while 2000 becomes 2.0 as a double and shows as "2.0km".
            double distanceValue =  geo.doubleValue();
            // Mode 0 hides the left label but keeps its space, and puts the distance in the
            // tappable text; otherwise the label carries the distance and the tappable text
            // becomes the receive action.
            if (mode == 0) {
                distanceLabel.setVisibility(View.INVISIBLE);
                distanceText.setText(distanceValue + "km");
                // The listener is set again on every bind, so a recycled row never keeps the
                // previous entry's target.
                distanceText.setOnClickListener(v -> {
                    navigateToRecovery(item, distanceValue, v);
                });
            } else {
                distanceLabel.setVisibility(View.VISIBLE);
                distanceLabel.setText(distanceValue + "km");
                distanceText.setText("接货");
                distanceText.setOnClickListener(v -> {
                    receiveGoods(item, v);
                });
            }

        }

        private void navigateToRecovery(GetRecoveyListResp.DataBean.ListBean item, double distance, View v) {
            // Passes the already rounded kilometre value as a string, so the detail screen
            // receives the same figure the row shows.
            ActivityJumpUtil.jumpTuoPanDetail(context, item.getRecovery_id(), distance + "");
        }

        private void receiveGoods(GetRecoveyListResp.DataBean.ListBean item, View v) {
            ActivityJumpUtil.jumpReceiveNavigation(context, item.getRecovery_id());
        }
    }
}
