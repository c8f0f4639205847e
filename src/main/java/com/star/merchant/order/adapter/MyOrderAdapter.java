/*
 * Shows a merchant's orders in a RecyclerView, one card per order. Each card has a nested list of
 * service lines, an item count, the order's money value, a status label and one action button that
 * depends on the order state. setOrderList and setEmpty replace the shared orderList and trigger a
 * full rebind, and MyHolder.setStoreData reads that list by position. Button taps lead to private
 * helpers that either open a dialog or post a request carrying the logged-in user's id and token.
 * When the response status is "10001", the helper shows a toast and calls the reload listener, so
 * refreshed orders come back through setOrderList rather than being edited in place.
 */
package com.star.merchant.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.star.merchant.car.net.UpdateShopCarReq;
import com.star.merchant.car.net.UpdateShopCarResp;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.utils.CheckUtils;
import com.star.merchant.common.utils.GsonUtil;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.okhttp.CallBackUtil;
import com.star.merchant.okhttp.OkhttpUtil;
import com.star.merchant.order.net.CancelOrderReq;
import com.star.merchant.order.net.CancelOrderResp;
import com.star.merchant.order.net.ChangeOrderPriceReq;
import com.star.merchant.order.net.ChangeOrderPriceResp;
import com.star.merchant.order.net.FinishOrderReq;
import com.star.merchant.order.net.FinishOrderResp;
import com.star.merchant.order.net.MyOrderResp;
import com.star.merchant.order.net.PassAccReq;
import com.star.merchant.order.net.PassAccResp;
import com.star.merchant.order.net.ServiceItem;
import com.star.merchant.order.pop.PopSelectRecharge;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.MapUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Uses a single view type, so every row is a MyHolder inflated from layout_item_order.
 */
