/*
 * Shows agreement orders for a single cash-out stage and holds the network actions attached to
 * them. The host supplies rows through setOrderList or clears them with setEmpty, and
 * MyHolder.setStoreData binds each row. Each row gets text fields from the bean, a stage label and
 * an optional cash-out button driven by status, plus taps that open the association detail screen
 * or a NIM chat. The private dialog methods ask for confirmation and then call passExact or
 * finishOrder. Those post the logged-in user's id, token and the order id, turn the reply into
 * toasts, send the user to login on one status code, and on success ask onReloadListener to
 * refetch.
 */
package com.star.merchant.cashout.adapter;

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
import com.star.merchant.association.net.GetAssociationResp;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.ui.view.StateFrameLayout;
import com.star.merchant.common.utils.GsonUtil;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.okhttp.CallBackUtil;
import com.star.merchant.okhttp.OkhttpUtil;
import com.star.merchant.order.net.FinishOrderReq;
import com.star.merchant.order.net.FinishOrderResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.MapUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CashAssociationOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;

    private List<GetAssociationResp.DataBean.AgreementOrderListBean> orderList = new ArrayList<>();

    /**
     * Set by the host so that a successful passExact or finishOrder can trigger a refetch. If it
     * is left null, success only shows a toast.
     */
    private StateFrameLayout.OnReloadListener onReloadListener;

    /**
     * Stage code given at construction: 1 gives the cash-out button, while 2 and every other value
     * hide it under different labels.
     */
    private int status;

    public CashAssociationOrderAdapter(Context context, LayoutInflater inflater, int orderStatus) {
        mContext = context;
        mInflater = inflater;
        status = orderStatus;
    }

    public void setOnReloadListener(StateFrameLayout.OnReloadListener onReloadListenerTemp) {
        this.onReloadListener = onReloadListenerTemp;
    }

    /**
     * Replaces the adapter's own copy of the rows and redraws everything. tempList must be
     * non-null, because ArrayList.addAll throws on null.
     */
    public void setOrderList(List<GetAssociationResp.DataBean.AgreementOrderListBean> tempList) {
        if (!ListUtils.isEmpty(orderList)) {
            orderList.clear();
        }
        orderList.addAll(tempList);
        notifyDataSetChanged();
    }

    public void setEmpty() {
        orderList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View pendingView = mInflater.inflate(R.layout.layout_association_order_item, parent, false);
        MyHolder myHolder = new MyHolder(pendingView);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder = (MyHolder) holder;
        myHolder.setStoreData(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(orderList) ? 0 : orderList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_content;
        private TextView tv_store_name;
        private TextView tv_status;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_count;
        private TextView tv_desc;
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

        public void setStoreData(int position) {
            final GetAssociationResp.DataBean.AgreementOrderListBean listBean = orderList.get(position);
            // A null entry leaves the reused holder showing whatever it last bound, listeners
            // included.
            if (listBean == null) {
                return;
            }

            tv_store_name.setText(listBean.getPhone());
            tv_status.setText(listBean.getStatus());
            tv_name.setText(listBean.getService_name());
            tv_price.setText("¥" + listBean.getPrice());
            tv_count.setText(listBean.getCount() + "");
            tv_desc.setText(listBean.getRemarks());
            tv_contact.setText("联系客服");
            // The listener captures this row's bean, so setting it again on every bind keeps the
            // chat target in step with reused holders.
            tv_contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contactSeller(listBean.getIm_code());
                }
            });
            if (status == 1) {
                tv_status.setText("可提现");
                tv_payment.setVisibility(View.VISIBLE);
                tv_payment.setText("去提现");
                // Here getPrice is multiplied directly, with no string parsing: price 20 and count
                // 2 send an amount of 40 along with the order id.
                tv_payment.setOnClickListener(view -> ActivityJumpUtil.jumpToApplyCashOut(mContext, 1, listBean.getPrice() * listBean.getCount(), listBean.getOrder_id()));
            } else if (status == 2) {
                tv_status.setText("申请中");
                tv_payment.setVisibility(View.GONE);
            } else {
                tv_status.setText("已提现");
                tv_payment.setVisibility(View.GONE);
            }
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the order id goes to the association detail screen; the stage is not
                    // passed on.
                    ActivityJumpUtil.jumpToAssociationDetail(mContext, listBean.getOrder_id());
                }
            });

        }


    }

    /**
     * Builds a two-button confirm dialog. Confirm calls passExact for this order and then
     * dismisses the dialog, while cancel only dismisses it.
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

    private void passExact(String order_id) {
        BsPassExactReq req = new BsPassExactReq();
        // Without a saved user there is no id or token to send, so the request is dropped with no
        // toast.
        if (SPManager.getStarUser() == null) {
            return;
        }
        req.setUser_id(SPManager.getStarUser().getUser_id());
        req.setToken(SPManager.getStarUser().getToken());
        req.setOrder_id(order_id);
        // The request bean is flattened into form fields by MapUtil.transBean2Map2 before posting.
        Map<String, String> reqMap = MapUtil.transBean2Map2(req);
        OkhttpUtil.okHttpPost("http://www.merchant-api.example:8080/app/app/order/BsPassExact.do", reqMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                // Transport failures show the exception's text to the user as it is.
                UIUtils.showToastSafe(e.toString());
            }

            @Override
            public void onResponse(String response) {
                // An empty body and a body that Gson can't map both end in the same generic error
                // toast.
                if (TextUtils.isEmpty(response)) {
                    UIUtils.showToastSafe("数据返回错误");
                } else {
                    BsPassExactResp resp = GsonUtil.GsonToBean(response, BsPassExactResp.class);
                    if (resp == null) {
                        UIUtils.showToastSafe("数据返回错误");
                    } else {
                        // Any status other than "10001" counts as failure and shows the server's
                        // message, or the generic text when that message is empty. "10007" also
                        // sends the user to the login screen after the toast.
                        if (!StringUtils.equals("10001", resp.getStatus())) {
                            UIUtils.showToastSafe(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                            if (StringUtils.equals("10007", resp.getStatus())) {
                                ActivityJumpUtil.jumpToLoginActivity(mContext);
                            }
                        } else {
                            UIUtils.showToastSafe("申请成功");
                            // Success refreshes the list only if the host registered a reload
                            // listener.
                            if (onReloadListener != null) {
                                onReloadListener.reload();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Same confirm pattern as passExactDialog, but confirm calls finishOrder for the order.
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
     * Follows the same flow as passExact, using a FinishOrderReq and a different endpoint. It has
     * the same user check, field mapping, status handling and reload on success.
     */
    private void finishOrder(String order_id) {
        FinishOrderReq req = new FinishOrderReq();
        if (SPManager.getStarUser() == null) {
            return;
        }
        req.setUser_id(SPManager.getStarUser().getUser_id());
        req.setToken(SPManager.getStarUser().getToken());
        req.setOrder_id(order_id);
        Map<String, String> reqMap = MapUtil.transBean2Map2(req);
        OkhttpUtil.okHttpPost("http://www.merchant-api.example:8080/app/phase3/userp3/finishOrder.do", reqMap, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                UIUtils.showToastSafe(e.toString());
            }

            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {
                    UIUtils.showToastSafe("数据返回错误");
                } else {
                    FinishOrderResp resp = GsonUtil.GsonToBean(response, FinishOrderResp.class);
                    if (resp == null) {
                        UIUtils.showToastSafe("数据返回错误");
                    } else {
                        if (!StringUtils.equals("10001", resp.getStatus())) {
                            UIUtils.showToastSafe(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                            if (StringUtils.equals("10007", resp.getStatus())) {
                                ActivityJumpUtil.jumpToLoginActivity(mContext);
                            }
                        } else {
                            UIUtils.showToastSafe("申请成功");
                            if (onReloadListener != null) {
                                onReloadListener.reload();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens a one-to-one NIM chat with the account given by im_code.
     */
    private void contactSeller(String im_code) {
        NimUIKit.startP2PSession(mContext, im_code);
    }

}
