/*
 * Shows shopping-cart entries in a swipeable list, grouping consecutive entries from the same
 * store under one store header. The owner fills the list with setShopCarList and registers
 * listeners. Each bind wires row clicks either to navigation or to those listeners. Quantity
 * changes are shown at once, reported to the change listener, and posted to the server. Swiping a
 * row open closes every other row, so the delete button is reachable on only one row at a time.
 */
package com.star.merchant.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.star.merchant.car.net.UpdateShopCarReq;
import com.star.merchant.car.net.UpdateShopCarResp;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.utils.GsonUtil;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.okhttp.CallBackUtil;
import com.star.merchant.okhttp.OkhttpUtil;
import com.star.merchant.order.net.ServiceItem;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.MapUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Each row holds a store header and a service body. The store header is hidden when the row
 * continues the same store as the row above.
 */
public class ShopCarAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list; setShopCarList copies entries into it rather than keeping the
     * caller's list.
     */
    private List<ServiceItem> shopCarList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemSelectListener onItemSelectListener = null;
    private OnStoreSelectListener onStoreSelectListener = null;
    private OnItemChangeListener onItemChangeListener = null;
    private OnItemDeleteListener onItemDeleteListener = null;

    public ShopCarAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
    }

    /**
     * Replaces the whole contents and refreshes every row. tempList must not be null, because
     * ArrayList.addAll throws on a null collection.
     */
    public void setShopCarList(List<ServiceItem> tempList) {
        if (!ListUtils.isEmpty(shopCarList)) {
            shopCarList.clear();
        }
        shopCarList.addAll(tempList);
        notifyDataSetChanged();
    }

    /**
     * Clears the rows without touching the registered listeners.
     */
    public void setEmpty() {
        shopCarList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.onItemDeleteListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        onItemChangeListener = listener;
    }

    public void setOnStoreSelectListener(OnStoreSelectListener listener) {
        onStoreSelectListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View pendingView = mInflater.inflate(R.layout.layout_item_shop_car, parent, false);
        MyHolder myHolder = new MyHolder(pendingView);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        myHolder.setStoreData(position);

    }

    @Override
    public int getItemCount() {
        // Guards against an empty list, so an empty cart yields zero rows.
        return ListUtils.isEmpty(shopCarList) ? 0 : shopCarList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so ids shift whenever entries are added or removed.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe container id, which the swipe adapter uses to track which
        // rows are open.
        return R.id.swipelayout;
    }

    /**
     * Binding is done in setStoreData, which reads the adapter's list by position and attaches
     * fresh click listeners on every bind.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_store;
        private LinearLayout ll_service;
        private ImageView iv_store_choose;
        private TextView tv_store_name;
        private ImageView iv_service_choose;
        private ImageView iv_service_img;
        private TextView tv_service_name;
        private TextView tv_service_type;
        private TextView tv_price;
        private TextView tv_service_count;
        private TextView tv_service_del;
        private TextView tv_service_add;
        private View view_bottom;
        private final TextView tv_delete;

        /**
         * The holder's working copy of the quantity. It is reset from the item's count string on
         * each bind, then changed by the plus and minus buttons.
         */
        private int countI;

        public MyHolder(View itemView) {
            super(itemView);
            SwipeLayout swipelayout = (SwipeLayout) itemView.findViewById(R.id.swipelayout);
            ll_store = itemView.findViewById(R.id.ll_store);
            ll_service = itemView.findViewById(R.id.ll_service);
            iv_store_choose = itemView.findViewById(R.id.iv_store_choose);
            tv_store_name = itemView.findViewById(R.id.tv_store_name);
            iv_service_choose = itemView.findViewById(R.id.iv_service_choose);
            iv_service_img = itemView.findViewById(R.id.iv_service_img);
            tv_service_name = itemView.findViewById(R.id.tv_service_name);
            tv_service_type = itemView.findViewById(R.id.tv_service_type);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_service_del = itemView.findViewById(R.id.tv_service_del);
            tv_service_count = itemView.findViewById(R.id.tv_service_count);
            tv_service_add = itemView.findViewById(R.id.tv_service_add);
            view_bottom = itemView.findViewById(R.id.view_bottom);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            // Tapping the surface of an open row closes it.
            swipelayout.setClickToClose(true);
            swipelayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                    // Closing all rows before this one opens keeps at most one row swiped open.
                    closeAllItems();
                }

                @Override
                public void onOpen(SwipeLayout layout) {

                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {

                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });
        }

        /**
         * Rebuilds the whole row for position, including listeners that capture this position and
         * item. A null entry leaves the row showing whatever it was last bound to.
         */
        public void setStoreData(final int position) {
            final ServiceItem listBean = shopCarList.get(position);
            if (listBean == null) {
                return;
            }
            // Open rows are closed first so the list does not keep a stale swiped row after the
            // owner removes the entry.
            tv_delete.setOnClickListener((View v) -> {
                closeAllItems();
                if (onItemDeleteListener != null) {
                    onItemDeleteListener.onItemDelete(listBean);
                }
            });
            int size = shopCarList.size();
            String storeId = listBean.getStore_id();
            // The header shows on the first row, and on any row whose store id differs from the
            // previous row's. For store ids A, A, B it shows on rows 0 and 2 and hides on row 1.
            if (position == 0) {
                ll_store.setVisibility(View.VISIBLE);
                tv_store_name.setText(listBean.getStore_name());
            } else if (size >= position + 1) {
                ServiceItem preService = shopCarList.get(position - 1);
                String preStoreId = preService.getStore_id();
                if (StringUtils.equals(storeId, preStoreId)) {
                    ll_store.setVisibility(View.GONE);
                } else {
                    ll_store.setVisibility(View.VISIBLE);
                    tv_store_name.setText(listBean.getStore_name());
                }

            }
            // The bottom divider closes a store group. It shows on the last row and wherever the
            // next row's store differs. For A, A, B it shows on rows 1 and 2 and hides on row 0.
            if (position == size - 1) {
                view_bottom.setVisibility(View.VISIBLE);
            } else {
                ServiceItem lastService = shopCarList.get(position + 1);
                if (StringUtils.equals(storeId, lastService.getStore_id())) {
                    view_bottom.setVisibility(View.GONE);
                } else {
                    view_bottom.setVisibility(View.VISIBLE);
                }
            }
            // The item checkbox and the store checkbox are drawn from separate flags, isChecked
            // and isAllChecked. The owner is expected to keep isAllChecked consistent across a
            // store's rows.
            iv_service_choose.setImageDrawable(listBean.isChecked() ? ContextCompat.getDrawable(mContext, R.drawable.item_selected) : ContextCompat.getDrawable(mContext, R.drawable.item_un_selected));
            iv_store_choose.setImageDrawable(listBean.isAllChecked() ? ContextCompat.getDrawable(mContext, R.drawable.item_selected) : ContextCompat.getDrawable(mContext, R.drawable.item_un_selected));
            // Sets the store name even when the header is hidden, so a recycled row never keeps
            // another store's name.
            tv_store_name.setText(listBean.getStore_name());
            Glide.with(mContext).load(listBean.getService_image()).into(iv_service_img);
            tv_service_name.setText(listBean.getService_name());
            // An empty category hides the label instead of leaving a blank gap.
            if (StringUtils.isEmpty(listBean.getService_category())) {
                tv_service_type.setVisibility(View.GONE);
            } else {
                tv_service_type.setVisibility(View.VISIBLE);
                tv_service_type.setText(listBean.getService_category());
            }
            tv_price.setText("¥" + listBean.getService_price());
            String count = listBean.getCount();
            // The count string is parsed here; a null or non-numeric count throws
            // NumberFormatException during binding.
            countI = Integer.valueOf(count);
            tv_service_count.setText(count);
            // Tapping the header opens the store page and tapping the body opens the service page,
            // each by its id.
            ll_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJumpUtil.jumpToStoreDetail(mContext, listBean.getStore_id());
                }
            });
            ll_service.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJumpUtil.jumpToServiceDetail(mContext, listBean.getService_id());
                }
            });
            // There is no upper limit on adding. The view, the change listener and the server
            // request are all driven from the same incremented countI.
            tv_service_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    countI += 1;
                    tv_service_count.setText(String.valueOf(countI));
                    if (onItemChangeListener != null) {
                        onItemChangeListener.onItemChange(position, countI);
                    }
                    updateShopCar(listBean, String.valueOf(countI));
                }
            });
            tv_service_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quantity never drops below 1 from this button; at 1 it only shows a toast
                    // and sends nothing. Removing the entry is left to the swipe delete action.
                    if (countI == 1) {
                        UIUtils.showToastSafe("已是最小购买数量～");
                        return;
                    }
                    countI -= 1;
                    tv_service_count.setText(String.valueOf(countI));
                    if (onItemChangeListener != null) {
                        onItemChangeListener.onItemChange(position, countI);
                    }
                    updateShopCar(listBean, String.valueOf(countI));
                }
            });
            // The listener receives the toggled state, but the item's flag is not changed here.
            // The owner must update the data and rebind for the icon to change.
            iv_service_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onItemSelect(position, !listBean.isChecked());
                    }
                }
            });
            // Same contract as the item checkbox, applied to the store-wide isAllChecked flag of
            // this row's entry.
            iv_store_choose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onStoreSelectListener != null) {
                        onStoreSelectListener.onStoreSelect(position, !listBean.isAllChecked());
                    }

                }
            });
        }
    }

    /**
     * Posts the new quantity for one cart entry. It does nothing when no user is stored, so the
     * local count and the listener may already reflect a change the server never receives.
     */
    private void updateShopCar(ServiceItem serviceItem, String count) {
        UpdateShopCarReq updateShopCarReq = new UpdateShopCarReq();
        if (SPManager.getStarUser() == null) {
            return;
        }
        // Credentials come from the stored user on every call, not from the adapter.
        updateShopCarReq.setUser_id(SPManager.getStarUser().getUser_id());
        updateShopCarReq.setToken(SPManager.getStarUser().getToken());
        updateShopCarReq.setService_id(serviceItem.getService_id());
        updateShopCarReq.setService_type_id(serviceItem.getService_type_id());
        updateShopCarReq.setCount(count);
        // The request object's fields become the form parameters of the POST.
        Map<String, String> updateShopMap = MapUtil.transBean2Map2(updateShopCarReq);
        String url = "http://api.shop.example:8080/app/app/shopcar/updateShopcar.do";
        // The request runs asynchronously and the UI is never rolled back. A failure or rejected
        // status only shows a toast while the row keeps the new count.
        OkhttpUtil.okHttpPost(url, updateShopMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                UIUtils.showToastSafe(e.toString());
            }

            @Override
            public void onResponse(String response) {
                // Both an empty body and unparseable JSON end in the same generic error toast.
                if (TextUtils.isEmpty(response)) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                UpdateShopCarResp updateShopCarResp = GsonUtil.GsonToBean(response, UpdateShopCarResp.class);
                if (updateShopCarResp == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                // Any status other than "10001" shows the server's message, or the generic error
                // text when the message is empty. A matching status needs no further action.
                if (!StringUtils.equals("10001", updateShopCarResp.getStatus())) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(updateShopCarResp.getMessage()) ? "数据返回错误" : updateShopCarResp.getMessage());
                    return;
                }

            }
        });
    }

    /**
     * The position passed is the one captured at bind time, with the requested new store-wide
     * checked state.
     */
    public interface OnStoreSelectListener {
        void onStoreSelect(int position, boolean checked);
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position, boolean checked);
    }

    /**
     * Called with the row position and the new quantity before the server request is sent.
     */
    public interface OnItemChangeListener {
        void onItemChange(int position, int count);
    }

    /**
     * Receives the item itself, not its position; the owner removes it and refreshes the list.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(ServiceItem model);
    }
}
