/*
 * Shows purchase-ask entries as swipeable rows in a RecyclerView. Tapping a row's content opens a
 * detail screen for that entry's ask id. The delete button revealed by swiping asks for
 * confirmation, then posts a delete request with the stored user's id and token. The adapter owns
 * buShouList, which setBushouList replaces, setEmpty clears and a successful delete shrinks, and
 * each change is followed by notifyDataSetChanged so getItemCount and the bound rows stay in step.
 */
package com.star.merchant.bushou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.star.merchant.bushou.net.GetBsAskListResp;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.utils.GsonUtil;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.okhttp.CallBackUtil;
import com.star.merchant.okhttp.OkhttpUtil;
import com.star.merchant.order.net.FinishOrderResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BushouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set here and only changed in place, never reassigned, so the count and bind code can rely on
     * it being non-null.
     */
    List<GetBsAskListResp.DataBean.ListBean> buShouList = new ArrayList<>();
    Context mContext;
    private LayoutInflater mInflater;

    public BushouAdapter(Context context, LayoutInflater mInflater) {
        mContext = context;
        this.mInflater = mInflater;
    }

    /**
     * Copies the entries into the adapter's own list instead of keeping tempList, so later edits
     * to the caller's list do not change the rows. A null tempList would make addAll throw.
     */
    public void setBushouList(List<GetBsAskListResp.DataBean.ListBean> tempList) {
        if (!ListUtils.isEmpty(buShouList)) {
            buShouList.clear();
        }
        buShouList.addAll(tempList);
        notifyDataSetChanged();
    }

    /**
     * Clears the list in place and refreshes, which leaves the adapter with zero rows.
     */
    public void setEmpty() {
        buShouList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View pendingView = mInflater.inflate(R.layout.layout_item_bushou, parent, false);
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
        // The emptiness check also covers an empty list, which gives a count of 0 just as size()
        // would.
        return ListUtils.isEmpty(buShouList) ? 0 : buShouList.size();
    }

    /**
     * Ids are plain positions, so they do not follow an entry. After the row at index 2 is
     * deleted, the entry that was at 3 is reported with id 2.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Looks up the child views of the inflated row once per holder, so a recycled holder reuses
     * them on every later bind.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_content;
        private TextView tv_title, tv_count, tv_desc, tv_delivery_date, tv_to_detail;
        private SwipeLayout swipelayout;
        private TextView tv_delete;

        public MyHolder(View itemView) {
            super(itemView);

            ll_content = itemView.findViewById(R.id.ll_content);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_delivery_date = itemView.findViewById(R.id.tv_delivery_date);
            tv_to_detail = itemView.findViewById(R.id.tv_to_detail);
            swipelayout = itemView.findViewById(R.id.swipelayout);
            tv_delete = itemView.findViewById(R.id.tv_delete);

        }

        /**
         * Reads the entry for this position at bind time. A null entry returns before any view is
         * touched, so the row keeps whatever an earlier bind set.
         */
        public void setStoreData(int position) {
            GetBsAskListResp.DataBean.ListBean listBean = buShouList.get(position);
            if (listBean == null) {
                return;
            }

            // With click-to-close on, a tap on the opened surface closes the swipe. Every listener
            // callback below is empty.
            swipelayout.setClickToClose(true);
            swipelayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {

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

            tv_title.setText(listBean.getName());
            tv_count.setText(listBean.getCount());
            tv_desc.setText(listBean.getRemarks());
            // Puts a fixed delivery-date label in front of the raw delivery time string.
            tv_delivery_date.setText("交货日期：" + listBean.getDelivery_time());

            // The click handlers capture listBean, so each action works on the entry bound here
            // and not on whatever sits at this position later.
            ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityJumpUtil.jumpToPurchaseDetail(mContext, listBean.getAsk_id());
                }
            });

            // The confirm dialog swaps the usual button roles. The positive button, labelled as
            // cancel and given the highlight colour, only dismisses the dialog. The negative
            // button, labelled as confirm, runs the delete.
            tv_delete.setOnClickListener((View view) -> {
                MaterialDialog dialog = new MaterialDialog(mContext);
                dialog.setTitle("确定要删除吗？");
                dialog.setMessage("");
                dialog.setPositiveButtonBackground(Color.parseColor("#FF5000"));
                dialog.setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteAskOrder(listBean);
                        dialog.dismiss();
                    }

                    // An empty ask id shows a failure toast, and a missing stored user returns
                    // silently. Otherwise the request sends user_id, token and ask_id taken from
                    // the stored user.
                    private void deleteAskOrder(GetBsAskListResp.DataBean.ListBean listBean) {
                        String ask_id = listBean.getAsk_id();
                        if (StringUtils.isEmpty(ask_id)) {
                            UIUtils.showToastSafe("删除失败");
                            return;
                        }
                        if (SPManager.getStarUser() == null) {
                            return;
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("user_id", SPManager.getStarUser().getUser_id());
                        map.put("token", SPManager.getStarUser().getToken());
                        map.put("ask_id", ask_id);

                        OkhttpUtil.okHttpPost("http://api.merchant.example:8080/app/app/order/deleteAskOrder.do", map, new CallBackUtil.CallBackString() {
                            @Override
                            public void onFailure(Call call, Exception e) {
                                UIUtils.showToastSafe(e.toString());
                            }

                            @Override
                            public void onResponse(String response) {
                                // An empty body or a body that Gson cannot turn into
                                // FinishOrderResp both show the same generic error toast.
                                if (TextUtils.isEmpty(response)) {
                                    UIUtils.showToastSafe("数据返回错误");
                                    return;
                                }

                                FinishOrderResp resp = GsonUtil.GsonToBean(response, FinishOrderResp.class);
                                if (resp == null) {
                                    UIUtils.showToastSafe("数据返回错误");
                                    return;
                                }

                                // Only status "10001" counts as success. Any other status shows
                                // the server message, or the generic error when that message is
                                // empty, and "10007" also opens the login screen.
                                if (!StringUtils.equals("10001", resp.getStatus())) {
                                    UIUtils.showToastSafe(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                                    if (StringUtils.equals("10007", resp.getStatus())) {
                                        ActivityJumpUtil.jumpToLoginActivity(mContext);
                                    }
                                    return;
                                }

                                UIUtils.showToastSafe("删除成功");
                                // remove(Object) drops the first entry equal to the captured bean,
                                // which shifts every later position. The adapter then redraws all
                                // rows instead of a single one.
                                buShouList.remove(listBean);
                                notifyDataSetChanged();
                            }
                        });
                    }
                });
                dialog.show();
            });


        }
    }
}
