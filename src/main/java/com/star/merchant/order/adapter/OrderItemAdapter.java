/*
 * Lists the services being ordered, one row per ServiceItem, with a store header and a divider
 * that group consecutive rows of the same store. Each holder keeps the current row's quantity,
 * bill type id, service date and remark in its own fields. Each stepper, date picker, bill-type
 * popup or remark edit updates those fields and then reports all four values through
 * OnOrderChangeListener. bind resets these fields from the item each time the row is bound, so the
 * listener is where edits are kept between binds. Bill types are fetched from the server on each
 * tap and shown in a single BillTypePopup that the adapter reuses.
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
import com.bumptech.glide.Glide;
import com.star.merchant.address.net.GetAddressListReq;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.DateUtils;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.order.dialog.BillTypePopup;
import com.star.merchant.order.net.GetBillTypeResp;
import com.star.merchant.order.net.ServiceItem;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class OrderItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<ServiceItem> items = new ArrayList<>();
    /**
     * Created on the first successful bill-type response and shared by all rows.
     */
    private BillTypePopup billTypePopup = null;
    private OnOrderChangeListener changeListener = null;

    /**
     * 构造函数
     */
    public OrderItemAdapter(Context ctx, LayoutInflater inflater) {
        this.context = ctx;
        this.inflater = inflater;
    }

    /**
     * Replaces the contents of the existing list rather than keeping the caller's list.
     */
    public void updateItems(List<ServiceItem> list) {
        if (!ListUtils.isEmpty(this.items)) {
            this.items.clear();
        }
        this.items.addAll(list);
        this.notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    public void setOnOrderChangeListener(OnOrderChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //获取itemView的布局，并创建ViewHolder
        View itemView = inflater.inflate(R.layout.item_order_adapter, parent, false);
        return new OrderItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OrderItemViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface OnOrderChangeListener {
        /**
         * Every change reports the full current state of the row, not just the field that changed.
         */
        void onOrderChanged(int position, int quantity, String billTypeId, Date serviceDate, String remark);
    }

    class OrderItemViewHolder extends RecyclerView.ViewHolder {
        private TextView serviceNameView;
        private TextView priceView;
        private TextView descView;
        private TextView deleteView;
        private TextView countView;
        private TextView addView;
        private TextView billView;
        private TextView summaryView;
        private TextView totalPriceView;
        private TextView companyView;
        private TextView endDateView;
        private EditText remarksEdit;
        private View bottomView;
        private ImageView imageView;

        /**
         * These fields exist only in the holder: ServiceItem is never updated from them, and each
         * bind overwrites them.
         */
        private int quantity;
        private String billTypeId;
        private Date serviceDate;
        private String remark;
        private TextWatcher remarksWatcher;
        /**
         * These are the layout's initial texts for the bill and date views, captured once in the
         * constructor so that bind can restore them on a recycled holder.
         */
        private CharSequence billText;
        private CharSequence endDateText;

        public OrderItemViewHolder(View itemView) {
            super(itemView);
            //初始化View
            companyView = itemView.findViewById(R.id.tv_company);
            serviceNameView = itemView.findViewById(R.id.tv_service_name);
            priceView = itemView.findViewById(R.id.tv_service_price);
            descView = itemView.findViewById(R.id.tv_service_desc);
            deleteView = itemView.findViewById(R.id.tv_service_del);
            countView = itemView.findViewById(R.id.tv_service_count);
            addView = itemView.findViewById(R.id.tv_service_add);
            billView = itemView.findViewById(R.id.tv_bill);
            endDateView = itemView.findViewById(R.id.tv_end_date);
            summaryView = itemView.findViewById(R.id.service_count);
            remarksEdit = itemView.findViewById(R.id.et_remarks);
            countView = itemView.findViewById(R.id.tv_service_count);
            totalPriceView = itemView.findViewById(R.id.total_count);
            bottomView = itemView.findViewById(R.id.view_bottom);
            imageView = itemView.findViewById(R.id.iv_service);
            billText = billView.getText();
            endDateText = endDateView.getText();
        }

        /**
         * 绑定数据
         */
        public void bind(final int position) {
            final ServiceItem item = items.get(position);
            if (item == null) {
                return;
            }

            Glide.with(context).load(item.getService_image()).into(imageView);
            serviceNameView.setText(item.getService_name());
            final String price = item.getService_price();
            priceView.setText("¥" + price);
            descView.setText(item.getService_category());
            // Quantity starts from the item's count on every bind. The bill type, date and remark
            // are cleared, and their views are restored to the placeholder texts.
            quantity = Integer.valueOf(item.getCount());
            countView.setText(quantity + "");
            updateTotal(Integer.valueOf(quantity), price);
            billTypeId = null;
            serviceDate = null;
            remark = null;
            billView.setText(billText);
            endDateView.setText(endDateText);

            int totalSize = items.size();
            String currentCompanyId = item.getStore_id();
            // The store name is shown on the first row, and on any row whose store id
            // StringUtils.allSameNonEmpty does not match with the previous row's. For stores A, A,
            // B: row 0 and row 2 show a header, while row 1 does not.
            if (position == 0) {
                //第一个位置
                companyView.setVisibility(View.VISIBLE);
                companyView.setText(item.getStore_name());
            } else {
                if (totalSize >= position + 1) {
                    ServiceItem preItem = items.get(position - 1);
                    String preCompanyId = preItem.getStore_id();
                    if (StringUtils.allSameNonEmpty(currentCompanyId, preCompanyId)) {
                        companyView.setVisibility(View.GONE);
                    } else {
                        companyView.setVisibility(View.VISIBLE);
                        companyView.setText(item.getStore_name());
                    }
                }
            }

            //分割线
            if (position < totalSize - 1) {
                ServiceItem nextItem = items.get(position + 1);
                String nextCompanyId = nextItem.getStore_id();
                if (StringUtils.allSameNonEmpty(currentCompanyId, nextCompanyId)) {
                    //下一个Item也属于该公司，不需要显示
                    bottomView.setVisibility(View.GONE);
                } else {
                    bottomView.setVisibility(View.VISIBLE);
                }
            } else {
                //最后一个的时候强制显示
                bottomView.setVisibility(View.VISIBLE);
            }

            //数量减少1
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count never drops below 1; pressing minus at 1 shows a toast and does
                    // nothing else.
                    if (quantity == 1) {
                        ToastUtils.show("已是最小购买数量～");
                        return;
                    }
                    quantity--;
                    countView.setText(String.valueOf(quantity));
                    updateTotal(quantity, price);
                    if (changeListener != null) {
                        changeListener.onOrderChanged(position, quantity, billTypeId, serviceDate, remark);
                    }
                }
            });

            //数量增加1
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // There is no upper bound on the quantity.
                    quantity++;
                    countView.setText(String.valueOf(quantity));
                    updateTotal(quantity, price);
                    if (changeListener != null) {
                        changeListener.onOrderChanged(position, quantity, billTypeId, serviceDate, remark);
                    }
                }
            });

            //选择发票类型
            billView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bill types are requested again on every tap, so the popup always shows the
                    // server's current list.
                    requestBillTypes(position);
                }
            });

            //计划结束日期
            endDateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //计时选择器
                    new TimePickerBuilder(context, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {
                            // The picked date is kept as a Date for the listener, and shown in the
                            // view formatted with DateUtils.DATE_FORMAT.
                            serviceDate = date;
                            endDateView.setText(DateUtils.format(serviceDate, DateUtils.DATE_FORMAT));
                            if (changeListener != null) {
                                changeListener.onOrderChanged(position, quantity, billTypeId, serviceDate, remark);
                            }
                        }
                    }).build().show();
                }
            });

            //订单留言
            if (remarksWatcher != null) {
                // The old watcher is removed before the box is cleared, so setText("") does not
                // report an empty remark under the previous row's index.
                remarksEdit.removeTextChangedListener(remarksWatcher);
            }
            remarksEdit.setText("");
            remarksWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reports the untrimmed text after every edit, so typing a remark of n
                    // characters fires n callbacks.
                    remark = s.toString();
                    if (changeListener != null) {
                        changeListener.onOrderChanged(position, quantity, billTypeId, serviceDate, remark);
                    }
                }
            };
            remarksEdit.addTextChangedListener(remarksWatcher);
        }

        private void requestBillTypes(final int position) {
            // Nothing happens without a logged-in user, since the request needs the token and the
            // user id.
            if (UserPrefs.getStarUserInfo() == null) {
                return;
            }

            //构建请求Param
            GetAddressListReq req = new GetAddressListReq();
            req.setToken(UserPrefs.getStarUserInfo().getToken());
            req.setUser_id(UserPrefs.getStarUserInfo().getUser_id());

            // The request object's fields are turned into form parameters by
            // FieldMapper.getFieldValues and posted to the bill-type endpoint.
            HttpUtils.post("http://api.merchant.example:8080/app/app/order/getBillType.do", FieldMapper.getFieldValues(req),
                    new HttpCallback.StringCallback() {
                        @Override
                        public void onFailure(Call call, Exception e) {
                            ToastUtils.show(e.toString());
                        }

                        @Override
                        public void onResponse(Object object) {
                            String responseStr = (String) object;
                            handleResponse(responseStr);
                        }

                        private void handleResponse(String jsonStr) {
                            if (TextUtils.isEmpty(jsonStr)) {
                                ToastUtils.show("数据返回错误");
                                return;
                            }

                            GetBillTypeResp resp = GsonUtils.fromJson(jsonStr, GetBillTypeResp.class);
                            if (resp == null) {
                                ToastUtils.show("数据返回错误");
                                return;
                            }

                            // Any status other than "10001" shows the server's message, or the
                            // generic error text when the message is empty.
                            if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                                String message = StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage();
                                ToastUtils.show(message);
                                return;
                            }

                            GetBillTypeResp.DataBean data = resp.getData();
                            // A missing data block or an empty list ends the request silently,
                            // with no toast.
                            if (data == null) {
                                return;
                            }

                            final List<GetBillTypeResp.DataBean.ListBean> list = data.getList();
                            if (ListUtils.isEmpty(list)) {
                                return;
                            }

                            if (billTypePopup == null) {
                                billTypePopup = new BillTypePopup(context);
                            }

                            //防止重复多次弹框
                            if (billTypePopup.isPopupShowing()) {
                                return;
                            }

                            billTypePopup.setBillTypes(list);
                            billTypePopup.setOnItemSelectListener(new BillTypePopup.OnItemSelectListener() {
                                @Override
                                public void onItemSelected(int pos) {
                                    // The chosen entry's label is shown in the view, and its id is
                                    // what gets reported to the listener.
                                    billView.setText(list.get(pos).getBill_type());
                                    billTypeId = list.get(pos).getBill_id();
                                    if (changeListener != null) {
                                        changeListener.onOrderChanged(position, quantity, billTypeId, serviceDate, remark);
                                    }
                                }
                            });
                            billTypePopup.showPopup();
                        }
                    }
            );
        }

        /**
         * 更新价格
         */
        private void updateTotal(int quantity, String price) {
            // An empty price counts as "0". BigDecimal.valueOf takes the double's shortest decimal
            // form, so a price of "19.9" with quantity 3 gives 59.7. toPlainString keeps the total
            // free of exponent notation, and Double.valueOf throws NumberFormatException on a
            // non-numeric price.
            price = StringUtils.isEmpty(price) ? "0" : price;
            Double currentPrice = Double.valueOf(price);
            String totalStr = BigDecimal.valueOf(currentPrice).multiply(BigDecimal.valueOf(quantity)).toPlainString();
            totalPriceView.setText("¥" + totalStr);
            // The label reads, for example, "共3件，合计", and the total shows "¥59.7".
            summaryView.setText("共" + quantity + "件，合计");//更新数量文本
        }
    }
}
