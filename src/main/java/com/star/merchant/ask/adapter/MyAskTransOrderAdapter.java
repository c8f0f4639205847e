/*
 * Shows a merchant's ask-type orders in a RecyclerView and lets each row start follow-up actions
 * on the server. The host fills the rows through setOrderList or setEmpty, and onBindViewHolder
 * hands each position to MyHolder.setStoreData. setStoreData fills the row and uses the list-wide
 * status given to the constructor to wire the action button to one of two confirmation dialogs.
 * Confirming a dialog posts the order id with the stored user id and token, and on success the
 * adapter calls the host's OnReloadListener so the list is fetched again. Every request checks its
 * response the same way: empty body, then unparseable body, then the status field.
 */
package com.star.merchant.ask.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.star.merchant.ask.net.BsPassExactReq;
import com.star.merchant.ask.net.BsPassExactResp;
import com.star.merchant.ask.net.GetAskTransOrderListResp;
import com.star.merchant.car.net.UpdateShopCarReq;
import com.star.merchant.car.net.UpdateShopCarResp;
import com.star.merchant.common.bean.MessageEvent;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.utils.GsonUtil;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.okhttp.CallBackUtil;
import com.star.merchant.okhttp.OkhttpUtil;
import com.star.merchant.order.net.CancelOrderReq;
import com.star.merchant.order.net.CancelOrderResp;
import com.star.merchant.order.net.FinishOrderReq;
import com.star.merchant.order.net.FinishOrderResp;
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

import org.greenrobot.eventbus.EventBus;

