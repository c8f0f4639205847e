/*
 * Lists waybills not yet sent, one OrderDetailInfo per row, in an adapter built on MyBaseAdapter,
 * with each row's check box state kept in isSelected by position. Each row offers a take action
 * that changes the waybill state, a confirmed sign request, a problem-piece screen and a detail
 * screen. The two requests share the num field. It is set to the tapped row before sending, and
 * when either response succeeds the selection map is shifted with removeSelection, the row at num
 * is removed and a NotSendChange event is posted on EventBus. Check changes go to the base class's
 * mOnCheckedChangedListener along with the row position.
 */
package com.prisalin.agentapp.function.delivery.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.utils.DrawableUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.activity.DeliveryProExpActivity;
import com.prisalin.agentapp.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp.function.delivery.bean.DeliveryInfo;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.db.DeliveryListService;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp.function.in_warehouse.net.WaybillChangesReq;
import com.prisalin.agentapp.function.in_warehouse.net.WaybillChangesRes;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 未寄件列表适配器
 * <p>
 */
public class NotSendAdapter extends MyBaseAdapter<OrderDetailInfo> {
    // 用户信息
    private UserInfo userInfo;
    /**
     * Company names and their icons are read from two resource arrays in the constructor and
     * matched by index. The last icon serves any company missing from the name list.
     */
    private String[] expressList;
    private int[] express_drawable;
    private Context context;
    private MaterialDialog mDialog;
    /**
     * Position of the row whose take or sign request was sent last. Both response callbacks remove
     * the row at this position, so it follows the latest tap, not whichever request answered.
     */
    private int num;
    /**
     * This maps a row position to its checkbox state. It is keyed by position, not by item, so
     * removing a row moves the entries of the later rows up with them.
     */
    public HashMap<Integer, Boolean>
            isSelected;

    /**
     * Here configCheckMap only covers rows already in mList; setData adds entries for rows loaded
     * later.
     */
    public NotSendAdapter(Context c) {
        super(c);
        context = c;
        userInfo = SPManager.getUser();
        expressList = mContext.getResources().getStringArray(R.array.express);
        express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
        isSelected = new HashMap<Integer, Boolean>();
        configCheckMap(false);
    }

    /**
     * Sets every current row to the given state. Entries at positions from mList.size() upward
     * keep their old values.
     */
    public void configCheckMap(boolean checked) {
        for (int i = 0; i < mList.size(); i++) {
            isSelected.put(i, checked);
        }
    }

    @Override
    public void setData(List<OrderDetailInfo> list) {
        super.setData(list);
        // This only grows the map, so a list grown by a loaded page keeps the rows already
        // ticked; callers clear the map before a first-page load.
        if (isSelected.size() < list.size()) {
            for (int i = isSelected.size(); i < list.size(); i++) {
                isSelected.put(i, false);
            }
        }
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_no_send;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, MyBaseAdapter.ViewHolder holder) {
        final OrderDetailInfo data = getItem(position);
        if (data == null) {
            return null;
        }
        final LinearLayout ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group);
        ImageView iv_take = (ImageView) convertView.findViewById(R.id.iv_take);
        ImageView iv_question_piece = (ImageView) convertView.findViewById(R.id.iv_question_piece);
        ImageView iv_common = (ImageView) convertView.findViewById(R.id.iv_common);
        ImageView iv_send_true = (ImageView) convertView.findViewById(R.id.iv_send_true);

        TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
        TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        TextView tv_take_code = (TextView) convertView.findViewById(R.id.tv_take_code);

        CheckBox ck_send = (CheckBox) convertView.findViewById(R.id.ck_send);

        List<String> expressLists = Arrays.asList(expressList);
        if (ListUtils.isEmpty(expressLists)) {
            return null;
        }
        // indexOf gives -1 for an unknown or null company, which falls back to the last icon; an
        // index past the end of the icon array does the same.
        int index = expressLists.indexOf(data.getCompany());
        if (index >= 0 && index < express_drawable.length) {
            iv_common.setImageResource(express_drawable[index]);
        } else {
            iv_common.setImageResource(express_drawable[express_drawable.length - 1]);
        }

        tv_no.setText(mContext.getResources().getString(R.string.ship_ID, data.getShipId()));

        // Only the first ten characters of the arrival time are shown. Empty values and values
        // shorter than ten characters show nothing.
        if (StringUtils.isEmpty(data.getArriveTime()) || data.getArriveTime().length() < 10) {
            tv_time.setText("");
        } else {
            tv_time.setText(data.getArriveTime().substring(0, 10));
        }

