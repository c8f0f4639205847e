/*
 * Shows a popup for choosing a category and quantity of one service from one store, then either
 * saving it to the cart on the server or passing it on to order creation. The caller supplies the
 * service fields and category list through setData, which binds the views and fills them. The
 * adapter reports a picked category back through onSelected, which updates currentIndex and the
 * shown price. The confirm click reads num, currentIndex and mType together: type 0 posts a save
 * request and dismisses only on a successful reply, while type 1 builds a one-item list, starts
 * order creation and dismisses at once.
 */
package com.star.merchant.home.pop;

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
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.ui.popwindow.BasePopupWindow;
import com.star.merchant.common.utils.GsonUtil;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.home.adapter.CategoryAdapter;
import com.star.merchant.home.manager.AutoLineFeedLayoutManager;
import com.star.merchant.home.net.GetCategoryResp;
import com.star.merchant.home.net.SaveShopCarReq;
import com.star.merchant.home.net.SaveShopCarResp;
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

public class PopAddShopCart extends BasePopupWindow implements View.OnClickListener, CategoryAdapter.OnCurrentListener {

   /**
    * Category options for the service; currentIndex indexes into this list, and when the list is
    * non-empty the selected entry's price replaces the plain price field.
    */
   private List<GetCategoryResp.DataBean.CategoryListBean> mCategoryList = new ArrayList<>();
   private Context mActivity;
   /**
    * Chooses the confirm action: 0 saves to the cart, 1 goes to order creation, and any other
    * value only shows an error toast.
    */
   private int mType = 0;
   private ImageView iv_service;
   private TextView tv_service_name;
   private TextView tv_service_price;
   private RecyclerView rv_service_category;
   private TextView tv_service_del;
   private TextView tv_service_count;
   private TextView tv_service_add;
   /**
    * Quantity shown in tv_service_count; it starts at 1 and the minus button never takes it below
    * 1.
    */
   private int num = 1;

   private TextView tv_sure;
   private CategoryAdapter categoryAdapter;

   private String store_id;
   private String service_id;
   private String store_name;
   private String service_name;
   private String logo;
   private String price;
   /**
    * Position of the selected category in mCategoryList, set by onSelected; it starts at the first
    * entry.
    */
   private int currentIndex = 0;
   private View popupView;

   public PopAddShopCart(Context activity) {
      super(activity);
      mActivity = activity;
   }

   /**
    * Stores every field before binding because bindEvent and initData read them straight away; if
    * the popup view does not exist yet, the data is stored but nothing is bound.
    */
   public void setData(List<GetCategoryResp.DataBean.CategoryListBean> categoryListBeen, String store_id, String service_id, String store_name, String service_name, String logo, String price, int type) {
      this.mCategoryList = categoryListBeen;
      this.store_id = store_id;
      this.service_id = service_id;
      this.store_name = store_name;
      this.service_name = service_name;
      this.logo = logo;
      this.price = price;
      this.mType = type;
      bindEvent();
   }

   @Override
   public View onCreatePopupView() {
      popupView = UIUtils.inflate(R.layout.pop_add_shop_card);
      return popupView;
   }

   @Override
   public View initAnimaView() {
      return popupView.findViewById(R.id.popup_anima);
   }

   @Override
   protected Animation initShowAnimation() {
      return getTranslateAnimation(500, 0, 300);
   }

   @Override
   public View getClickToDismissView() {
      return popupView.findViewById(R.id.click_to_dismiss);
   }

   private void bindEvent() {
      // Guards against the view not being inflated yet; on that path no listeners or data are set.
      if (null != popupView) {
         iv_service = (ImageView) popupView.findViewById(R.id.iv_service);
         tv_service_name = (TextView) popupView.findViewById(R.id.tv_service_name);
         tv_service_price = (TextView) popupView.findViewById(R.id.tv_service_price);
         rv_service_category = (RecyclerView) popupView.findViewById(R.id.rv_service_category);

         tv_service_del = (TextView) popupView.findViewById(R.id.tv_service_del);
         tv_service_count = (TextView) popupView.findViewById(R.id.tv_service_count);
         tv_service_add = (TextView) popupView.findViewById(R.id.tv_service_add);
         tv_sure = (TextView) popupView.findViewById(R.id.tv_sure);

         tv_service_del.setOnClickListener(this);
         tv_service_add.setOnClickListener(this);
         tv_sure.setOnClickListener(this);
         popupView.findViewById(R.id.iv_close).setOnClickListener(this);

         // initRecycle must run first because initData hands the list to categoryAdapter, which
         // initRecycle creates.
         initRecycle();
         initData();


      }
   }

   private void initData() {

      Glide.with(mActivity).load(logo).into(iv_service);
      tv_service_name.setText(service_name);
      tv_service_count.setText(String.valueOf(num));
      // The plain price is shown first and is replaced just below by the selected category's price
      // whenever categories exist.
      tv_service_price.setText(price);
      if (!ListUtils.isEmpty(mCategoryList)) {
         categoryAdapter.setCategories(mCategoryList, currentIndex);
         tv_service_price.setText(mCategoryList.get(currentIndex).getPrice());
      }

   }

