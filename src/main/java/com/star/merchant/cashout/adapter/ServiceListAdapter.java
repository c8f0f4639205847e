/*
 * Shows the services of one order as rows inside the card that OrderListAdapter builds. Each row
 * shows the service image, name, optional category, price and count. Tapping a row opens the order
 * detail with the order id and state that the outer adapter stamped on the service. The showState
 * flag from the constructor is passed through to that detail screen unchanged.
 */
package com.star.merchant.cashout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.star.merchant.cashout.net.MyCashOrderResp;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MyCashOrderResp.DataBean.OrderListBean.ServiceListBean> services = new ArrayList<MyCashOrderResp.DataBean.OrderListBean.ServiceListBean>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Passed on as the final argument of the order-detail jump; no row view reads it.
     */
    private boolean showState;

    public ServiceListAdapter(Context context, LayoutInflater inflater, boolean showState){
        this.context = context;
        this.inflater = inflater;
        this.showState = showState;
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the list is replaced, so an
     * empty list clears the rows and three services after two leaves three.
     */
    public void appendData(List<MyCashOrderResp.DataBean.OrderListBean.ServiceListBean> list) {
        if (list == null) {
            return;
        }

        if (!ListUtils.isEmpty(this.services)) {
            this.services.clear();
        }

        this.services.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_item_order_detail, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ServiceViewHolder vh = (ServiceViewHolder) holder;
        vh.bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(services) ? 0 : services.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout serviceLayout;
        private ImageView image;
        private TextView name;
        private TextView type;
        private TextView price;
        private TextView counts;

        public ServiceViewHolder(@NonNull View view) {
            super(view);

            this.serviceLayout = (LinearLayout) view.findViewById(R.id.ll_service);
            this.image = (ImageView) view.findViewById(R.id.iv_service_img);
            this.name = (TextView) view.findViewById(R.id.tv_service_name);
            this.type = (TextView) view.findViewById(R.id.tv_service_type);
            this.price = (TextView) view.findViewById(R.id.tv_price);
            this.counts = (TextView) view.findViewById(R.id.tv_counts);
        }

        public void bind(int position) {
            MyCashOrderResp.DataBean.OrderListBean.ServiceListBean service = services.get(position);
            if (service == null) {
                return;
            }

            // The click reads the order id and state from the service bean, which OrderListAdapter
            // set before binding. The state is sent as a string, so 1 becomes "1".
            this.serviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJumpUtil.jumpToOrderDetail(context, service.getOrder_id(), service.getState() + "", showState);
                }
            });

            this.image.setTag(position);
            String service_price = service.getService_price();
            // Load the image only while the tag still matches this position
            if (this.image.getTag() == null || position != (int) this.image.getTag()) {

            } else {
                this.image.setTag(null);
                // Glide shows icon_default in this view while the service image loads; the tag is
                // cleared just before the request.
                Glide.with(context).load(service.getService_image()).placeholder(R.drawable.icon_default).into(image);
            }

            this.name.setText(service.getService_name());
            // The category label is hidden when the name is null or empty and made visible again
            // otherwise, because the holder may have hidden it for an earlier service.
            if (StringUtils.isEmpty(service.getCategory_name())) {
                this.type.setVisibility(View.GONE);
            } else {
                this.type.setVisibility(View.VISIBLE);
                this.type.setText(service.getCategory_name());
            }
            // The service price string gets a yuan sign in front: "8" becomes "¥8".
            this.price.setText("¥" + service_price);
            // The count gets a leading asterisk: 3 becomes "*3".
            this.counts.setText("*" + String.valueOf(service.getCount()));
        }
    }
}
