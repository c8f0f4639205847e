/*
 * Lists the services inside one order row of OrderAdapter: image, name, optional category, unit
 * price and count. OrderAdapter creates a new instance on each bind and passes in services already
 * stamped with the parent order's state and id. A tap on a service row uses that state to open
 * either the refund-detail screen (states "4" and "6") or the order-detail screen. The listener
 * fields and interfaces are only stored. No row behaviour reads them.
 */
package com.star.merchant.order.adapter;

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
import com.bumptech.glide.RequestBuilder;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.order.net.MyOrderResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Owned list refilled by replaceServices. Its elements carry the order state and id that the
     * row click needs.
     */
    private List<MyOrderResp.DataBean.ListBean.ServiceListBean> services = new ArrayList<>();
    private OnItemSelectListener itemSelectListener = null;
    private OnStoreSelectListener storeSelectListener = null;
    private OnServiceActionListener serviceActionListener = null;

    public ServiceAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.itemSelectListener = onItemSelectListener;
    }

    public void setOnStoreSelectListener(OnStoreSelectListener onStoreSelectListener) {
        this.storeSelectListener = onStoreSelectListener;
    }

    /**
     * A null argument is ignored and keeps the current rows. An empty list clears them.
     */
    public void replaceServices(List<MyOrderResp.DataBean.ListBean.ServiceListBean> serviceListBeans) {
        if (serviceListBeans == null) {
            return;
        }

        if (!ListUtils.isEmpty(services)) {
            services.clear();
        }
        services.addAll(serviceListBeans);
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
        ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
        serviceViewHolder.bind(position);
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
        private ImageView serviceImage;
        private TextView serviceNameView;
        private TextView serviceTypeView;
        private TextView priceView;
        private TextView countView;

        public ServiceViewHolder(@NonNull View itemView) {
            super(itemView);

            serviceLayout = (LinearLayout) itemView.findViewById(R.id.ll_service);
            serviceImage = (ImageView) itemView.findViewById(R.id.iv_service_img);
            serviceNameView = (TextView) itemView.findViewById(R.id.tv_service_name);
            serviceTypeView = (TextView) itemView.findViewById(R.id.tv_service_type);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            countView = (TextView) itemView.findViewById(R.id.tv_counts);
        }

        /**
         * Sets the click handlers and content for one service. A null element returns early and
         * leaves the recycled row's earlier handlers and text in place.
         */
        public void bind(int position) {
            final MyOrderResp.DataBean.ListBean.ServiceListBean service = services.get(position);
            if (service == null) {
                return;
            }

            serviceNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // States "4" and "6" go to refund detail with the service's image, name, category,
            // price and count, so that screen can draw the item without another lookup. Every
            // other state, including a null one, opens order detail with only the order id and
            // state.
            serviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.allSameNonEmpty("4", service.getState()) || StringUtils.allSameNonEmpty("6", service.getState())) {
                        ActivityJumpUtil.jumpToRefundDetail(context, service.getOrder_id(), service.getState(), service.getService_image(),
                                service.getService_name(), service.getCategory_name(), service.getService_price(), service.getCount());
                    } else {
                        ActivityJumpUtil.jumpToOrderDetail(context, service.getOrder_id(), service.getState());
                    }
                }
            });

            // The tag is set to this row's position and then read back at once, so the image
            // request below runs on every bind and the tag is cleared afterwards.
            serviceImage.setTag(position);

            String price = service.getService_price();

            if (serviceImage.getTag() != null) {
                if (position == (int) serviceImage.getTag()) {
                    serviceImage.setTag(null);
                    ((RequestBuilder) Glide.with(context).load(service.getService_image()).placeholder(R.drawable.icon_default)).into(serviceImage);
                }
            }

            serviceNameView.setText(service.getService_name());
            // The category label is hidden when empty. Both branches set visibility so recycled
            // rows do not keep the previous service's state.
            if (StringUtils.isEmpty(service.getCategory_name())) {
                serviceTypeView.setVisibility(View.GONE);
            } else {
                serviceTypeView.setVisibility(View.VISIBLE);
                serviceTypeView.setText(service.getCategory_name());
            }
            priceView.setText("¥" + price);
            // The count is shown with a leading "*", so a count of 2 reads "*2".
            countView.setText("*" + String.valueOf(service.getCount()));
        }
    }

    public interface OnItemSelectListener {
    }

    public interface OnStoreSelectListener {
    }

    public interface OnServiceActionListener {
    }
}