        tv_take_code.setText(StringUtils.isEmpty(data.getPickCode()) ? "" : data.getPickCode());
        // A missing name, phone or address shows placeholder text. subStringEndDot shortens the
        // name at 10 and the address at 20, and hidePhone masks the phone.
        tv_name.setText(StringUtils.isEmpty(data.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(data.getReceName(), 10));
        tv_phone.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone()));
        tv_address.setText(StringUtils.isEmpty(data.getReceAddress()) ? "未知地址" : StringUtils.subStringEndDot(data.getReceAddress(), 20));

        iv_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is recorded before sending so that mToPieceTask's callback knows which
                // row to remove. The request moves the waybill to shipment_sendself.
                num = position;
                ToPieceNetManager.changeWayBillStateRequest(mToPieceTask, "shipment_sendself", getItem(position));

            }
        });

        iv_send_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sign request is only sent once the user confirms in this dialog.
                showEnsureDialog(position);

            }
        });

        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeliveryInfo info = DeliveryListService.convertNetDataToInfo(getItem(position));
                if (info == null) {
                    return;
                }

                Intent intent = new Intent(mContext, NotInformDetailActivity.class);
                intent.putExtra("DeliveryInfo", info);

                // On Android 5.0 and later the company icon is passed as a shared element for the
                // transition, which needs mContext to be an Activity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String transitionName = mContext.getResources().getString(R.string.transition_delivery_item);
                    ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, iv_common, transitionName);
                    mContext.startActivity(intent, transitionActivityOptions.toBundle());
                } else {
                    mContext.startActivity(intent);
                }
            }
        });

        iv_question_piece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the problem-piece screen with the waybill id, the company and the fixed
                // state shipment_sending.
                Intent questionPieceIntent = new Intent(mContext, DeliveryProExpActivity.class);
                questionPieceIntent.putExtra("shipId", data.getShipId());
                questionPieceIntent.putExtra("company", data.getCompany());
                questionPieceIntent.putExtra("state", "shipment_sending");
                mContext.startActivity(questionPieceIntent);

            }
        });

        // The listener is attached before the stored state is applied, so setChecked below also
        // reports through mOnCheckedChangedListener whenever it changes a recycled check box.
        ck_send.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOnCheckedChangedListener.onCheckedChanged(buttonView, isChecked, position);
            }
        });

        // The stored state is looked up by position. The size check skips this only while the map
        // has no entries at all.
        if (isSelected.size() != 0) {
            ck_send.setChecked(isSelected.get(position));
        }

        return convertView;
    }

    /**
     * Shifts the check states of later rows up one place and drops the last entry, so the map
     * matches the list after the row is removed. Example: states F,T,F,T with row 1 removed give
     * entry 1 = F, entry 2 = T, and entry 3 is removed, leaving F,F,T. A missing entry is copied
     * as false, and an out-of-range position changes nothing.
     */
    private void removeSelection(int position) {
        int size = isSelected.size();
        if (position < 0 || position >= size) {
            return;
        }
        for (int i = position; i < size - 1; i++) {
            isSelected.put(i, Boolean.TRUE.equals(isSelected.get(i + 1)));
        }
        isSelected.remove(size - 1);
    }

    /**
     * A new confirmation dialog is built each time. Only the positive button records the row and
     * sends the sign request with that row's company, pick code, phone and waybill id.
     */
    private void showEnsureDialog(final int position) {
        mDialog = new MaterialDialog(context);
        mDialog.setTitle("提示");
        mDialog.setMessage(context.getResources().getString(R.string.tip_ensure_send));
        mDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                num = position;

                SignNetManager.signScanRequest(mScanTask, getItem(position).getCompany()
                        , getItem(position).getPickCode(), getItem(position).getRecePhone(), getItem(position).getShipId());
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
     * On success the check states are shifted first and then the row is removed, both using num. A
     * NotSendChange KeyValue is then posted on the default EventBus so that subscribers elsewhere
     * can react.
     */
    private HttpTask mToPieceTask = new HttpTask<WaybillChangesReq, WaybillChangesRes>(mContext) {
        @Override
        public void onTrueMsg(WaybillChangesReq request, WaybillChangesRes response) {
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("操作成功");
                removeSelection(num);
                remove(getItem(num));

                KeyValue messageEvent = new KeyValue<String>("NotSendChange", "");
                EventBus.getDefault().post(messageEvent);

            } else {
                UIUtils.showToastSafe(response.getBody().getMessage());
            }
        }

        @Override
        public void onFalseMsg(WaybillChangesReq request, WaybillChangesRes response) {
            // Runs the base failure handling, then toasts the response's own message.
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }
    };


    private HttpTask mScanTask = new HttpTask<SignScanReq, SignScanRes>(mContext) {
        @Override
        public void onTrueMsg(SignScanReq request, SignScanRes response) {
            SignScanRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            // A true result, or a false result with code 603, counts as success; for 603 the
            // server message is toasted right after the success toast. Any other result only shows
            // the message and leaves the row in place.
            if (body.isResult() || (!body.isResult() && body.getCode() == 603)) {
                UIUtils.showToastSafe("操作成功");
                if (!body.isResult() && body.getCode() == 603) {
                    UIUtils.showToastSafe(response.getBody().getMessage());
                }
                // Uses the same order as mToPieceTask: the selection map is shifted first, then
                // the row at num is removed.
                removeSelection(num);
                remove(getItem(num));
                KeyValue messageEvent = new KeyValue<String>("NotSendChange", "");
                EventBus.getDefault().post(messageEvent);

            } else {
                UIUtils.showToastSafe(response.getBody().getMessage());
            }
        }

        @Override
        public void onFalseMsg(SignScanReq request, SignScanRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }
    };
}
