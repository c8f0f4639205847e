/*
 * Lists a store's services, each row showing a cover, name and price. Tapping the row opens the
 * service detail; tapping the cart icon starts a category lookup. The lookup checks login, posts
 * the service and user fields to the server, and validates the JSON reply step by step. On success
 * it opens one shared CategoryDialog with the returned categories and the tapped service's data.
 * The adapter holds that dialog and reuses it across rows, and a lookup that completes while it is
 * showing is dropped.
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
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.home.cart.CategoryDialog;
import com.star.merchant.home.net.GetCategoryReq;
import com.star.merchant.home.net.GetCategoryResp;
import com.star.merchant.home.net.GetStoreInfoResp;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.CommonUtil;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ServiceAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<GetStoreInfoResp.DataBean.ServiceListBean> services = new ArrayList<>();
    private ServiceListAdapter cardFactory;
    private CategoryDialog categoryDialog;
    private LinearLayoutManager layoutManager;

    public ServiceAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        // The field is always null at this point, so each adapter creates exactly one
        // ServiceListAdapter.
        if (cardFactory == null) {
            cardFactory = new ServiceListAdapter(this.context, inflater);
        }

        layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
    }

    /**
     * Replaces the current services with a copy of the given list and redraws all rows.
     */
    public void setServices(List <GetStoreInfoResp.DataBean.ServiceListBean> services) {
        if (!ListUtils.isEmpty(this.services)) {
            this.services.clear();
        }
        this.services.addAll(services);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_store_service, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ServiceViewHolder) holder).bind(position);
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
        private LinearLayout contentLayout;
        private ImageView coverView;
        private TextView nameView;
        private TextView priceView;
        private ImageView addCarView;

        /**
         * Reassigned on every bind, so it tracks whichever service this recycled holder is showing
         * right now.
         */
        private GetStoreInfoResp.DataBean.ServiceListBean service;

        public ServiceViewHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.ll_content);
            coverView = view.findViewById(R.id.iv_store_service);
            nameView = view.findViewById(R.id.tv_service_name);
            priceView = view.findViewById(R.id.tv_price);
            addCarView = view.findViewById(R.id.iv_add_car);
        }

        public void bind(final int position) {
            service = services.get(position);
            if (service == null) {
                return;
            }

            Glide.with(context).load(service.getImage()).into(coverView);
            nameView.setText(service.getService_name());
            // The price is shown as returned, prefixed with a yuan sign, with no formatting.
            priceView.setText("¥" + service.getPrice());

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityJumpUtil.jumpToServiceDetail(context,service.getService_id());
                }
            });
            addCarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a passed login check goes on to the category request.
                    if(!CommonUtil.checkLoginStatus(context)) {
                        return;
                    }

                    requestCategories();
                }
            });
        }

        private void requestCategories() {
            // Without stored user info there is no user id or token for the request, so nothing is
            // sent.
            if(UserPrefs.getStarUserInfo() == null) {
                return;
            }

            // Captured before the async call because the service field changes if this holder is
            // rebound to another row before the reply arrives; the dialog must show the service
            // that was tapped.
            final GetStoreInfoResp.DataBean.ServiceListBean target = service;
            GetCategoryReq req = new GetCategoryReq();
            req.setService_id(target.getService_id());
            req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
            req.setToken(UserPrefs.getStarUserInfo().getToken());

            // FieldMapper flattens the request object into form fields, and HttpUtils.post sends
            // them; the callback below handles the result.
            HttpUtils.post("http://api.example:8080/app/app/store/getCategory.do",
                    FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {

                        @Override
                        public void onResponse(Object response) {
                            parseCategories((String) response);
                        }

                        @Override
                        public void onFailure(Call call, Exception exception) {
                            // Transport failures show the exception text as a toast.
                            ToastUtils.show(exception.toString());
                        }

                        public void parseCategories(String response) {
                            // The reply is checked in order: non-empty text, JSON that parses,
                            // status checked against "10001" with StringUtils.allSameNonEmpty,
                            // then non-null data. Each failed check shows an error toast and
                            // stops.
                            if(TextUtils.isEmpty(response)) {
                                ToastUtils.show("数据返回错误");
                                return;
                            }

                            GetCategoryResp getCategoryResp = GsonUtils.fromJson(response, GetCategoryResp.class);
                            if(getCategoryResp == null) {
                                ToastUtils.show("数据返回错误");
                                return;
                            }

                            if (!StringUtils.allSameNonEmpty("10001", getCategoryResp.getStatus())) {
                                // The server's own message is preferred, and a generic error text
                                // is used when it is empty.
                                ToastUtils.show(StringUtils.isEmpty(getCategoryResp.getMessage()) ? "数据返回错误" : getCategoryResp.getMessage());
                                return;
                            }

                            GetCategoryResp.DataBean dataBean = getCategoryResp.getData();
                            if (dataBean == null) {
                                ToastUtils.show("数据返回错误");
                                return;
                            }

                            // The category list goes to the dialog without an empty check.
                            List<GetCategoryResp.DataBean.CategoryListBean> categoryList = dataBean.getCategoryList();
                            showCategoryDialog(categoryList, target);
                        }
                    });
        }

        private void showCategoryDialog(List<GetCategoryResp.DataBean.CategoryListBean> categories,
                                        GetStoreInfoResp.DataBean.ServiceListBean target) {
            // Created on first use and then reused for every row of this adapter, since the field
            // belongs to the outer class.
            if (categoryDialog == null) {
                categoryDialog = new CategoryDialog(context);
            }

            // A reply that arrives while the dialog is open is ignored, so repeated taps do not
            // reset the open dialog's data.
            if (categoryDialog.isShowing()) {
                return;
            }

            // Store id, service id, name, image and price come from the tapped service; the empty
            // string and 0 are passed as they stand.
            categoryDialog.setData(categories, target.getStore_id(), target.getService_id(), "", target.getService_name(),
                    target.getImage(), target.getPrice(), 0);
            categoryDialog.show();
        }
    }
}
