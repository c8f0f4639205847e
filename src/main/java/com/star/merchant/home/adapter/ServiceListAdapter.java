/*
 * Renders a store's services as tappable cards, one per service, each showing an image, a name and
 * a price. The owner fills it through replaceItems. A click on a bound card opens the service
 * detail screen for that service's id.
 */
package com.star.merchant.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.star.merchant.common.app.StarMerchantAPP;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.home.net.GetHomePageStoreResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    /**
     * The adapter owns this list and replaceItems refills it in place, so the elements are copied
     * and the caller's list object is not kept.
     */
    private List<GetHomePageStoreResp.DataBean.ListBean.ServiceListBean> services = new ArrayList<>();

    public ServiceListAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }

    /**
     * Swaps the whole content and redraws every row; serviceList must not be null, since addAll is
     * called on it, and an empty list leaves the adapter empty.
     */
    public void replaceItems(List<GetHomePageStoreResp.DataBean.ListBean.ServiceListBean> serviceList) {
        if(!ListUtils.isEmpty(services)){
            services.clear();
        }

        services.addAll(serviceList);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_home_service, parent, false);

        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ServiceViewHolder) holder).bindView(position);
    }

    @Override
    public int getItemCount() {
        // services is never reassigned, so either branch gives the list's size.
        return ListUtils.isEmpty(services) ? 0 : services.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the service.
        return position;
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout contentLayout;

        private ImageView icon;
        private TextView serviceName;
        private TextView price;

        public ServiceViewHolder(View itemView) {
            super(itemView);

            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
            icon = (ImageView) itemView.findViewById(R.id.iv_service);
            serviceName = (TextView) itemView.findViewById(R.id.tv_service_name);
            price = (TextView) itemView.findViewById(R.id.tv_service_price);
        }

        public void bindView(int position) {
            final GetHomePageStoreResp.DataBean.ListBean.ServiceListBean service = services.get(position);
            // A null entry returns early, leaving the reused row with whatever an earlier binding
            // put in it.
            if (service == null) {
                return;
            }

            // The image is loaded with the application context rather than the adapter's context.
            Glide.with(StarMerchantAPP.getAppContext()).load(service.getImage()).into(icon);
            serviceName.setText(service.getService_name());
            String servicePrice = service.getPrice();
            // An empty price blanks the view instead of showing a lone ¥; a price of 25 is shown
            // as ¥25.
            if (StringUtils.isEmpty(servicePrice)) {
                price.setText("");
            } else {
                price.setText("¥" + servicePrice);
            }

            // The listener is replaced on every bind, so a click always uses the service currently
            // bound to this row.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJumpUtil.jumpToServiceDetail(context, service.getService_id());
                }
            });
        }
    }
}