public class MyAskTransOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Never null, and replaced wholesale by setOrderList, so the rows always reflect only the
     * latest list handed in.
     */
    private List<GetAskTransOrderListResp.DataBean.AskOrderListBean> orderList = new ArrayList<>();
    /**
     * Identifies which list this adapter serves and is the same for every row; it picks the action
     * button in setStoreData and is passed on to the order detail screen.
     */
    private final String status;
    /**
     * Set by the host and called after a successful acceptance request so the list can be
     * refreshed; if it is left null, a success shows only a toast.
     */
    private StateFrameLayout.OnReloadListener onReloadListener;

    public MyAskTransOrderAdapter(Context context, LayoutInflater inflater, String status) {
        super();
        this.mContext = context;
        this.mInflater = inflater;
        this.status = status;
    }

    public void setOnReloadListener(StateFrameLayout.OnReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    /**
     * Replaces the current rows with the items of list and redraws everything. The items are
     * copied into the adapter's own list, so changes to the caller's list show only after this is
     * called again; list is expected to be non-null.
     */
    public void setOrderList(List<GetAskTransOrderListResp.DataBean.AskOrderListBean> list) {
        if (!ListUtils.isEmpty(orderList)) {
            orderList.clear();
        }
        orderList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Drops all rows so the RecyclerView shows nothing, for example when a fetch returns no
     * orders.
     */
    public void setEmpty() {
        orderList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 1. 加载布局
        View pendingView = mInflater.inflate(R.layout.layout_ask_trans_order_item,
                viewGroup, false);
        // 2. 新建ViewHolder 绑定视图
        MyHolder myHolder = new MyHolder(pendingView);
        // 3. 返回ViewHolder
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.setStoreData(position);
    }

    @Override
    public int getItemCount() {
        // orderList is never null, so this always equals orderList.size().
        return ListUtils.isEmpty(orderList) ? 0 : orderList.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the slot rather than the order when the
        // list is replaced.
        return position;
    }

    /**
     * Asks for confirmation before calling passExact; the request starts only from the confirm
     * button, and both buttons close the dialog. Rows get this dialog when the adapter's status is
     * "4".
     */
    private void passExactDialog(String order_id) {
        final MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("验收收到用户打款?");
        mDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passExact(order_id);
                mDialog.dismiss();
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
     * Sends the order id with the stored user id and token, and refreshes the list on success.
     */
    private void passExact(String order_id) {
        BsPassExactReq req = new BsPassExactReq();
        // The user check runs before any user field is read, so with no stored user nothing is
        // sent and no message is shown.
        if (SPManager.getStarUser() == null) return;
        req.setUser_id(SPManager.getStarUser().getUser_id());
        req.setToken(SPManager.getStarUser().getToken());
        req.setOrder_id(order_id);

        Map<String, String> reqMap = MapUtil.transBean2Map2(req);
        // The post runs asynchronously, and the outcome is reported only through the callbacks
        // below.
        OkhttpUtil.okHttpPost("http://api.merchant.example:8080/app/app/order/BsPassExact.do", reqMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Network errors show the raw exception text to the user.
                UIUtils.showToastSafe(e.toString());
            }

            @Override
            public void onResponse(String response) {
                // An empty body and JSON that cannot be parsed both show the same generic error
                // toast.
                if (TextUtils.isEmpty(response)) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                BsPassExactResp resp = GsonUtil.GsonToBean(response, BsPassExactResp.class);
                if (resp == null) {
                    UIUtils.showToastSafe("数据返回错误");
                    return;
                }
                // Any status other than "10001" counts as failure and shows the server's message,
                // or the generic one when that message is empty.
                if (!StringUtils.equals("10001", resp.getStatus())) {
                    UIUtils.showToastSafe(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    // Status "10007" also opens the login screen after the toast.
                    if (StringUtils.equals("10007", resp.getStatus())) {
                        ActivityJumpUtil.jumpToLoginActivity(mContext);
                    }
                    return;
                }
                UIUtils.showToastSafe("申请成功");
                // On success the row's new state is loaded again from the server instead of being
                // changed locally.
                if (onReloadListener != null) {
                    onReloadListener.reload();
                }
            }
        });
    }

    /**
     * Same confirmation flow as passExactDialog but leads to finishOrder; rows get this dialog
     * when the adapter's status is "0" or "1".
     */
    private void finishOrderDialog(String order_id) {
        final MaterialDialog mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("是否申请采购方验收?");
        mDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishOrder(order_id);
                mDialog.dismiss();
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
     * Follows the same steps as passExact against a different endpoint: the user check, the three
     * response checks, the login jump on "10007" and the reload on success.
     */
    private void finishOrder(String order_id) {
        FinishOrderReq req = new FinishOrderReq();
        if (SPManager.getStarUser() == null) return;
        req.setUser_id(SPManager.getStarUser().getUser_id());
        req.setToken(SPManager.getStarUser().getToken());
        req.setOrder_id(order_id);

        Map<String, String> reqMap = MapUtil.transBean2Map2(req);
        OkhttpUtil.okHttpPost("http://api.merchant.example:8080/app/phase3/userp3/finishOrder.do", reqMap, new CallBackUtil.CallBackString() {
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
                    UIUtils.showToastSafe(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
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
     * Opens a one-to-one NIM chat with the account im_code; each row's contact button calls this.
     */
    private void contactSeller(String im_code) {
        NimUIKit.startP2PSession(mContext, im_code);
    }

    /** 显示充值框 */
    private void showRechargePop(double money, String order_id, String store_name, int count, String type_name) {
        PopSelectRecharge popSelectRecharge = new PopSelectRecharge(mContext);
        popSelectRecharge.setShowDaifuXianxia(true,store_name,count,type_name);
        popSelectRecharge.setData(money, order_id);
        popSelectRecharge.showPopupWindow();
    }

    private void check(String order_id){
        PassAccReq passAccReq = new PassAccReq();
        if (SPManager.getStarUser() == null) return;
        passAccReq.setUser_id(SPManager.getStarUser().getUser_id());
        passAccReq.setToken(SPManager.getStarUser().getToken());
        passAccReq.setOrder_id(order_id);
        Map<String, String> passAccMap = MapUtil.transBean2Map2(passAccReq);
        OkhttpUtil.okHttpPost("http://api.merchant.example:8080/app/phase3/userp3/passAcc.do", passAccMap, new CallBackUtil.CallBackString() {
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
                    UIUtils.showToastSafe(StringUtils.isEmpty(passAccResp.getMessage()) ? "数据返回错误" : passAccResp.getMessage());
                    return;
                }
                UIUtils.showToastSafe("验收成功");
                EventBus.getDefault().post(new MessageEvent<Boolean>("recharge_state", true));
            }
        });
    }

    /** 取消订单 */
    private void cancelOrder(String order_id) {
        CancelOrderReq cancelOrderReq = new CancelOrderReq();
        if (SPManager.getStarUser() == null) return;
        cancelOrderReq.setUser_id(SPManager.getStarUser().getUser_id());
        cancelOrderReq.setToken(SPManager.getStarUser().getToken());
        cancelOrderReq.setOrder_id(order_id);
        Map<String, String> cancelShopMap = MapUtil.transBean2Map2(cancelOrderReq);
        OkhttpUtil.okHttpPost("http://api.merchant.example:8080/app/app/order/cancelOrder.do", cancelShopMap, new CallBackUtil.CallBackString() {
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
                    UIUtils.showToastSafe(StringUtils.isEmpty(cancelOrderResp.getMessage()) ? "数据返回错误" : cancelOrderResp.getMessage());
                    return;
                }
                UIUtils.showToastSafe("取消成功");
                if (onReloadListener != null) {
                    onReloadListener.reload();
                }
            }
        });
    }

    /** 更新购物车 */
    private void updateShopCar(ServiceItem serviceItem, String count) {
        UpdateShopCarReq updateShopCarReq = new UpdateShopCarReq();
        if (SPManager.getStarUser() == null) return;
        updateShopCarReq.setUser_id(SPManager.getStarUser().getUser_id());
        updateShopCarReq.setToken(SPManager.getStarUser().getToken());
        updateShopCarReq.setService_id(serviceItem.getService_id());
        updateShopCarReq.setService_type_id(serviceItem.getService_type_id());
        updateShopCarReq.setCount(count);
        Map<String, String> updateShopMap = MapUtil.transBean2Map2(updateShopCarReq);
        OkhttpUtil.okHttpPost("http://api.merchant.example:8080/app/app/shopcar/updateShopcar.do", updateShopMap, new CallBackUtil.CallBackString() {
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
                    UIUtils.showToastSafe(StringUtils.isEmpty(updateShopCarResp.getMessage()) ? "数据返回错误" : updateShopCarResp.getMessage());
                    return;
                }
            }
        });
    }

    /**
     * Holds the views of one order row; they are looked up once in the constructor and reused each
     * time the row is recycled.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_content;
        private TextView tv_store_name,tv_status,tv_name,tv_price,tv_count,tv_desc;
        private TextView tv_contact;
        private TextView tv_payment;

        public MyHolder(View itemView) {
            super(itemView);
            ll_content = itemView.findViewById(R.id.ll_content);
            tv_store_name = itemView.findViewById(R.id.tv_store_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_contact = itemView.findViewById(R.id.tv_contact);
            tv_payment = itemView.findViewById(R.id.tv_payment);
        }

        /**
         * Fills the row at position and attaches its click handlers. Listeners are set again on
         * every bind, so they capture this position's listBean rather than the item the holder
         * showed before it was recycled.
         */
        public void setStoreData(int position) {

            GetAskTransOrderListResp.DataBean.AskOrderListBean listBean = orderList.get(position);
            // A null entry returns before anything is set, so the row's views keep whatever they
            // held before.
            if (listBean == null) return;

            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row opens the detail screen with this order's id and the
                    // adapter-wide status.
                    ActivityJumpUtil.jumpToAskOrderDetail(mContext,listBean.getOrder_id(),status);
                }
            });

            // The view named for the store name shows the order's phone field.
            tv_store_name.setText(listBean.getPhone());
            tv_status.setText(listBean.getStatus());
            tv_name.setText(listBean.getAsk_name());
            // The price gets a yuan sign in front, so a price of 12.5 reads ¥12.5.
            tv_price.setText("¥" + listBean.getPrice());
            tv_count.setText(listBean.getCount() + "");
            tv_desc.setText(listBean.getRemarks());
            tv_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contactSeller(listBean.getIm_code());
                }
            });

            // The button depends only on the adapter's status, not on the row. "4" shows the
            // confirm-payment action, "0" and "1" show the request-acceptance action, and any
            // other value hides it. For example, a list opened with status "2" has no action
            // button on any row.
            if (StringUtils.equals("0", status) || StringUtils.equals("1", status) ||
                    StringUtils.equals("4", status)) {
                tv_payment.setVisibility(View.VISIBLE);
                if (StringUtils.equals("4", status)) {
                    tv_payment.setText("确认收款");
                    tv_payment.setOnClickListener(view -> passExactDialog(listBean.getOrder_id()));
                } else {
                    tv_payment.setText("申请验收");
                    tv_payment.setOnClickListener(view -> finishOrderDialog(listBean.getOrder_id()));
                }
            } else {
                tv_payment.setVisibility(View.GONE);
            }
        }


    }

}