public class MyOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private StateFrameLayout.OnReloadListener onReloadListener;
    /**
     * Owned by the adapter and never replaced. setOrderList copies the caller's elements into it,
     * so later changes to the caller's list do not show until setOrderList is called again. The
     * beans themselves are shared and are mutated during binding.
     */
    private List<MyOrderResp.DataBean.ListBean> orderList = new ArrayList<>();
    private OrderDetailAdapter adapter = null;
    /**
     * Created lazily by showRechargePop on first use and reused on later calls, so one popup
     * instance serves every order.
     */
    private PopSelectRecharge popSelectRecharge = null;

    public MyOrderAdapter(Context mContext, LayoutInflater mInflater) {
        this.mContext = mContext;
        this.mInflater = mInflater;
    }

    public void setOnReloadListener(StateFrameLayout.OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    /**
     * Replaces the whole contents and redraws every row. The argument must be non-null because
     * ArrayList.addAll throws on null. An empty argument leaves the list empty, and getItemCount
     * then returns 0.
     */
    public void setOrderList(List<MyOrderResp.DataBean.ListBean> orderList) {
        // Clearing an already empty list would do nothing, so this check only skips a no-op.
        if (!ListUtils.isEmpty(this.orderList))
            this.orderList.clear();

        this.orderList.addAll(orderList);
        notifyDataSetChanged();
    }
    /**
     * Empties the list locally without any request, so the RecyclerView shows no rows until
     * setOrderList is called again.
     */
    public void setEmpty() {
        this.orderList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View pendingView = mInflater.inflate(R.layout.layout_item_order, parent, false);
        MyHolder myHolder = new MyHolder(pendingView);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast always succeeds because onCreateViewHolder only ever returns MyHolder.
        MyHolder myHolder = (MyHolder) holder;
        myHolder.setStoreData(position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is empty. orderList is never null here because it is created at
        // declaration and only cleared or appended to.
        return ListUtils.isEmpty(orderList) ? 0 : orderList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position. The same order moved to another index therefore gets a
        // different id.
        return position;
    }

    /**
     * An inner, non-static class so it can read orderList and mContext and call the adapter's
     * private action helpers directly.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tv_store_name;
        private TextView tv_status;
        private RecyclerView rv_order_detail;
        private TextView tv_service_count;
        private TextView tv_service_price;
        private TextView tv_option1;
        private TextView tv_option2;
        private TextView tv_option3;

        public MyHolder(View itemView) {
            super(itemView);
            tv_store_name = itemView.findViewById(R.id.tv_store_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            rv_order_detail = itemView.findViewById(R.id.rv_order_detail);
            tv_service_count = itemView.findViewById(R.id.tv_service_count);
            tv_service_price = itemView.findViewById(R.id.tv_service_price);
            tv_option1 = itemView.findViewById(R.id.tv_option1);
            tv_option2 = itemView.findViewById(R.id.tv_option2);
            tv_option3 = itemView.findViewById(R.id.tv_option3);
        }

        /**
         * Rebinds every view for the order at this position. Holders are recycled, so each label,
         * visibility and click listener set here must overwrite what a previous order left behind.
         */
        public void setStoreData(int position) {
            final MyOrderResp.DataBean.ListBean listBean = orderList.get(position);
            // A null entry returns before any view is touched, so the row keeps whatever the
            // recycled holder showed last.
            if (listBean == null)
                return;

            List<MyOrderResp.DataBean.ListBean.ServiceListBean> serviceList = listBean.getServiceList();
            // A null or empty service list becomes a fresh empty list. The loops below and the
            // nested adapter then always get a non-null list, and the totals come out as 0.
            if (ListUtils.isEmpty(serviceList))
                serviceList = new ArrayList<>();

            // Copies the parent order's state and id onto each service line, so every nested row
            // carries them. This writes into the beans held in orderList.
            for (MyOrderResp.DataBean.ListBean.ServiceListBean serviceListBean : serviceList) {
                serviceListBean.setState(listBean.getState());
                serviceListBean.setOrder_id(listBean.getOrder_id());
            }

            tv_store_name.setText(listBean.getPhone());
            // A new nested adapter, layout manager and item animator are installed on every bind.
            // The inner list therefore never keeps rows from the order this holder showed before.
            OrderDetailAdapter adapter = new OrderDetailAdapter(mContext, mInflater);
            rv_order_detail.setLayoutManager(new LinearLayoutManager(mContext));
            rv_order_detail.setItemAnimator(new DefaultItemAnimator());
            // Stops the inner list from scrolling on its own, so scroll gestures go to the outer
            // order list.
            rv_order_detail.setNestedScrollingEnabled(false);
            rv_order_detail.setAdapter(adapter);

            adapter.setOrderDetailList(serviceList);

            // Sums count and count times price over the service lines. For example, lines (count
            // 2, price "15.5") and (count 1, price "10") give totalCount 3 and totalAmount 41.0.
            // Each service_price must parse as a double, or Double.valueOf throws while binding.
            int totalCount = 0;
            double totalAmount = 0;
            for (MyOrderResp.DataBean.ListBean.ServiceListBean serviceListBean : serviceList) {
                totalCount += serviceListBean.getCount();
                totalAmount += serviceListBean.getCount() * Double.valueOf(serviceListBean.getService_price());
            }
            // With the example above this reads "共3件 合计：". The price label next to it shows the
            // order's money field.
            tv_service_count.setText("共" + totalCount + "件" + " 合计：");
            tv_service_price.setText("¥" + listBean.getMoney());

            // The first button opens a chat with the order's im_code in every state.
            tv_option1.setOnClickListener(view -> {
                contactSeller(listBean.getIm_code());
            });
            // The second button is hidden for every order state.
            tv_option2.setVisibility(View.GONE);

            // Status text and the action button depend on the order state
            switch (listBean.getState()) {
                // State "0" offers the price-change dialog for this order. Listeners are
                // reassigned on each bind so a recycled holder never acts on a previous order's
                // id. In cases that hide the button, the old listener stays attached, but a GONE
                // view receives no clicks.
                case "0":
                    tv_status.setText("待付款");
                    tv_option3.setVisibility(View.VISIBLE);
                    tv_option3.setText("修改价格");
                    tv_option3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showChangeDialog(listBean.getOrder_id());
                        }
                    });
                    break;
                // State "1" offers the finishOrder request directly, with no confirmation step.
                case "1":
                    tv_status.setText("待交付");
                    tv_option3.setVisibility(View.VISIBLE);
                    tv_option3.setText("申请验收");
                    tv_option3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finishOrder(listBean.getOrder_id());
                        }
                    });
                    break;
                // States "2" and "3" only show a label and offer no action.
                case "2":
                    tv_status.setText("等待买家验收");
                    tv_option3.setVisibility(View.GONE);
                    break;
                case "3":
                    tv_status.setText("交易完成");
                    tv_option3.setVisibility(View.GONE);
                    break;
                // For state "4", the label is the server's refund_state text shown as is. Only
                // when that text equals "等待确认" is the refund-agree button shown. Any other text,
                // including an empty one, hides it.
                case "4":
                    String refund_state = listBean.getRefund_state();
                    tv_status.setText(refund_state);
                    if (StringUtils.equals("等待确认", refund_state)) {
                        tv_option3.setVisibility(View.VISIBLE);
                        tv_option3.setText("同意退款");
                        tv_option3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                agreeRefund(listBean.getOrder_id());
                            }
                        });
                    } else {
                        tv_option3.setVisibility(View.GONE);
                    }
                    break;
                case "6":
                    tv_status.setText("已退款");
                    tv_option3.setVisibility(View.GONE);
                    break;
                // Any state not listed, for example "5" or null text mapped by the server, blanks
                // the label, hides the button and also drops its listener.
                default:
                    tv_status.setText("");
                    tv_option3.setVisibility(View.GONE);
                    tv_option3.setOnClickListener(null);
                    break;
            }

        }

    }

    /**
     * Opens a dialog with a single amount field. The positive button returns before dismiss when
     * the input is empty or rejected by CheckUtils.isNumber, so the dialog stays open for
     * correction. Only accepted input closes it and starts changePrice.
     */
    private void showChangeDialog(String order_id) {
        MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("修改价格");
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_price, null);
        mDialog.setContentView(view);
        EditText et_money = view.findViewById(R.id.et_money);
        mDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so input made only of spaces counts as empty.
                String price = et_money.getText().toString().trim();
                if (TextUtils.isEmpty(price)) {
                    UIUtils.showToastSafe("请输入价格");
                    return;
                }
                if (!CheckUtils.isNumber(price)) {
                    UIUtils.showToastSafe("请输入正确的价格");
                    return;
                }
                mDialog.dismiss();
                changePrice(order_id, price);
            }
        });
        mDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Posts the new price for one order as the trimmed text the user typed. With no logged-in user
     * it returns without a request or message. On success it toasts and asks the host to reload,
     * so the updated amount arrives with the refetched list.
     */
    private void changePrice(final String order_id, final String price) {
        ChangeOrderPriceReq req = new ChangeOrderPriceReq();
        if (SPManager.getStarUser() == null) {
            return;
        }
        req.setUser_id(SPManager.getStarUser().getUser_id());
        req.setToken(SPManager.getStarUser().getToken());
        req.setOrder_id(order_id);
        req.setPrice(price);

        // The request bean is flattened into string form fields by MapUtil.transBean2Map2 before
        // being posted.
        Map<String, String> reqMap = MapUtil.transBean2Map2(req);
        OkhttpUtil.okHttpPost("http://api.shop.example:8080/app/app/order/changeOrderPrice.do", reqMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Network failures show the exception's text as the toast.
                UIUtils.showToastSafe(e.toString());
            }

            @Override
            public void onResponse(String response) {
                // The response is checked in order: an empty body, then a body Gson cannot turn
                // into a response object, then a status other than "10001". Each of these ends
                // with a toast and no reload.
                if (TextUtils.isEmpty(response)) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }

                ChangeOrderPriceResp resp = GsonUtil.GsonToBean(response, ChangeOrderPriceResp.class);
                if (resp == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                if (!StringUtils.equals("10001", resp.getStatus())) {
                    // Uses the server's message when there is one, and a generic error text
                    // otherwise.
                    UIUtils.showToastSafe(StringUtils.isEmpty(resp.getMessage())?"数据返回错误":resp.getMessage());
                    // Status "10007" also opens the login screen after the toast. Only
                    // changePrice, finishOrder and agreeRefund do this redirect.
                    if (StringUtils.equals("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(mContext);
                    }
                    return;
                }
                UIUtils.showToastSafe("修改成功");
                if (onReloadListener != null) {
                    onReloadListener.reload();
                }
            }
        });
    }

    /**
     * Posts the request that moves an order out of state "1" for this order id. It follows the
     * same request and response checks as changePrice, and on success it toasts and triggers a
     * reload so the new state comes from the server.
     */
    private void finishOrder(final String order_id) {
        FinishOrderReq req = new FinishOrderReq();
        if (SPManager.getStarUser() == null) {
            return;
        }
        req.setUser_id(SPManager.getStarUser().getUser_id());
        req.setToken(SPManager.getStarUser().getToken());
        req.setOrder_id(order_id);

        Map<String, String> reqMap = MapUtil.transBean2Map2(req);
        OkhttpUtil.okHttpPost("http://api.shop.example:8080/app/phase3/userp3/finishOrder.do", reqMap, new CallBackUtil.CallBackString() {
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

                FinishOrderResp resp = GsonUtil.GsonToBean(response, FinishOrderResp.class);
                if (resp == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                if (!StringUtils.equals("10001", resp.getStatus())) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(resp.getMessage())?"数据返回错误":resp.getMessage());
                    if (StringUtils.equals("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(mContext);
                    }
                    return;
                }
                UIUtils.showToastSafe("申请成功");
                if (onReloadListener != null) {
                    onReloadListener.reload();
                }
            }
        });
    }

    /**
     * Accepts the refund for an order in state "4". It reuses FinishOrderReq and FinishOrderResp
     * as request and response types and sends only user id, token and order id. Error,
     * login-redirect and reload handling match finishOrder.
     */
    private void agreeRefund(final String order_id) {
        FinishOrderReq req = new FinishOrderReq();
        if (SPManager.getStarUser() == null) {
            return;
        }
        req.setUser_id(SPManager.getStarUser().getUser_id());
        req.setToken(SPManager.getStarUser().getToken());
        req.setOrder_id(order_id);

        Map<String, String> reqMap = MapUtil.transBean2Map2(req);
        OkhttpUtil.okHttpPost("http://api.shop.example:8080/app/app/order/agreeRefund.do", reqMap, new CallBackUtil.CallBackString() {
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

                FinishOrderResp resp = GsonUtil.GsonToBean(response, FinishOrderResp.class);
                if (resp == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                if (!StringUtils.equals("10001", resp.getStatus())) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(resp.getMessage())?"数据返回错误":resp.getMessage());
                    if (StringUtils.equals("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(mContext);
                    }
                    return;
                }
                UIUtils.showToastSafe("操作成功");
                if (onReloadListener != null) {
                    onReloadListener.reload();
                }
            }
        });
    }

    private void goEvaluate() {

    }

    /**
     * Shows a confirmation dialog before calling check. check only queues an asynchronous request,
     * so the dialog closes right away and does not wait for the response.
     */
    private void sureCheck(final String order_id) {
        MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("验收确认?");
        mDialog.setMessage("同意验收后，不可撤回，请谨慎操作");
        mDialog.setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check(order_id);
                mDialog.dismiss();
            }
        });
        mDialog.setNegativeButton("拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Posts the acceptance request for one order. Unlike changePrice, any non-"10001" status here
     * only shows a toast, and "10007" does not lead to the login screen. Success toasts and
     * reloads.
     */
    private void check(final String order_id) {
        PassAccReq passAccReq = new PassAccReq();
        if (SPManager.getStarUser() == null) {
            return;
        }
        passAccReq.setUser_id(SPManager.getStarUser().getUser_id());
        passAccReq.setToken(SPManager.getStarUser().getToken());
        passAccReq.setOrder_id(order_id);

        Map<String, String> passAccMap = MapUtil.transBean2Map2(passAccReq);
        OkhttpUtil.okHttpPost("http://api.shop.example:8080/app/phase3/userp3/passAcc.do", passAccMap, new CallBackUtil.CallBackString() {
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

                PassAccResp passAccResp = GsonUtil.GsonToBean(response, PassAccResp.class);
                if (passAccResp == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                if (!StringUtils.equals("10001", passAccResp.getStatus())) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(passAccResp.getMessage())?"数据返回错误":passAccResp.getMessage());
                    return;
                }
                UIUtils.showToastSafe("验收成功");
                if (onReloadListener != null) {
                    onReloadListener.reload();
                }

            }
        });
    }

    /**
     * Starts a one-to-one NIM UIKit chat session, with imCode passed as the peer account.
     */
    private void contactSeller(String imCode) {
        NimUIKit.startP2PSession(mContext, imCode);
    }

    /**
     * Refreshes the shared popup with this order's amount and id before each show, so a reused
     * popup never keeps the previous order's data.
     */
    private void showRechargePop(double totalAmount, String orderId) {
        if (popSelectRecharge == null) {
            popSelectRecharge = new PopSelectRecharge(mContext);
        }
        popSelectRecharge.setData(totalAmount, orderId);
        popSelectRecharge.showPopupWindow();
    }

    /**
     * Posts a cancel request for one order. It follows the same empty, parse and status checks as
     * check, with no login redirect, and reloads the list on success.
     */
    private void cancelOrder(final String order_id) {
        CancelOrderReq cancelOrderReq = new CancelOrderReq();
        if (SPManager.getStarUser() == null) {
            return;
        }
        cancelOrderReq.setUser_id(SPManager.getStarUser().getUser_id());
        cancelOrderReq.setToken(SPManager.getStarUser().getToken());
        cancelOrderReq.setOrder_id(order_id);

        Map<String, String> cancelShopMap = MapUtil.transBean2Map2(cancelOrderReq);
        OkhttpUtil.okHttpPost("http://api.shop.example:8080/app/app/order/cancelOrder.do", cancelShopMap, new CallBackUtil.CallBackString() {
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

                CancelOrderResp cancelOrderResp = GsonUtil.GsonToBean(response, CancelOrderResp.class);
                if (cancelOrderResp == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                if (!StringUtils.equals("10001", cancelOrderResp.getStatus())) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(cancelOrderResp.getMessage())?"数据返回错误":cancelOrderResp.getMessage());
                    return;
                }
                UIUtils.showToastSafe("取消成功");
                if (onReloadListener != null) {
                    onReloadListener.reload();
                }
            }
        });
    }

    /**
     * Posts a new count for one service in the cart. The service id, service type id and count
     * come from the caller, and the count is sent as text. A successful response shows nothing and
     * triggers no reload. Only errors produce a toast.
     */
    private void updateShopCar(ServiceItem serviceItem, String count) {
        UpdateShopCarReq updateShopCarReq = new UpdateShopCarReq();
        if (SPManager.getStarUser() == null) {
            return;
        }
        updateShopCarReq.setUser_id(SPManager.getStarUser().getUser_id());
        updateShopCarReq.setToken(SPManager.getStarUser().getToken());
        updateShopCarReq.setService_id(serviceItem.getService_id());
        updateShopCarReq.setService_type_id(serviceItem.getService_type_id());
        updateShopCarReq.setCount(count);

        Map<String, String> updateShopMap = MapUtil.transBean2Map2(updateShopCarReq);
        OkhttpUtil.okHttpPost("http://api.shop.example:8080/app/app/shopcar/updateShopcar.do", updateShopMap, new CallBackUtil.CallBackString() {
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

                UpdateShopCarResp updateShopCarResp = GsonUtil.GsonToBean(response, UpdateShopCarResp.class);
                if (updateShopCarResp == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                if (!StringUtils.equals("10001", updateShopCarResp.getStatus())) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(updateShopCarResp.getMessage())?"数据返回错误":updateShopCarResp.getMessage());
                    return;
                }
            }
        });
    }

    /**
     * A callback type carrying two int values. setOnPriceChangeListener below stores an
     * implementation in onPriceChangeListener.
     */
    public interface OnPriceChangeListener {
        void onPriceChange(int m1, int m2);
    }

    private OnPriceChangeListener onPriceChangeListener = null;

    public void setOnPriceChangeListener(OnPriceChangeListener onPriceChangeListener) {
        this.onPriceChangeListener = onPriceChangeListener;
    }
}
