/*
 * Renders the rows of an order being created, one row per ServiceItem, grouped visually by store,
 * and lets the user edit each row's quantity, bill type, delivery date and remark. Each bound
 * holder keeps that row's edited values in its own fields and, after every edit, pushes the full
 * set to OnOrderChangeListener with the row position, so the listener holds the order state while
 * the adapter only displays it. Bill types come from a server request made when the bill field is
 * tapped and are offered in one PopTextSelect shared by all rows. The total shown per row is
 * recomputed from price and count with BigDecimal.
 */
package com.star.merchant.order.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.star.merchant.address.net.GetAddressListReq;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.utils.DateFormatUtils;
import com.star.merchant.common.utils.GsonUtil;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.star.merchant.okhttp.CallBackUtil;
import com.star.merchant.okhttp.OkhttpUtil;
import com.star.merchant.order.net.GetBillTypeResp;
import com.star.merchant.order.net.ServiceItem;
import com.star.merchant.order.pop.PopTextSelect;
import com.star.merchant.utils.MapUtil;
import com.prisalin.agentapp.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 订单创建adapter
 */
public class CreateOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 上下文
    private Context mContext;

    private LayoutInflater mInflater;

    // 订单列表
    private List<ServiceItem> orderList = new ArrayList<>();

    /**
     * One popup is shared by every row and is created on the first successful bill-type response;
     * while it is showing, further responses are ignored rather than replacing its choices.
     */
    private PopTextSelect popTextSelect = null;

    /**
     * Optional; every edit checks for null before calling it, so with none set an edit only
     * changes the row's display.
     */
    private OnOrderChangeListener orderChangeListener = null;

    public CreateOrderAdapter(Context mContext, LayoutInflater mInflater) {
        this.mContext = mContext;
        this.mInflater = mInflater;
    }

    /**
     * 初始化数据
     *
     * @param tempList
     */
    public void setOrderList(List<ServiceItem> tempList) {
        // Replaces the rows: existing items are cleared before the new list is copied in, and then
        // every row is rebound, which also resets each row's edited fields.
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

    public void setOnOrderChangeListener(OnOrderChangeListener listener) {
        this.orderChangeListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View pendingView = mInflater.inflate(R.layout.item_order_adapter, parent, false);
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
        return ListUtils.isEmpty(orderList) ? 0 : orderList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 细项改变
     */
    public interface OnOrderChangeListener {
        /**
         * Receives the row's complete current state on every edit, not just the changed value;
         * bill_id, deliveryTime and remarks are null until the user sets them after the row was
         * last bound.
         */
        void onOrderChange(int position, int count, String bill_id, Date deliveryTime, String remarks);
    }

    class MyHolder extends RecyclerView.ViewHolder {

        private TextView tv_company;
        private ImageView iv_service;
        private TextView tv_service_name;
        private TextView tv_service_price;
        private TextView tv_service_desc;
        private TextView tv_service_del;
        private TextView tv_service_count;
        private TextView tv_service_add;
        private TextView tv_bill;
        private TextView tv_end_date;
        private EditText et_remarks;
        private TextView service_count;
        private TextView total_count;
        private View view_bottom;

        /**
         * Per-holder edit state. Holders are recycled across positions, so setStoreData resets
         * these on every bind: count is reloaded from the item, and the other three start as null.
         */
        private int count;
        private Date deliveryTime;
        private String remark;
        private String billId;
        private TextWatcher remarkWatcher;
        /**
         * The texts the layout gives tv_bill and tv_end_date before any choice is made, captured
         * once here so a recycled holder can restore them instead of showing another row's choice.
         */
        private CharSequence billText;
        private CharSequence endDateText;

        public MyHolder(View itemView) {
            super(itemView);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
            tv_service_name = (TextView) itemView.findViewById(R.id.tv_service_name);
            tv_service_price = (TextView) itemView.findViewById(R.id.tv_service_price);
            tv_service_desc = (TextView) itemView.findViewById(R.id.tv_service_desc);
            tv_service_del = (TextView) itemView.findViewById(R.id.tv_service_del);
            tv_service_count = (TextView) itemView.findViewById(R.id.tv_service_count);
            tv_service_add = (TextView) itemView.findViewById(R.id.tv_service_add);
            tv_bill = (TextView) itemView.findViewById(R.id.tv_bill);
            tv_end_date = (TextView) itemView.findViewById(R.id.tv_end_date);
            service_count = itemView.findViewById(R.id.service_count);
            et_remarks = itemView.findViewById(R.id.et_remarks);
            tv_service_count = itemView.findViewById(R.id.tv_service_count);
            total_count = itemView.findViewById(R.id.total_count);
            view_bottom = itemView.findViewById(R.id.view_bottom);
            iv_service = itemView.findViewById(R.id.iv_service);
            billText = tv_bill.getText();
            endDateText = tv_end_date.getText();
        }

        public void setStoreData(final int position) {
            final ServiceItem servicesInfo = orderList.get(position);
            if (servicesInfo == null) return;

            Glide.with(mContext).load(servicesInfo.getService_image()).into(iv_service);

            tv_service_name.setText(servicesInfo.getService_name());
            final String service_price = servicesInfo.getService_price();
            tv_service_price.setText("¥" + service_price);
            tv_service_desc.setText(servicesInfo.getService_category());
            // The quantity comes from the item's count string; the displayed count and total both
            // start from it and change afterwards only through the plus and minus buttons.
            count = Integer.valueOf(servicesInfo.getCount());
            tv_service_count.setText(count + "");
            setTotalCount(count, service_price);
            // Clears choices left over from the position this holder showed before; without this,
            // a recycled row would display and report another item's bill type and date.
            billId = null;
            deliveryTime = null;
            remark = null;
            tv_bill.setText(billText);
            tv_end_date.setText(endDateText);
            int size = orderList.size();

            String storeId = servicesInfo.getStore_id();
            // The store header shows only on the first row of each run of same-store items. For
            // store ids A, A, B: position 0 shows A's name, position 1 matches its predecessor and
            // hides the header, and position 2 differs and shows B's name.
            if (position == 0) {
                tv_company.setVisibility(View.VISIBLE);
                tv_company.setText(servicesInfo.getStore_name());
            } else if (size >= (position + 1)) {
                ServiceItem preService = orderList.get(position - 1);
                String preStoreId = preService.getStore_id();
                if (StringUtils.equals(storeId, preStoreId)) {
                    tv_company.setVisibility(View.GONE);
                } else {
                    tv_company.setVisibility(View.VISIBLE);
                    tv_company.setText(servicesInfo.getStore_name());
                }
            }

            // The bottom divider closes each store group: it is hidden when the next item has the
            // same store id and shown otherwise, including on the last row. For A, A, B, positions
            // 1 and 2 show it and position 0 does not.
            if (position < size - 1) {
                ServiceItem lastService = orderList.get(position + 1);
                if (StringUtils.equals(storeId, lastService.getStore_id())) {
                    view_bottom.setVisibility(View.GONE);
                } else {
                    view_bottom.setVisibility(View.VISIBLE);
                }
            } else {
                view_bottom.setVisibility(View.VISIBLE);
            }


            // 减计数
            tv_service_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 最小购买数量为1
                    if (count == 1) {
                        UIUtils.showToastSafe("已是最小购买数量～");
                        return;
                    }
                    // The view, the total and the listener are updated together, so the displayed
                    // quantity and the reported one stay equal.
                    count--;
                    tv_service_count.setText(String.valueOf(count));
                    setTotalCount(count, service_price);

                    if (orderChangeListener != null) {
                        orderChangeListener.onOrderChange(position, count, billId, deliveryTime, remark);
                    }
                }
            });

            // 加计数
            tv_service_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike decrementing, incrementing has no upper bound.
                    count++;
                    tv_service_count.setText(String.valueOf(count));
                    setTotalCount(count, service_price);

                    if (orderChangeListener != null) {
                        orderChangeListener.onOrderChange(position, count, billId, deliveryTime, remark);
                    }
                }
            });

            // 账单类型
            tv_bill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bill choices are fetched again on every tap; the popup is opened from the
                    // response, not here.
                    getBillList(position);
                }
            });

            // 交货日期
            tv_end_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new picker is built on each tap; the chosen date is kept in deliveryTime,
                    // shown as year-month-day, and reported with the row's other values.
                    TimePickerView pvTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                            deliveryTime = date;
                            tv_end_date.setText(DateFormatUtils.getStringByFormat(deliveryTime, DateFormatUtils.dateFormatYMD));

                            if (orderChangeListener != null) {
                                orderChangeListener.onOrderChange(position, count, billId, deliveryTime, remark);
                            }
                        }
                    }).build();
                    pvTime.show();
                }
            });

            // 留言
            if (remarkWatcher != null) {
                // The previous watcher is detached before the field is cleared; otherwise
                // setText("") would fire it and report an empty remark for the position this
                // holder showed earlier.
                et_remarks.removeTextChangedListener(remarkWatcher);
            }
            et_remarks.setText("");
            remarkWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every keystroke reports the whole current text as the remark, so the
                    // listener sees each intermediate value.
                    remark = s.toString();
                    if (orderChangeListener != null) {
                        orderChangeListener.onOrderChange(position, count, billId, deliveryTime, remark);
                    }
                }
            };
            et_remarks.addTextChangedListener(remarkWatcher);
        }

        private void getBillList(final int position) {
            // Without a stored user there is no token to send, so the tap does nothing.
            if (SPManager.getStarUser() == null) {
                return;
            }

            // The request object carries only the user's token and id, which MapUtil turns into
            // the form fields of the POST.
            GetAddressListReq getAddressListReq = new GetAddressListReq();
            getAddressListReq.setToken(SPManager.getStarUser().getToken());
            getAddressListReq.setUser_id(SPManager.getStarUser().getUser_id());

            Map<String, String> getAddressMap = MapUtil.transBean2Map2(getAddressListReq);

            OkhttpUtil.okHttpPost("http://merchant-api.example:8080/app/app/order/getBillType.do", getAddressMap, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                    // Network failures show the exception text as a toast and leave the bill field
                    // unchanged.
                    UIUtils.showToastSafe(e.toString());
                }

                @Override
                public void onResponse(String response) {
                    // Each check below ends the handling either with a toast or silently: an empty
                    // body or unparsable JSON shows a generic error, a status other than "10001"
                    // shows the server's message or the generic one, and a missing data object or
                    // empty list shows nothing.
                    if (TextUtils.isEmpty(response)) {
                        UIUtils.showToastSafe("数据返回错误");
                        return;
                    }
                    GetBillTypeResp billTypeResp = GsonUtil.GsonToBean(response, GetBillTypeResp.class);
                    if (billTypeResp == null) {
                        UIUtils.showToastSafe("数据返回错误");
                        return;
                    }
                    if (!StringUtils.equals("10001", billTypeResp.getStatus())) {
                        UIUtils.showToastSafe(StringUtils.isEmpty(billTypeResp.getMessage()) ? "数据返回错误" : billTypeResp.getMessage());
                        return;
                    }
                    GetBillTypeResp.DataBean data = billTypeResp.getData();
                    if (data == null) return;
                    final List<GetBillTypeResp.DataBean.ListBean> billList = data.getList();
                    if (ListUtils.isEmpty(billList)) return;
                    if (popTextSelect == null) {
                        popTextSelect = new PopTextSelect(mContext);
                    }

                    if (popTextSelect.isShowing()) {
                        return;
                    }
                    popTextSelect.setData(billList);
                    // The listener is replaced on every response so that a selection applies to
                    // this holder and position; billId stores the chosen id while the TextView
                    // shows the type name.
                    popTextSelect.setOnItemSelectListener(new PopTextSelect.OnItemSelectListener() {
                        @Override
                        public void onItemSelect(int index) {
                            tv_bill.setText(billList.get(index).getBill_type());
                            billId = billList.get(index).getBill_id();

                            if (orderChangeListener != null) {
                                orderChangeListener.onOrderChange(position, count, billId, deliveryTime, remark);
                            }
                        }
                    });

                    popTextSelect.showPopupWindow();
                }
            });
        }

        // 总计
        private void setTotalCount(int count, String service_price) {
            // An empty price counts as 0; otherwise the trimmed string is parsed exactly. For
            // price "12.50" and count 3, the total reads ¥37.50 and the summary reads 共3件，合计.
            BigDecimal price = new BigDecimal(StringUtils.isEmpty(service_price) ? "0" : service_price.trim());
            total_count.setText("¥" + price.multiply(BigDecimal.valueOf(count)).toPlainString());
            service_count.setText("共" + count + "件，合计");
        }
    }
}
