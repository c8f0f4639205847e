/*
 * Pop-up for choosing a goods specification and a quantity, then either adding the choice to the
 * shopping cart or going straight to order creation. Callers pass the spec list and service
 * details through setData, which binds them into the inflated views. The selected spec index and
 * the count live in fields that the adapter callback, the plus and minus buttons and the confirm
 * button all read. Wherever a spec list is present, the selected spec's price replaces the base
 * price, both on screen and in the order item. A cart add is a network post that closes the pop-up
 * only on success, while buying now closes it at once.
 */
package com.star.merchant.home.cart;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.popup.BasePopup;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.home.adapter.CategoryAdapter;
import com.star.merchant.home.manager.AutoLineFeedLayoutManager;
import com.star.merchant.home.net.GetCategoryResp;
import com.star.merchant.home.net.SaveShopCarReq;
import com.star.merchant.home.net.SaveShopCarResp;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.order.net.ServiceItem;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Description: 商品规格选择弹窗
 */
public class CategoryDialog extends BasePopup implements View.OnClickListener,
        CategoryAdapter.OnCurrentListener {

    /**
     * Inflated in createPopupView; every view lookup in this class goes through it.
     */
    private View rootView;

    private ImageView serviceImage;
    private TextView serviceNameText;
    private TextView servicePriceText;
    private RecyclerView categoryRecycler;

    private TextView delButton;
    private TextView countText;
    private TextView addButton;
    private TextView sureButton;

    private CategoryAdapter categoryAdapter;

    private Context context;

    private String storeId;
    private String serviceId;
    private String storeName;
    private String serviceName;
    private String serviceImageUrl;
    private String servicePrice;
    /**
     * Replaced by setData; starts empty so a dialog without data shows no specs.
     */
    private List<GetCategoryResp.DataBean.CategoryListBean> categoryList = new ArrayList<>();

    private int actionType = 0;//0.加入购物车 1.立即购买

    /**
     * Quantity to buy. The buttons never take it below 1, and setData does not reset it, so it
     * carries over when the dialog is reused.
     */
    private int count = 1;
    //当前选择的规格索引值
    private int selectedIndex = 0;

    public CategoryDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Binding happens only once the popup view exists; while rootView is null this call just
     * stores the values.
     */
    public void setData(List<GetCategoryResp.DataBean.CategoryListBean> categoryList,
                        String storeId, String serviceId,
                        String storeName, String serviceName,
                        String serviceImageUrl,
                        String servicePrice, int actionType) {
        this.categoryList = categoryList;
        // The selection survives a repeat call for the same service but goes back to the first
        // spec when the service id changes.
        if (!StringUtils.isEqual(this.serviceId, serviceId)) {
            this.selectedIndex = 0;
        }
        this.storeId = storeId;
        this.serviceId = serviceId;
        this.storeName = storeName;
        this.serviceName = serviceName;
        this.serviceImageUrl = serviceImageUrl;
        this.servicePrice = servicePrice;
        this.actionType = actionType;
        bindViews();
    }

    @Override
    public View createPopupView() {
        // rootView keeps the inflated layout for the lookups in bindViews and the animation and
        // dismiss getters.
        rootView = ToastUtils.inflate(R.layout.pop_add_shop_card);
        return rootView;
    }

    @Override
    public View getAnimaView() {
        return rootView.findViewById(R.id.popup_anima);
    }


    @Override
    protected Animation createShowAnimation() {
        return buildAnimation(500, 0, 300);
    }

    @Override
    public View getDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    private void bindViews() {
        // View lookups and listener setup run again on every setData call; the adapter itself is
        // created only once.
        if (rootView != null) {
            serviceImage = rootView.findViewById(R.id.iv_service);
            serviceNameText = rootView.findViewById(R.id.tv_service_name);
            servicePriceText = rootView.findViewById(R.id.tv_service_price);
            categoryRecycler = rootView.findViewById(R.id.rv_service_category);
            delButton = rootView.findViewById(R.id.tv_service_del);
            countText = rootView.findViewById(R.id.tv_service_count);
            addButton = rootView.findViewById(R.id.tv_service_add);
            sureButton = rootView.findViewById(R.id.tv_sure);
            delButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
            sureButton.setOnClickListener(this);
            rootView.findViewById(R.id.iv_close).setOnClickListener(this);
            initCategoryList();
            refreshView();
        }
    }

    private void refreshView() {
        Glide.with(context).load(serviceImageUrl).into(serviceImage);
        serviceNameText.setText(serviceName);
        countText.setText(String.valueOf(count));
        servicePriceText.setText(servicePrice);
        // With specs, the adapter marks selectedIndex and the price text switches to that spec's
        // price; for example, selectedIndex 1 over three specs shows the second spec's price.
        // Without specs the adapter gets an empty list and the base servicePrice stays.
        if (!ListUtils.isEmpty(categoryList)) {
            categoryAdapter.setCategories(categoryList, selectedIndex);
            //显示当前规格的价格
            servicePriceText.setText(categoryList.get(selectedIndex).getPrice());
        } else {
            categoryAdapter.setCategories(new ArrayList<>(), selectedIndex);
        }
    }

    private void initCategoryList() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Created once and reused on later setData calls.
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryAdapter(context, inflater);
        }
        categoryRecycler.setLayoutManager(new AutoLineFeedLayoutManager());
        categoryRecycler.setItemAnimator(new DefaultItemAnimator());
        // Spec taps come back to this dialog through onSelected.
        categoryAdapter.setOnCurrentListener(this);
        categoryRecycler.setAdapter(categoryAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                close();
                break;
            case R.id.tv_service_del:
                // The minus button stops at 1 with a toast, so count cannot reach 0 this way.
                if (count == 1) {
                    ToastUtils.showToast("已是最小购买数量～");
                    return;
                }
                count--;
                countText.setText(String.valueOf(count));
                break;
            case R.id.tv_service_add:
                // This class sets no upper limit on the count.
                count++;
                countText.setText(String.valueOf(count));
                break;
            case R.id.tv_sure:
                // Rejects a count or an index outside the valid range before either action runs.
                if (count <= 0 || selectedIndex < 0) {
                    ToastUtils.showToast("参数错误");
                    return;
                }
                // A cart add closes the pop-up only after the server confirms, while buying now
                // opens the order screen and closes straight away.
                if (actionType == 0) {
                    addToShopCart();
                } else if (actionType == 1) {
                    buyNow();
                    close();
                } else {
                    ToastUtils.showToast("参数错误");
                }
                break;
        }
    }

    /**
     * 立即购买
     */
    private void buyNow() {
        // The order screen receives a one-item list built from the dialog's current fields.
        List<ServiceItem> serviceItems = new ArrayList<>();
        ServiceItem item = new ServiceItem();
        item.setService_id(serviceId);
        item.setStore_id(storeId);
        item.setService_name(serviceName);
        item.setService_image(serviceImageUrl);
        item.setStore_name(storeName);
        // With specs, the selected spec supplies type id, price and category name; with no specs
        // or a null entry, only the base price is set.
        if ((!ListUtils.isEmpty(categoryList))) {
            GetCategoryResp.DataBean.CategoryListBean serviceType
                    = categoryList.get(selectedIndex);
            if (serviceType != null) {
                item.setService_type_id(serviceType.getService_type_id() + "");
                item.setService_price(serviceType.getPrice() + "");
                item.setService_category(serviceType.getName());
            } else {
                item.setService_price(servicePrice + "");
            }
        } else {
            item.setService_price(servicePrice + "");
        }
        // Count and prices are stored as strings on the order item.
        item.setCount(String.valueOf(count));
        serviceItems.add(item);
        ActivityJumpUtil.jumpToCreateOrder(context, serviceItems);
    }

    /**
     * 添加购物车
     */
    private void addToShopCart() {
        // Returns without a toast when no user is stored.
        if (UserPrefs.getStarUserInfo() == null) {
            return;
        }
        SaveShopCarReq req = new SaveShopCarReq();

        req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());
        req.setToken(UserPrefs.getStarUserInfo().getToken());
        req.setStore_id(storeId);
        req.setService_id(serviceId);
        req.setCount(String.valueOf(count));
        // The spec type id is sent only for a non-null selected spec; with no specs it is sent as
        // an empty string.
        if ((!ListUtils.isEmpty(categoryList))) {
            GetCategoryResp.DataBean.CategoryListBean serviceType
                    = categoryList.get(selectedIndex);
            if (serviceType != null) {
                req.setService_type_id(serviceType.getService_type_id());
            }
        } else {
            req.setService_type_id("");
        }

        HttpUtils.post(
                "http://www.shop-api.example:8080/app/app/shopcar/saveShopcar.do",
                FieldMapper.getFieldValues(req),
                new HttpCallback.StringCallback() {
                    @Override
                    public void onResponse(Object o) {
                        parseSaveResult((String) o);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        ToastUtils.showToast(e.toString());
                    }

                    public void parseSaveResult(String json) {
                        // Empty body, JSON that yields no object, or a status other than 10001
                        // each end in a toast and leave the dialog open.
                        if (TextUtils.isEmpty(json)) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }
                        SaveShopCarResp resp = GsonUtils
                                .fromJson(json, SaveShopCarResp.class);
                        if (resp == null) {
                            ToastUtils.showToast("数据返回错误");
                            return;
                        }
                        if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                            ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage())
                                    ? "数据返回错误" : resp.getMessage());
                            return;
                        }
                        ToastUtils.showToast("添加购物车成功～");

                        // Closing happens only here, so on any failure the dialog stays open and
                        // the user can confirm again.
                        close();
                    }
                }
        );
    }

    @Override
    public void onSelected(int index) {
        // Stores the index that confirm reads; the price text follows the tapped spec when that
        // entry is non-null.
        this.selectedIndex = index;
        GetCategoryResp.DataBean.CategoryListBean serviceType
                = categoryList.get(index);
        if (serviceType != null) {
            servicePriceText.setText(serviceType.getPrice());
        }
    }
}
