/*
 * Shows the signed-in user's cart as a flat list of service items grouped by store. The user can
 * tick single items, whole stores or everything, then either check out or delete the ticked items.
 * getShopCarList posts the user id and token, flattens each store's services into serviceItems
 * with all selection flags cleared, and passes that list to ShopCarAdapter. The adapter's select,
 * store-select, count-change and delete callbacks change that same list, then getAmountAndTotal
 * recomputes amount and totalCount from the checked items. isEdit decides whether the bottom
 * button deletes or creates an order, and a successful delete reloads the cart.
 */
package com.star.merchant.car;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.star.merchant.car.adapter.ShopCarAdapter;
import com.star.merchant.car.net.DeleteShopCarReq;
import com.star.merchant.car.net.DeleteShopCarResp;
import com.star.merchant.car.net.GetShopCarReq;
import com.star.merchant.car.net.GetShopCarResp;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.utils.GsonUtil;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.login.net.StarUserInfo;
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

public class ShopCarFragment extends BaseFragment implements View.OnClickListener, ShopCarAdapter.OnItemSelectListener, ShopCarAdapter.OnStoreSelectListener
        ,ShopCarAdapter.OnItemChangeListener{

    private RecyclerView rv_shop_card;
    private TextView tv_all;
    private TextView tv_amount;
    private TextView tv_recharge;
    private TextView tv_edit;

    private StarUserInfo starUser;
    private Activity activity;
    private StateFrameLayout sf_complaints;
    private ShopCarAdapter shopCarAdapter;

    /**
     * Single shared list that adapter callback positions index into; every selection, count
     * change, total and delete request reads from it.
     */
    private ArrayList<ServiceItem> serviceItems = new ArrayList<>();//购物车商品列表
    private SmartRefreshLayout refreshLayout;
    private LinearLayout rl_bottom;
    /**
     * Toggled by the edit button; when true the bottom button deletes the checked items instead of
     * checking out.
     */
    private boolean isEdit = false;
    /**
     * Derived values, rebuilt from the checked items by getAmountAndTotal; totalCount also gates
     * the bottom button and supplies the count shown in the batch delete dialog title.
     */
    private double amount;
    private int totalCount;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        starUser = SPManager.getStarUser();
        // The cast throws ClassCastException if the host context is not an Activity; provideLayout
        // inflates with this reference.
        this.activity = (Activity) context;
    }

    @Override
    protected View provideLayout() {
        return UIUtils.inflate(activity, R.layout.fragment_shop_card);
    }

    @Override
    protected void initArgs() {
    }

    @Override
    protected void initViews(View view) {
        rv_shop_card = view.findViewById(R.id.rv_shop_card);
        tv_all = view.findViewById(R.id.tv_all);
        tv_amount = view.findViewById(R.id.tv_amount);
        tv_recharge = view.findViewById(R.id.tv_recharge);
        tv_edit = view.findViewById(R.id.tv_edit);
        sf_complaints = view.findViewById(R.id.sf_content);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rl_bottom = view.findViewById(R.id.rl_bottom);
        tv_all.setOnClickListener(this);
        tv_recharge.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The adapter must exist before the first load, because the response handler hands the
        // parsed list to shopCarAdapter.
        initRecycle();
        initRefresh();
        initData();
    }

    private void initRecycle() {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // The adapter is only created once, so a re-created view reuses it and the listeners below
        // are registered on it again.
        if (null == shopCarAdapter)
            shopCarAdapter = new ShopCarAdapter(mContext, inflater);
        rv_shop_card.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rv_shop_card.setItemAnimator(new DefaultItemAnimator());
        rv_shop_card.setAdapter(shopCarAdapter);
        // A per-row delete opens the confirmation with that one item, so deleteShopCar sends only
        // its ids.
        shopCarAdapter.setOnItemDeleteListener(new ShopCarAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(ServiceItem serviceItem) {
                if (serviceItem != null) {
                    showDeleteDialog(serviceItem);
                }
            }
        });
        shopCarAdapter.setOnItemSelectListener(this);
        shopCarAdapter.setOnStoreSelectListener(this);
        shopCarAdapter.setOnItemChangeListener(this);
    }

    private void initRefresh() {
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // The header is closed right away, before the request returns; the list itself updates
            // only when the response arrives.
            refreshLayout.finishRefresh();
            //获取购物车列表
            getShopCarList();
        });
    }

    private void initData() {
        //获取购物车列表
        getShopCarList();
    }

    private void getShopCarList() {
        // With no stored user no request is made and the current list and totals stay as they are.
        if (SPManager.getStarUser() == null)
            return;
        GetShopCarReq getShopCarReq = new GetShopCarReq();
        getShopCarReq.setUser_id(SPManager.getStarUser().getUser_id());
        getShopCarReq.setToken(SPManager.getStarUser().getToken());
        // The request object is turned into a form field map for the POST.
        Map<String, String> getShopCarMap = MapUtil.obj2Map(getShopCarReq);

        OkhttpUtil.okHttpPost("http://api.shop.example:8080/app/app/shopcar/getShopcar", getShopCarMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                UIUtils.showToastSafe(e.toString());
            }

            @Override
            public void onResponse(String response) {
                // An empty body, an unparsable body, a null data block or a non-success status all
                // end on the empty state, each with a toast.
                if (TextUtils.isEmpty(response)) {
                    UIUtils.showToastSafe("数据返回错误");
                    sf_complaints.showState(StateFrameLayout.STATE_EMPTY);
                    return;
                }
                GetShopCarResp getShopCarResp = GsonUtil.GsonToBean(response, GetShopCarResp.class);
                if (getShopCarResp == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    sf_complaints.showState(StateFrameLayout.STATE_EMPTY);
                    return;
                }
                // Only a status equal to the string "10001" reads the data; any other status shows
                // the server's message, or generic text when it is empty.
                if (StringUtils.equals("10001", getShopCarResp.getStatus())) {

                    GetShopCarResp.DataBean data = getShopCarResp.getData();
                    if (data == null) {
                        UIUtils.showToastSafe("数据返回错误");
                        shopCarAdapter.setEmpty();
                        sf_complaints.showState(StateFrameLayout.STATE_EMPTY);
                        return;
                    }
                    List<GetShopCarResp.DataBean.ListBean> list = data.getList();

                    // An empty cart hides the bottom bar holding the select-all, total and action
                    // controls, and clears the adapter.
                    if (ListUtils.isEmpty(list)) {
                        UIUtils.showToastSafe("暂无数据");
                        rl_bottom.setVisibility(View.GONE);
                        shopCarAdapter.setEmpty();
                        sf_complaints.showState(StateFrameLayout.STATE_EMPTY);
                        return;
                    }

                    rl_bottom.setVisibility(View.VISIBLE);

                    // The list is rebuilt from scratch on every load, so earlier selections and
                    // count edits are dropped.
                    if (serviceItems == null) {
                        serviceItems = new ArrayList<>();
                    } else {
                        serviceItems.clear();
                    }
                    // Flattens stores into rows, e.g. store A with two services and store B with
                    // one gives three items, each carrying its store id and name; null stores and
                    // stores with an empty service list add nothing.
                    for (GetShopCarResp.DataBean.ListBean listBean : list) {
                        if (listBean == null) {
                            continue;
                        }
                        List<GetShopCarResp.DataBean.ListBean.ServiceBean> service = listBean.getService();
                        if (ListUtils.isEmpty(service)) {
                            continue;
                        }
                        for (GetShopCarResp.DataBean.ListBean.ServiceBean serviceBean : service) {
                            ServiceItem serviceItem = new ServiceItem();
                            serviceItem.setStore_id(listBean.getStore_id());
                            serviceItem.setStore_name(listBean.getStore_name());
                            serviceItem.setService_id(serviceBean.getService_id());
                            serviceItem.setService_image(serviceBean.getService_image());
                            serviceItem.setService_name(serviceBean.getService_name());
                            serviceItem.setService_category(serviceBean.getService_type());
                            // The count is stored as a string; getAmountAndTotal parses it back
                            // with Integer.valueOf.
                            serviceItem.setCount("" + serviceBean.getCount());
                            serviceItem.setService_price(serviceBean.getService_price());
                            serviceItem.setService_type_id(serviceBean.getService_type_id());
                            serviceItem.setChecked(false);
                            serviceItem.setAllChecked(false);
                            serviceItems.add(serviceItem);
                        }

                    }
                    if (shopCarAdapter != null) {
                        shopCarAdapter.setShopCarList(serviceItems);
                        // 重新加载后没有选中的商品，合计归零
                        amount = 0;
                        totalCount = 0;
                        tv_amount.setText(String.valueOf(0));
                        tv_recharge.setText("结算("+0+")");
                        // The select-all icon is reset as well, since no item is checked after a
                        // reload.
                        tv_all.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_un_selected,0,0,0);
                        sf_complaints.showState(StateFrameLayout.STATE_CONTENT);
                    }
                } else {
                    UIUtils.showToastSafe(StringUtils.isEmpty(getShopCarResp.getMessage()) ? "数据返回错误" : getShopCarResp.getMessage());
                    sf_complaints.showState(StateFrameLayout.STATE_EMPTY);
                }
            }
        });
    }

    /**
     * 服务数量改变的回调
     * @param position 下标
     * @param count 数量
     */
    @Override
    public void onItemChange(int position, int count) {
        // Ignores positions past the end of the list; selection flags are unchanged, so a new
        // count only changes the totals if the item is checked.
        if (ListUtils.isEmpty(serviceItems))
            return;
        if (position > serviceItems.size() - 1)
            return;
        ServiceItem serviceItem = serviceItems.get(position);
        serviceItem.setCount(String.valueOf(count));
        //计算价格
        getAmountAndTotal();
    }

    /**
     * 全选店铺内的商品
     * @param position 选中拿的下标
     * @param isSelected 选择状态
     */
    @Override
    public void onStoreSelect(int position, boolean isSelected) {
        if (ListUtils.isEmpty(serviceItems))
            return;
        if (position > serviceItems.size() - 1)
            return;
        // Every item whose store id matches the tapped item's store takes the new checked state,
        // e.g. tapping a row of store A checks all of A's rows and leaves B's rows alone.
        for (ServiceItem serviceItem : serviceItems) {
            if (StringUtils.equals(serviceItem.getStore_id(),serviceItems.get(position).getStore_id())){
                serviceItem.setChecked(isSelected);
            }
        }
        // Only the tapped row's store-wide flag is set here; other rows of the same store keep
        // their previous allChecked value.
        serviceItems.get(position).setAllChecked(isSelected);
        shopCarAdapter.setShopCarList(serviceItems);
        setRvPosition(position);
        // The select-all icon shows selected only when every item in the whole cart is checked.
        tv_all.setCompoundDrawablesWithIntrinsicBounds(checkAllSelected() ? R.drawable.item_selected : R.drawable.item_un_selected,0,0,0);
        //计算价格
        getAmountAndTotal();
    }

    /**
     * 选择店铺内的商品的回调
     * @param position 下标
     * @param isSelected 选择状态
     */
    @Override
    public void onItemSelect(int position, boolean isSelected) {
        if (ListUtils.isEmpty(serviceItems))
            return;
        if (position > serviceItems.size() - 1)
            return;
        serviceItems.get(position).setChecked(isSelected);
        String store_id = serviceItems.get(position).getStore_id();
        // After one item changes, the store-wide flag is recomputed for every row in that store,
        // e.g. with items 1 and 2 in a store, checking 1 while 2 is unchecked gives false, and
        // then checking 2 gives true for both.
        boolean allIsChecked = setAllIsChecked(store_id);
        for (ServiceItem serviceItem : serviceItems) {
            if (StringUtils.equals(store_id,serviceItem.getStore_id())){
                serviceItem.setAllChecked(allIsChecked);
            }
        }
        shopCarAdapter.setShopCarList(serviceItems);
        setRvPosition(position);
        tv_all.setCompoundDrawablesWithIntrinsicBounds(checkAllSelected() ? R.drawable.item_selected : R.drawable.item_un_selected,0,0,0);
        //计算价格
        getAmountAndTotal();

    }

    /**
     * 判断选择店铺商品的全选状态
     * @param store_id 店铺id
     * @return 是否全选
     */
    private boolean setAllIsChecked(String store_id) {
        // Returns false at the first unchecked item of the store; a store with no unchecked items,
        // or no matching items, yields true.
        for (ServiceItem serviceItem : serviceItems) {
            if (StringUtils.equals(store_id, serviceItem.getStore_id())) {
                if (!serviceItem.isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 重新更新下标
     * @param position 下标
     */
    private void setRvPosition(int position) {

    }

    /**
     * 计算当前选择的商品的总价和总数
     */
    private void getAmountAndTotal() {
        // Totals start from zero on every call, so the result depends only on the current checked
        // items, never on earlier sums.
        amount =0;
        totalCount = 0;
        for (ServiceItem serviceItem : serviceItems) {
            if (serviceItem == null)
                continue;
            if (!serviceItem.isChecked()) {
                continue;
            }
            String s = serviceItem.getCount();
            Integer integer = Integer.valueOf(s);
            totalCount += integer;
            String service_price = serviceItem.getService_price();

            Double aDouble;
            if (StringUtils.isEmpty(service_price)){
                aDouble = 0.0;
            }else {
                aDouble = Double.valueOf(service_price);
            }
            // Example: checked items with count 2 at price "10.5" and count 1 at an empty price
            // give totalCount 3 and amount 21.0; an empty price counts as zero but its quantity
            // still counts.
            amount += (integer * aDouble);
        }
        // String.valueOf of a double, so a whole amount shows with a trailing ".0".
        tv_amount.setText(String.valueOf(amount));
        // In edit mode the button label has no count; otherwise it shows the checked quantity.
        if (isEdit){
            tv_recharge.setText("删除");
        }else {
            tv_recharge.setText("结算("+totalCount+")");
        }
        // The button's selected state is on only while at least one unit is checked.
        if (totalCount == 0) {
            tv_recharge.setSelected(false);
        } else {
            tv_recharge.setSelected(true);
        }
    }

    /**
     * 检查商品是否全部选中
     * @return 是否全部选中
     */
    private boolean checkAllSelected() {
        // Returns true for an empty list, which is why the select-all click checks for an empty
        // list before calling it.
        for (ServiceItem serviceItem : serviceItems) {
            if (!serviceItem.isChecked()) {
                return false;
            }
        }
        return true;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all://全选
                if (ListUtils.isEmpty(serviceItems))
                    return;
                // Toggles: if every item is checked all are cleared, otherwise all are checked,
                // e.g. two of three checked becomes three of three.
                if (checkAllSelected()) {
                    tv_all.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_un_selected,0,0,0);
                    setAllSelected(false);
                } else {
                    tv_all.setCompoundDrawablesWithIntrinsicBounds(R.drawable.item_selected,0,0,0);
                    setAllSelected(true);
                }
                break;
            case R.id.tv_edit://编辑
                // Switching mode does not recompute totals; leaving edit mode restores the label
                // from the last computed totalCount.
                isEdit = !isEdit;
                if (isEdit) {
                    tv_edit.setText("完成");
                    tv_recharge.setText("删除");
                }else {
                    tv_edit.setText("编辑");
                    tv_recharge.setText("结算("+totalCount+")");
                }
                break;
            case R.id.tv_recharge://删除或结算
                // Both checkout and batch delete need totalCount above zero, which also blocks a
                // selection whose counts are all zero.
                if (totalCount==0){
                    UIUtils.showToastSafe("请选择商品");
                    return;
                }
                if (isEdit){
                    // Passing null makes the dialog and deleteShopCar act on every checked item
                    // rather than one row.
                    showDeleteDialog(null);
                }else {
                    createOrder();
                }


                break;
        }
    }

    /**
     * 去支付
     */
    private void createOrder() {

        // Passes a new list holding the currently checked items, in cart order.
        ActivityJumpUtil.jumpToCreateOrder(getActivity(), getCurrentSelectService());
    }

    /**
     * @param serviceItem null-批量删除 不为null单个删除
     */
    private void showDeleteDialog(ServiceItem serviceItem) {
        final MaterialDialog dialog = new MaterialDialog(mContext);
        // A single delete gets a fixed title, while a batch delete puts the current totalCount
        // into the title.
        if (serviceItem!= null)
            dialog.setTitle("确定要删除这个宝贝？");
        else
            dialog.setTitle("确定要删除这"+totalCount+"个宝贝？");
        dialog.setMessage("");
        dialog.setPositiveButtonBackground(Color.parseColor("#FF5000"));
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The delete request is only sent on confirm; the dialog is dismissed first, so
                // cancel sends nothing.
                deleteShopCar(serviceItem);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Without a stored user nothing is sent, matching the check in getShopCarList.
     */
    private void deleteShopCar(ServiceItem serviceItem) {
        if (SPManager.getStarUser() == null)
            return;

        DeleteShopCarReq deleteShopCarReq = new DeleteShopCarReq();
        deleteShopCarReq.setUser_id(SPManager.getStarUser().getUser_id());
        deleteShopCarReq.setToken(SPManager.getStarUser().getToken());
        List<DeleteShopCarReq.Service> deleteService = new ArrayList<>();
        // Each entry carries both the service id and the service type id taken from the cart row.
        if (serviceItem != null){
            DeleteShopCarReq.Service service = new DeleteShopCarReq.Service();
            service.setService_id(serviceItem.getService_id());
            service.setService_type_id(serviceItem.getService_type_id());
            deleteService.add(service);
        }else {
            List<ServiceItem> currentSelectService = getCurrentSelectService();
            for (ServiceItem item : currentSelectService) {
                DeleteShopCarReq.Service service = new DeleteShopCarReq.Service();
                service.setService_id(item.getService_id());
                service.setService_type_id(item.getService_type_id());
                deleteService.add(service);
            }
        }
        // The service list travels as one JSON string field inside the form map, not as separate
        // form fields.
        String deleteServiceStr = GsonUtil.GsonString(deleteService);
        deleteShopCarReq.setServiceList(deleteServiceStr);
        Map<String, String> deleteServiceMap = MapUtil.obj2Map(deleteShopCarReq);

        OkhttpUtil.okHttpPost("http://api.shop.example:8080/app/app/shopcar/delShopcar.do", deleteServiceMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                UIUtils.showToastSafe(e.toString());
            }

            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                DeleteShopCarResp deleteShopCarResp = GsonUtil.GsonToBean(response, DeleteShopCarResp.class);
                if (deleteShopCarResp == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                if (StringUtils.equals("10001", deleteShopCarResp.getStatus())) {
                    UIUtils.showToastSafe("删除成功");
                    // A successful delete reloads the cart, which also clears every selection and
                    // resets the totals to zero.
                    getShopCarList();

                } else {
                    UIUtils.showToastSafe(StringUtils.isEmpty(deleteShopCarResp.getMessage()) ? "数据返回错误" : deleteShopCarResp.getMessage());
                }
            }
        });
    }

    /**
     * 全选
     * @param isAllSelected 是否全部选中
     */
    private void setAllSelected(boolean isAllSelected) {
        // Both flags are set on every row, so store headers and items agree, then the adapter gets
        // the list and the totals are recomputed.
        for (ServiceItem serviceItem : serviceItems) {
            serviceItem.setChecked(isAllSelected);
            serviceItem.setAllChecked(isAllSelected);
        }
        shopCarAdapter.setShopCarList(serviceItems);
        getAmountAndTotal();
    }


    /**
     * Collects checked items in list order; used both for order creation and for batch delete.
     */
    private List<ServiceItem> getCurrentSelectService() {
        List<ServiceItem> serviceList = new ArrayList<>();
        for (ServiceItem serviceItem : serviceItems) {
            if (serviceItem.isChecked()){
                serviceList.add(serviceItem);
            }
        }
        return serviceList;
    }

}
