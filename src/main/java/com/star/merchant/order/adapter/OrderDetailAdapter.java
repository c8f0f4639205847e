/*
 * Shows the service lines of an order in a RecyclerView, one row per ServiceListBean, and opens a
 * detail screen when a row is tapped. The caller fills the adapter through setOrderDetailList or
 * clears it with setEmpty, and each of these replaces the rows held and redraws every row.
 * onCreateViewHolder inflates one row layout, and MyHolder keeps references to that row's views.
 * onBindViewHolder passes the position to setStoreData, which reads the bean at that index, fills
 * in the image, name, category, price and count, and sets the row's click. A tap on a row in state
 * "4" or "6" opens the refund detail screen, and a tap in any other state opens the order detail
 * screen.
 */
package com.star.merchant.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.star.merchant.car.net.UpdateShopCarReq;
import com.star.merchant.car.net.UpdateShopCarResp;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.utils.GsonUtil;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.okhttp.CallBackUtil;
import com.star.merchant.okhttp.OkhttpUtil;
import com.star.merchant.order.net.MyOrderResp;
import com.star.merchant.order.net.ServiceItem;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.MapUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OrderDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The adapter owns this list and never reassigns it. Callers' beans are added to it with
     * addAll, so later changes to the caller's list are not seen here until the list is set again.
     */
    private List<MyOrderResp.DataBean.ListBean.ServiceListBean> serviceList=new ArrayList<>();
    private OnItemSelectListener onItemSelectListener=null;
    private OnStoreSelectListener onStoreSelectListener=null;
    private OnItemChangeListener onItemChangeListener=null;

    /**
     * The context is kept for Glide loads and for the screen jumps made on row clicks. The
     * inflater is used for every row that onCreateViewHolder creates.
     */
    public OrderDetailAdapter(Context context, LayoutInflater mInflater) {
        this.mContext = context;
        this.mInflater = mInflater;
    }

    public interface OnItemSelectListener{
        void onItemSelect(int position, boolean isSelect);
    }
    public interface OnStoreSelectListener{
        void onStoreSelect(int storePosition, boolean isSelect);
    }

    public interface OnItemChangeListener{
        void onItemChange(int position, int count);
    }


    public void setOnItemSelectListener(OnItemSelectListener listener){
        this.onItemSelectListener=listener;
    }

    public void setOnStoreSelectListener(OnStoreSelectListener listener){
        this.onStoreSelectListener=listener;
    }


    /**
     * A null argument returns early and leaves the current rows as they were, while an empty list
     * clears them. Otherwise the old contents are dropped and the new beans appended in order, so
     * 3 old rows set to 2 new beans leaves getItemCount at 2. notifyDataSetChanged redraws
     * everything because no finer change is tracked.
     */
    public void setOrderDetailList(List<MyOrderResp.DataBean.ListBean.ServiceListBean> bean){
        if (bean==null){
            return;
        }
        if (!ListUtils.isEmpty(serviceList)){
            serviceList.clear();
        }
        serviceList.addAll(bean);
        notifyDataSetChanged();
    }
    /**
     * Always empties the rows, unlike setOrderDetailList(null), which leaves them unchanged.
     */
    public void setEmpty(){
        serviceList.clear();
        notifyDataSetChanged();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets this same row layout, since viewType is never read.
        View pendingView = mInflater.inflate(R.layout.layout_item_order_detail, parent, false);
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
        return ListUtils.isEmpty(serviceList) ? 0 : serviceList.size();
    }

    /**
     * The position serves as the id. This matters only if stable ids are enabled, and in that case
     * ids move whenever rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    class MyHolder extends RecyclerView.ViewHolder{
        private LinearLayout ll_service;
        private ImageView iv_service_img;
        private TextView tv_service_name;
        private TextView tv_service_type;
        private TextView tv_price;
        private TextView tv_count;

        public MyHolder(View itemView) {
            super(itemView);
            ll_service=itemView.findViewById(R.id.ll_service);
            iv_service_img=itemView.findViewById(R.id.iv_service_img);
            tv_service_name=itemView.findViewById(R.id.tv_service_name);
            tv_service_type=itemView.findViewById(R.id.tv_service_type);
            tv_price=itemView.findViewById(R.id.tv_price);
            tv_count=itemView.findViewById(R.id.tv_counts);

        }
        /**
         * A null entry returns before any view is touched. The recycled views then keep whatever
         * text, image and click handler a previous bind gave them.
         */
        public void setStoreData(int position){
            MyOrderResp.DataBean.ListBean.ServiceListBean  serviceListBean=serviceList.get(position);
            if (serviceListBean==null){
                return;
            }
            tv_service_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // The listener holds the bean from this bind. Rebinding the holder sets a new
            // listener, so a tap opens the bean the row currently shows.
            ll_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // States "4" and "6" open the refund detail screen, which is given the order
                    // id, state, image, name, category, price and count. Every other state opens
                    // the order detail screen with just the order id and state.
                    if (StringUtils.equals("4",serviceListBean.getState())||StringUtils.equals("6",serviceListBean.getState())){
                        ActivityJumpUtil.jumpToRefundDetail(mContext,serviceListBean.getOrder_id(),
                                serviceListBean.getState(),serviceListBean.getService_image(),
                                serviceListBean.getService_name(),serviceListBean.getCategory_name(),
                                serviceListBean.getService_price(),serviceListBean.getCount());
                    } else {
                        ActivityJumpUtil.jumpToOrderDetail(mContext,serviceListBean.getOrder_id(),serviceListBean.getState());
                    }


                }
            });
            iv_service_img.setTag(position);
            String service_price=serviceListBean.getService_price();
            if (iv_service_img.getTag() != null && position == ((Integer) iv_service_img.getTag())) {
                iv_service_img.setTag(null);
                // Glide shows icon_default until the image arrives. Loading into the same
                // ImageView replaces any earlier request made for a recycled row, so an old image
                // cannot land on a new row.
                Glide.with(mContext).load(serviceListBean.getService_image()).placeholder(R.drawable.icon_default)
                        .into(iv_service_img);
            }
            tv_service_name.setText(serviceListBean.getService_name());
            // A blank category hides the label with GONE so it takes up no space. The other branch
            // must set VISIBLE again, because a recycled row may have been hidden by an earlier
            // bind.
            if (StringUtils.isEmpty(serviceListBean.getCategory_name())){
                tv_service_type.setVisibility(View.GONE);
            } else {
                tv_service_type.setVisibility(View.VISIBLE);
                tv_service_type.setText(serviceListBean.getCategory_name());
            }


            // The price string is shown as received with a yuan sign in front, so "12.50" becomes
            // "¥12.50". A count of 3 is shown as "*3".
            tv_price.setText("¥"+service_price);
            tv_count.setText("*"+String.valueOf(serviceListBean.getCount()));

        }
    }

    private void updateShopCar(ServiceItem serviceItem, String count){
        UpdateShopCarReq updateShopCarReq=new UpdateShopCarReq();
        if (SPManager.getStarUser()==null){
            return;
        }
        updateShopCarReq.setUser_id(SPManager.getStarUser().getUser_id());
        updateShopCarReq.setToken(SPManager.getStarUser().getToken());
        updateShopCarReq.setService_id(serviceItem.getService_id());
        updateShopCarReq.setService_type_id(serviceItem.getService_type_id());
        updateShopCarReq.setCount(count);
        Map<String, String> updateShopMap = MapUtil.transBean2Map2(updateShopCarReq);  //转换成map
        OkhttpUtil.okHttpPost("http://api.merchant.example:8080/app/app/shopcar/updateShopcar.do", updateShopMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                UIUtils.showToastSafe(e.toString());
            }

            @Override
            public void onResponse(String response) {

                if (TextUtils.isEmpty(response)){
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                UpdateShopCarResp updateShopCarResp= GsonUtil.GsonToBean(response, UpdateShopCarResp.class);
                if (updateShopCarResp==null){
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                if (! StringUtils.equals("10001",updateShopCarResp.getStatus())){
                    UIUtils.showToastSafe(StringUtils.isEmpty(updateShopCarResp.getMessage())?"数据返回错误":updateShopCarResp.getMessage());
                    return;
                }

            }
        });
    }

}
