/*
 * Lists a store's services as rows, each with an image, name, price and an add-to-cart button.
 * Tapping a row opens the service detail screen by service id. Tapping the button first checks
 * login, then posts a category request for that service with the saved user's id and token. A
 * successful reply fills and shows one popup that all rows share. Each holder keeps the bean it
 * last bound, and both click listeners and the network callback read that field.
 */
package com.star.merchant.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.utils.GsonUtil;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.home.net.GetCategoryReq;
import com.star.merchant.home.net.GetCategoryResp;
import com.star.merchant.home.net.GetStoreInfoResp;
import com.star.merchant.home.pop.PopAddShopCart;
import com.star.merchant.okhttp.CallBackUtil;
import com.star.merchant.okhttp.OkhttpUtil;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.CommonUtil;
import com.star.merchant.utils.MapUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ServiceDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<GetStoreInfoResp.DataBean.ServiceListBean> storeInfoList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private StoreItemAdapter storeItemAdapter;
    /**
     * This popup is shared by every row and created lazily on first use, so later taps reuse the
     * same window.
     */
    private PopAddShopCart popAddShop;

    public ServiceDetailAdapter(Context context, LayoutInflater inflater) {
        this.mContext = context;
        this.mInflater = inflater;
        if (storeItemAdapter == null) {
            storeItemAdapter = new StoreItemAdapter(mContext, mInflater);
        }
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
    }

    /**
     * Replaces the list wholesale and refreshes every row; tempList must not be null.
     */
    public void setStoreInfoList(List<GetStoreInfoResp.DataBean.ServiceListBean> tempList) {
        if (!ListUtils.isEmpty(storeInfoList)) {
            storeInfoList.clear();
        }
        storeInfoList.addAll(tempList);
        notifyDataSetChanged();
    }

    public void setEmpty() {
        storeInfoList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View pendingView = mInflater.inflate(R.layout.item_store_service, parent, false);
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
        return ListUtils.isEmpty(storeInfoList) ? 0 : storeInfoList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_content;
        private ImageView iv_store_service;
        private TextView tv_service_name;
        private TextView tv_price;
        private ImageView iv_add_car;
        /**
         * Set on every bind and read later by the click listeners and the network callback, so
         * they act on whatever item the holder shows when tapped or answered, not necessarily the
         * item bound when the listener was made.
         */
        private GetStoreInfoResp.DataBean.ServiceListBean storeInfoBean;

        public MyHolder(View itemView) {
            super(itemView);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
            iv_store_service = (ImageView) itemView.findViewById(R.id.iv_store_service);
            tv_service_name = (TextView) itemView.findViewById(R.id.tv_service_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            iv_add_car = (ImageView) itemView.findViewById(R.id.iv_add_car);
        }

        public void setStoreData(final int position) {
            storeInfoBean = storeInfoList.get(position);
            // A null entry returns before any view is touched, so the recycled row keeps its
            // previous image, text and listeners.
            if (storeInfoBean == null) {
                return;
            }
            Glide.with(mContext).load(storeInfoBean.getImage()).into(iv_store_service);
            tv_service_name.setText(storeInfoBean.getService_name());
            // The price is appended after the yuan sign exactly as returned, with no rounding or
            // formatting.
            tv_price.setText("¥" + storeInfoBean.getPrice());
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJumpUtil.jumpToServiceDetail(mContext, storeInfoBean.getService_id());
                }
            });
            iv_add_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When checkLoginStatus returns false, the tap ends here and no request is
                    // sent.
                    if (!CommonUtil.checkLoginStatus(mContext)) {
                        return;
                    }
                    getCategoryList();
                }
            });
        }

        private void getCategoryList() {
            // The saved user is required for the user id and token below; without one, nothing is
            // sent and nothing is shown.
            if (SPManager.getStarUser() == null) {
                return;
            }
            GetCategoryReq getCategoryReq = new GetCategoryReq();
            getCategoryReq.setService_id(storeInfoBean.getService_id());
            getCategoryReq.setUser_id(SPManager.getStarUser().getUser_id());
            getCategoryReq.setToken(SPManager.getStarUser().getToken());
            // The request bean is flattened into a string map so it can be posted as form fields.
            Map<String, String> getCategoryMap = MapUtil.transBean2Map2(getCategoryReq);
            OkhttpUtil.okHttpPost("http://api.merchant.example:8080/app/app/store/getCategory.do", getCategoryMap, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                    // On transport failure the exception text is shown directly as a toast, and
                    // the popup stays closed.
                    UIUtils.showToastSafe(e.toString());
                }

                @Override
                public void onResponse(String response) {
                    // The reply is checked in stages: empty body, unparsable JSON, wrong status,
                    // then missing data. Each failed stage shows a toast and stops, so
                    // showPopCategory only runs for a complete success reply.
                    if (TextUtils.isEmpty(response)) {
                        UIUtils.showToastSafe("数据返回错误");
                        return;
                    }
                    GetCategoryResp categoryResp = GsonUtil.GsonToBean(response, GetCategoryResp.class);
                    if (categoryResp == null) {
                        UIUtils.showToastSafe("数据返回错误");
                        return;
                    }
                    // Only a status string equal to "10001" counts as success. Any other status
                    // shows the server's message when it is non-empty, or the generic error text
                    // otherwise.
                    if (!StringUtils.equals("10001", categoryResp.getStatus())) {
                        UIUtils.showToastSafe(StringUtils.isEmpty(categoryResp.getMessage()) ?
                                "数据返回错误" : categoryResp.getMessage());
                        return;
                    }
                    GetCategoryResp.DataBean categoryRespData = categoryResp.getData();
                    if (categoryRespData == null) {
                        UIUtils.showToastSafe("数据返回错误");
                        return;
                    }
                    List<GetCategoryResp.DataBean.CategoryListBean> categoryList = categoryRespData.getCategoryList();
                    // The category list is passed on unchecked, so a null or empty list still
                    // opens the popup.
                    showPopCategory(categoryList);
                }
            });
        }

        private void showPopCategory(List<GetCategoryResp.DataBean.CategoryListBean> categoryList) {
            if (popAddShop == null) {
                popAddShop = new PopAddShopCart(mContext);
            }
            // If the popup is already open, this reply is discarded rather than overwriting what
            // is shown.
            if (popAddShop.isShowing()) {
                return;
            }
            // Fills the popup from this row's bound bean. The fourth argument is always an empty
            // string and the last is always 0.
            popAddShop.setData(categoryList, storeInfoBean.getStore_id(), storeInfoBean.getService_id(),
                    "", storeInfoBean.getService_name(), storeInfoBean.getImage(), storeInfoBean.getPrice(), 0);
            popAddShop.showPopupWindow();
        }

    }

}
