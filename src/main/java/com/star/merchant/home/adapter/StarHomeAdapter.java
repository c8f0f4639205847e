/*
 * Fills the home screen's store list. Each row shows the store name, a credit badge, scope, one
 * characteristic tag and distance in kilometres, plus a nested horizontal list of that store's
 * services. setStoreList replaces the data and setEmpty clears it, and both refresh every row.
 * Tapping a row's in-store text opens that store's detail screen by store id.
 */
package com.star.merchant.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.home.net.GetHomePageStoreResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StarHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<GetHomePageStoreResp.DataBean.ListBean> storeList = new ArrayList<>();

    public StarHomeAdapter(Context context, LayoutInflater inflater) {
        this.mContext = context;
        this.mInflater = inflater;
    }

    /**
     * Replaces the current contents rather than appending; tempList must not be null.
     */
    public void setStoreList(List<GetHomePageStoreResp.DataBean.ListBean> tempList) {
        if (!ListUtils.isEmpty(storeList)) {
            storeList.clear();
        }
        storeList.addAll(tempList);
        notifyDataSetChanged();
    }

    public void setEmpty() {
        storeList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View pendingView = mInflater.inflate(R.layout.item_home_store, parent, false);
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
        return ListUtils.isEmpty(storeList) ? 0 : storeList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView iv_store_icon;
        private TextView tv_store_name;
        private ImageView iv_is_credit;
        private TextView tv_scope;
        private TextView tv_in_store;
        private TextView tv_characteristic_1;
        private TextView tv_characteristic_2;
        private TextView tv_characteristic_3;
        private TextView tv_distance;
        private RecyclerView rv_serviceList;

        public MyHolder(View itemView) {
            super(itemView);
            iv_store_icon = (ImageView) itemView.findViewById(R.id.iv_store_icon);
            tv_store_name = (TextView) itemView.findViewById(R.id.tv_store_name);
            iv_is_credit = (ImageView) itemView.findViewById(R.id.iv_is_credit);
            tv_scope = (TextView) itemView.findViewById(R.id.tv_scope);
            tv_in_store = (TextView) itemView.findViewById(R.id.tv_in_store);
            tv_characteristic_1 = (TextView) itemView.findViewById(R.id.tv_characteristic_1);
            tv_characteristic_2 = (TextView) itemView.findViewById(R.id.tv_characteristic_2);
            tv_characteristic_3 = (TextView) itemView.findViewById(R.id.tv_characteristic_3);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);
            rv_serviceList = (RecyclerView) itemView.findViewById(R.id.rv_serviceList);
        }

        public void setStoreData(final int position) {
            final GetHomePageStoreResp.DataBean.ListBean storeBean = storeList.get(position);
            // A null entry returns early, leaving the recycled row with the previous store's
            // views, listener and nested list.
            if (storeBean == null) {
                return;
            }
            tv_store_name.setText(storeBean.getStore_name());
            // The badge is visible only when is_credit equals the string "0"; any other value
            // hides it. Visibility is set on both branches because rows are recycled.
            iv_is_credit.setVisibility(StringUtils.equals("0", storeBean.getIs_credit()) ? View.VISIBLE : View.GONE);
            tv_scope.setText(storeBean.getScope());
            String characteristic = storeBean.getCharacteristic();
            // An empty characteristic hides the first tag, and a non-empty one sets it and makes
            // it visible again, undoing a hide left by an earlier bind.
            if (StringUtils.isEmpty(characteristic)) {
                tv_characteristic_1.setVisibility(View.GONE);
            } else {
                tv_characteristic_1.setText(characteristic);
                tv_characteristic_1.setVisibility(View.VISIBLE);
            }
            // A distance of exactly 0 hides the label. Otherwise the raw value is divided by 1000
            // in floating point and rounded half-up to two decimals. For example, 2346 gives
            // 2.346, which becomes 2.35 and is shown as "2.35km". 1500 gives 1.50, and doubleValue
            // shows it as "1.5km".
            if (storeBean.getDistance() == 0) {
                tv_distance.setVisibility(View.GONE);
            } else {
                tv_distance.setVisibility(View.VISIBLE);
                double distance = new BigDecimal((double) storeBean.getDistance() / 1000).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                tv_distance.setText(distance + "km");
            }
            tv_in_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // storeBean is a final local captured per bind, so each listener opens the
                    // store it was bound with.
                    ActivityJumpUtil.jumpToStoreDetail(mContext, storeBean.getStore_id());
                }
            });
            //店铺服务横向列表
            StoreItemAdapter storeItemAdapter = new StoreItemAdapter(mContext, mInflater);
            // A new adapter and horizontal layout manager are built on every bind and replace
            // whatever the recycled row held, so the nested list never keeps the previous store's
            // services.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rv_serviceList.setLayoutManager(linearLayoutManager);
            rv_serviceList.setItemAnimator(new DefaultItemAnimator());
            rv_serviceList.setAdapter(storeItemAdapter);
            // The services are handed over after the adapter is attached to the nested
            // RecyclerView.
            storeItemAdapter.setServiceList(storeBean.getServiceList());
        }

    }

}