   private void initRecycle() {
      LayoutInflater inflater = LayoutInflater.from(mActivity);
      // Reuses the existing adapter on later setData calls rather than creating a new one.
      if (categoryAdapter == null) {
         categoryAdapter = new CategoryAdapter(mActivity, inflater);
      }
      rv_service_category.setLayoutManager(new AutoLineFeedLayoutManager());
      rv_service_category.setItemAnimator(new DefaultItemAnimator());

      categoryAdapter.setOnCurrentListener(this);

      rv_service_category.setAdapter(categoryAdapter);

   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.iv_close:
            dismiss();
            break;
         case R.id.tv_service_add:
            // No upper bound is applied; each press adds one.
            num++;
            tv_service_count.setText(String.valueOf(num));
            break;
         case R.id.tv_service_del:
            // Lower limit: at num 1 a press shows a toast and leaves the count at 1, whereas at
            // num 3 it becomes 2.
            if (num == 1) {
               UIUtils.showToastSafe("已是最小购买数量～");
               return;
            }
            num--;
            tv_service_count.setText(String.valueOf(num));
            break;
         case R.id.tv_sure:
            // Rejects a non-positive count or a negative index before acting.
            if (num <= 0 || currentIndex < 0) {
               UIUtils.showToastSafe("参数错误");
               return;
            }
            //类型0加入购物车，类型1直接下单
            if (mType == 0) {
               addShoppingCar();
            } else if (mType == 1) {
               toCreateOrder();
               // Dismisses right after starting order creation, whereas the cart path waits for
               // the server reply before dismissing.
               dismiss();
            } else {
               UIUtils.showToastSafe("参数错误");
            }

            break;
      }
   }

   /**
    * Builds one ServiceItem from the stored fields and the chosen category, then hands the
    * one-item list to order creation.
    */
   private void toCreateOrder() {
      List<ServiceItem> serviceItems = new ArrayList<>();

      ServiceItem serviceItem = new ServiceItem();

      serviceItem.setService_id(service_id);
      serviceItem.setStore_id(store_id);
      serviceItem.setService_name(service_name);
      serviceItem.setService_image(logo);
      serviceItem.setStore_name(store_name);
      // With categories, the type id, price and category name come from the selected entry;
      // without them, or with a null entry, only the plain price is set and the type id and
      // category stay unset.
      if (!ListUtils.isEmpty(mCategoryList)) {
         GetCategoryResp.DataBean.CategoryListBean categoryListBean = mCategoryList.get(currentIndex);
         if (categoryListBean != null) {
            serviceItem.setService_type_id(String.valueOf(categoryListBean.getService_type_id()));
            serviceItem.setService_price(String.valueOf(categoryListBean.getPrice()));
            serviceItem.setService_category(categoryListBean.getName());
         } else {
            serviceItem.setService_price(String.valueOf(price));
         }
      } else {
         serviceItem.setService_price(String.valueOf(price));
      }
      serviceItem.setCount(String.valueOf(num));

      serviceItems.add(serviceItem);

      ActivityJumpUtil.jumpToCreateOrder(mActivity, serviceItems);

   }

   private void addShoppingCar() {
      // With no stored user the method returns silently, sending no request and showing no toast.
      if (null == SPManager.getStarUser()) {
         return;
      }

      SaveShopCarReq saveShopCarReq = new SaveShopCarReq();

      saveShopCarReq.setUser_id(SPManager.getStarUser().getUser_id());
      saveShopCarReq.setToken(SPManager.getStarUser().getToken());

      saveShopCarReq.setStore_id(store_id);
      saveShopCarReq.setService_id(service_id);
      saveShopCarReq.setCount(String.valueOf(num));
      // The type id comes from the selected category; with an empty list it is sent as an empty
      // string, and with a null entry it is left unset.
      if (!ListUtils.isEmpty(mCategoryList)) {
         GetCategoryResp.DataBean.CategoryListBean categoryListBean = mCategoryList.get(currentIndex);
         if (categoryListBean != null) {
            saveShopCarReq.setService_type_id(categoryListBean.getService_type_id());
         }
      } else {
         saveShopCarReq.setService_type_id("");
      }

      // Flattens the request bean into a string map for the form post.
      Map<String, String> saveShopReqMap = MapUtil.transBean2Map2(saveShopCarReq);
      OkhttpUtil.okHttpPost("http://www.merchant-api.example:8080/app/app/shopcar/saveShopcar.do", saveShopReqMap, new CallBackUtil.CallBackString() {
         @Override
         public void onFailure(Call call, Exception e) {
            // The failure toast shows the exception text, and the popup stays open.
            UIUtils.showToastSafe(e.toString());
         }

         @Override
         public void onResponse(String response) {
            if (TextUtils.isEmpty(response)) {
               UIUtils.showToastSafe("数据返回错误");
               return;
            }
            SaveShopCarResp saveShopCarResp = GsonUtil.GsonToBean(response, SaveShopCarResp.class);
            if (saveShopCarResp == null) {
               UIUtils.showToastSafe("数据返回错误");
               return;
            }
            // Only a status equal to "10001" counts as success; otherwise the server message is
            // shown, or a generic error toast if the message is empty.
            if (!StringUtils.equals("10001", saveShopCarResp.getStatus())) {
               UIUtils.showToastSafe(StringUtils.isEmpty(saveShopCarResp.getMessage()) ? "数据返回错误" : saveShopCarResp.getMessage());
               return;
            }

            UIUtils.showToastSafe("添加购物车成功～");
            // The cart path dismisses only here, after a successful reply.
            dismiss();
         }
      });


   }

   @Override
   public void onSelected(int position) {
      currentIndex = position;

      GetCategoryResp.DataBean.CategoryListBean categoryListBean = mCategoryList.get(position);
      if (categoryListBean != null) {
         tv_service_price.setText(categoryListBean.getPrice());
      }


   }
}
