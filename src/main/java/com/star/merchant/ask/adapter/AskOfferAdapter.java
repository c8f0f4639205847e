/*
 * Shows the offers made on one ask as a RecyclerView list, one row per offer, and opens the
 * offer's detail screen when a row is tapped. The caller passes the offer list and the ask id
 * together through setItems. The ask id is kept in a field and read only at tap time, so every row
 * starts the detail screen with that shared ask id plus its own offer id. Holders are created once
 * and then rebound by position as the list scrolls.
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
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class AskOfferAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter: setItems copies the given entries into this list rather than keeping
     * the caller's list.
     */
    private List<GetOfferListByAskResp.DataBean.ListBean> items = new ArrayList<>();
    /**
     * Read only when a row is clicked, so a click uses whatever ask id the most recent setItems
     * call stored.
     */
    private String askId;


    public AskOfferAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole content and redraws every row. beans must not be null, because addAll
     * throws on null.
     */
    public void setItems(List<GetOfferListByAskResp.DataBean.ListBean> beans, String askId) {
        this.askId = askId;
        if (!ListUtils.isEmpty(items)) {
            items.clear();
        }
        items.addAll(beans);
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.item_ask_offer, parent, false);
        return new OfferViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OfferViewHolder) holder).bindItem(position);
    }

    @Override
    public int getItemCount() {
        // ListUtils.isEmpty guards the count; for a non-empty list this is simply the size.
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes whenever the list is replaced.
        return position;
    }

    /*** ViewHolder ***/
    class OfferViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout offerLayout;
        private TextView name;
        private TextView distance;
        private TextView price;
        private TextView floatText;
        private TextView deliveryTime;
        private TextView nearestTag;
        private TextView earliestTag;
        private TextView cheapestTag;
        private TextView payType;

        public OfferViewHolder(View itemView) {
            super(itemView);

            offerLayout = itemView.findViewById(R.id.ll_offer);
            name = itemView.findViewById(R.id.tv_name);
            distance = itemView.findViewById(R.id.tv_distance);
            price = itemView.findViewById(R.id.tv_price);
            floatText = itemView.findViewById(R.id.tv_float);
            deliveryTime = itemView.findViewById(R.id.tv_delivery_time);
            nearestTag = itemView.findViewById(R.id.tv_is_nearest);
            earliestTag = itemView.findViewById(R.id.tv_is_earliest);
            cheapestTag = itemView.findViewById(R.id.tv_is_cheapest);
            payType = itemView.findViewById(R.id.tv_pay_type);
        }

        /**
         * Fills the row for the entry at position and rewires its click target. This runs on every
         * rebind because holders are reused for other rows.
         */
        public void bindItem(int position) {
            GetOfferListByAskResp.DataBean.ListBean item = items.get(position);
            // A null entry leaves the row's texts, tags and listener as they were last bound.
            if (item == null) {
                return;
            }

            offerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OfferDetailActivity.class);
                    // offer_id and ask_id are the extra keys the detail screen is started with.
                    intent.putExtra("offer_id", item.getOffer_id());
                    intent.putExtra("ask_id", askId);
                    context.startActivity(intent);
                }
            });

            name.setText(item.getName());
            // Distance is divided by 1000 in floating point and then suffixed with km, so 1500
            // shows as 1.5km and 2000 as 2.0km.
            distance.setText((double) item.getDistance() / 1000 + "km");
            // Appending an empty string turns the price into text whatever its numeric type.
            price.setText(item.getPrice() + "");
            floatText.setText(item.getFloatX());
            deliveryTime.setText(item.getDelivery_time());

            // Each tag is shown only when its flag matches "1" according to
            // StringUtils.allSameNonEmpty. Otherwise it is set to GONE, so it takes no space in
            // the row.
            nearestTag.setVisibility(StringUtils.allSameNonEmpty("1", item.getIs_nearest()) ? View.VISIBLE : View.GONE);
            earliestTag.setVisibility(StringUtils.allSameNonEmpty("1", item.getIs_earliest()) ? View.VISIBLE : View.GONE);
            cheapestTag.setVisibility(StringUtils.allSameNonEmpty("1", item.getIs_cheapest()) ? View.VISIBLE : View.GONE);

            payType.setText(item.getPay_type());
        }
    }
}
