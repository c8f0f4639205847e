/*
 * Displays waybills awaiting pickup as list rows and turns row buttons into network calls: marking
 * a parcel as sending, confirming pickup through a sign-scan request after a dialog, and resending
 * the pickup SMS. Each state-changing click records its row position in num. The matching HttpTask
 * callback then removes that row and its check state through removeRow and posts a "NotTakeChange"
 * event on EventBus. The isSelected map mirrors the row check boxes by position and must stay in
 * step with the list, so setData pads it and removeRow shifts it. Other taps open the detail or
 * problem-report screens.
 */
package com.prisalin.agentapp.function.delivery.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.star.merchant.common.bean.MessageEvent;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.utils.CheckUtils;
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
import com.prisalin.agentapp.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp.function.in_warehouse.net.WaybillChangesReq;
import com.prisalin.agentapp.function.in_warehouse.net.WaybillChangesRes;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetManager;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetNewManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 待领取页面适配器
 *
 */
public class NotTakeAdapter extends MyBaseAdapter<OrderDetailInfo> {
    /**
     * Company names; a row's index in this array selects its icon from express_drawable.
     */
    private String[] expressList;
    /**
     * Icon resources kept parallel to expressList; the last entry is the fallback icon for an
     * unmatched company.
     */
    private int[] express_drawable;
    private UserInfo userInfo;
    private Context context;

    /**
     * Check state keyed by row position. Removing a row shifts the stored states of the later
     * rows up with them.
     */
    public HashMap<Integer, Boolean> isSelected;

    /**
     * Position of the row whose send or sign-scan request is in flight, read by the success
     * callbacks to pick the row to remove; each new click overwrites it.
     */
    private int num;
    /**
     * Holds the latest confirm dialog so its button listeners can dismiss it.
     */
    private MaterialDialog mDialog;

    public NotTakeAdapter(Context c) {
        super(c);
        context = c;
        userInfo = SPManager.getUser();
        expressList = mContext.getResources().getStringArray(R.array.express);
        express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);

        isSelected = new HashMap<>();
        configCheckMap(false);
    }

    /**
     * Writes the given state for each position of the current list, overwriting existing entries;
     * keys beyond the list size are left untouched.
     */
    public void configCheckMap(boolean checked) {
        for (int i = 0; i < mList.size(); i++) {
            isSelected.put(i, checked);
        }
    }

    /**
     * Removes the row at index and moves the check states of the later rows up by one.
     */
    private void removeRow(int index) {
        // Size is read before remove(item), so size - 1 is the last key of the old list, which is
        // dropped after the shift.
        int size = mList.size();
        OrderDetailInfo item = getItem(index);
        // Example: with states {0:false, 1:true, 2:false} and index 0, the loop copies key 1 into
        // 0 and key 2 into 1, then key 2 is removed, leaving {0:true, 1:false}.
        for (int i = index; i < size - 1; i++) {
            Boolean next = isSelected.get(i + 1);
            if (next != null) {
                isSelected.put(i, next);
            } else {
                // A gap in the later states becomes a gap here rather than a stored null.
                isSelected.remove(i);
            }
        }
        isSelected.remove(size - 1);
        // The item is fetched before the shift and removed by reference through the base adapter.
        remove(item);
    }

    /**
     * Only pads the map up to the new list size, so a list grown by a loaded page keeps the rows
     * already ticked; callers clear the map before a first-page load.
     */
    @Override
    public void setData(List<OrderDetailInfo> list) {
        super.setData(list);
        // Example: with 10 entries in the map and a 20-row list, keys 10 through 19 are added as
        // false. A shorter list leaves the extra keys in place.
        if (isSelected.size() < list.size()) {
            for (int i = isSelected.size(); i < list.size(); i++) {
                isSelected.put(i, false);
            }
        }

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_no_take;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder)
    {

        final OrderDetailInfo data = getItem(position);

        final LinearLayout ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group);
        final ImageView iv_send = (ImageView) convertView.findViewById(R.id.iv_send);
        final ImageView iv_complete = (ImageView) convertView.findViewById(R.id.iv_complete);
        final ImageView iv_common = (ImageView) convertView.findViewById(R.id.iv_common);
        final ImageView iv_send_sms_again = (ImageView) convertView.findViewById(R.id.iv_send_sms_again);
        final ImageView iv_question_piece = (ImageView) convertView.findViewById(R.id.iv_question_piece);

        TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_take_code = (TextView) convertView.findViewById(R.id.tv_take_code);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
        TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);

        final CheckBox ck_take = (CheckBox) convertView.findViewById(R.id.ck_take);

        List<String> expressLists = Arrays.asList(expressList);

        // An empty company array returns null without binding the row.
        if (ListUtils.isEmpty(expressLists)) {
            return null;
        }

        // An unknown company gives -1 here.
        int iconIndex = expressLists.indexOf(data.getCompany());

        // Both -1 and an index past the icon array fall back to the last icon.
        if (iconIndex < 0 || iconIndex >= express_drawable.length) {
            iv_common.setImageResource(express_drawable[express_drawable.length - 1]);
        } else {
            iv_common.setImageResource(express_drawable[iconIndex]);
        }

        tv_no.setText(mContext.getResources().getString(R.string.ship_ID, data.getShipId()));

        // Only the first ten characters of the arrival time are shown; values shorter than ten
        // show blank, so substring cannot throw.
        if (StringUtils.isEmpty(data.getArriveTime()) || data.getArriveTime().length() < 10) {
            tv_time.setText("");
        } else {
            String arriveDate = data.getArriveTime().substring(0, 10);
            tv_time.setText(arriveDate);
        }

        tv_take_code.setText(StringUtils.isEmpty(data.getPickCode()) ? "" : data.getPickCode());
        // Missing name, phone or address show fixed placeholder texts. The name is cut at 10
        // characters and the address at 20 by subStringEndDot, and the phone goes through
        // hidePhone.
        tv_name.setText(StringUtils.isEmpty(data.getReceName()) ? "未知姓名" : StringUtils
                .subStringEndDot(data.getReceName(), 10));
        tv_phone.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils
                .hidePhone(data.getRecePhone()));
        tv_address.setText(StringUtils.isEmpty(data.getReceAddress()) ? "未知地址" : StringUtils
                .subStringEndDot(data.getReceAddress(), 20));

        iv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEnsureDialog(position);
            }
        });
        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // num must be set before the request, because mToPieceTask removes the row at num
                // on success.
                num = position;
                // Requests the waybill state "shipment_sending" for this row's item.
                ToPieceNetManager.changeWayBillStateRequest(mToPieceTask, "shipment_sending", getItem(position));
            }
        });

        iv_send_sms_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Passes 20 * 1000 to the fast-click check; a rejected click only shows a toast and
            // sends nothing.
            if (CheckUtils.isFastDoubleClick(20 * 1000))
            {
                UIUtils.showToastSafe("您点击过快，请稍候再试！");
                return;
            }
            // Sends the SMS for this row with type "4"; mSmsTask handles the reply.
            DeliveryNetManager.sendSmsRequest(mSmsTask, data, "4");
            }
        });

        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is converted to DeliveryInfo for the detail screen; a null conversion
                // ignores the tap.
                DeliveryInfo d = DeliveryListService.convertNetDataToInfo(getItem(position));
                if (d == null) return;

                Intent intent = new Intent(mContext, NotInformDetailActivity.class);
                intent.putExtra("DeliveryInfo", d);

                // On API 21 and later the company icon is shared with the detail screen as a
                // scene-transition element; the cast requires mContext to be an Activity.
                if (Build.VERSION.SDK_INT >= 21) {
                    String transitionName = mContext.getResources().getString(R.string.transition_delivery_item);
                    ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation
                            ((Activity) mContext, iv_common, transitionName);
                    mContext.startActivity(intent, transitionActivityOptions.toBundle());
                } else {
                    mContext.startActivity(intent);
                }
            }
        });

        iv_question_piece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the problem-report screen with ship id, company and the fixed state
                // "shipment_sendself".
                Intent intent = new Intent(mContext, DeliveryProExpActivity.class);
                intent.putExtra("shipId", data.getShipId());
                intent.putExtra("company", data.getCompany());
                intent.putExtra("state", "shipment_sendself");
                mContext.startActivity(intent);
            }
        });

        ck_take.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Forwards the change together with the captured row position to the listener held
                // by the base adapter.
                mOnCheckedChangedListener.onCheckedChanged(buttonView, isChecked, position);
            }
        });
        // Once the map is non-empty it must hold an entry for this position, because the stored
        // Boolean is unboxed for setChecked.
        if (isSelected.size() != 0) {
            ck_take.setChecked(isSelected.get(position));
        }
        return convertView;
    }

    /**
     * 修改运单状态
     */

    private HttpTask mToPieceTask = new HttpTask<WaybillChangesReq, WaybillChangesRes>(mContext) {
        @Override
        public void onTrueMsg(WaybillChangesReq request, WaybillChangesRes response) {
            // A true result counts as success: the row at num is removed and a "NotTakeChange"
            // event tells subscribers the pending list changed. Otherwise the server message is
            // shown and the row stays.
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("操作成功");
                removeRow(num);
                KeyValue messageEvent = new KeyValue<>("NotTakeChange", "");
                EventBus.getDefault().post(messageEvent);
            } else {
                UIUtils.showToastSafe(response.getBody().getMessage());
            }

        }

        @Override
        public void onFalseMsg(WaybillChangesReq request, WaybillChangesRes response) {
            // The base failure handling runs first, then the response message is shown.
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }
    };

    /**
     * 待领取页面点击完成按钮出现的弹窗
     */
    private void showEnsureDialog(final int position) {
        // A new dialog is built on every call and mDialog is repointed to it.
        mDialog = new MaterialDialog(context);
        mDialog.setTitle("提示");

        mDialog.setMessage(context.getResources().getString(R.string.tip_ensure_take));
        mDialog.setPositiveButton(
                "确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        // Records the row in num before the sign-scan request, which sends that
                        // row's company, pick code, receiver phone and ship id.
                        num = position;
                        SignNetManager.signScanRequest(mScanTask, (getItem(position).getCompany()),
                                getItem(position).getPickCode(), getItem(position).getRecePhone(),
                                getItem(position).getShipId());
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
     * 扫码待领取到已完成
     */
    private HttpTask mScanTask = new HttpTask<SignScanReq, SignScanRes>(mContext) {
        @Override
        public void onTrueMsg(SignScanReq request, SignScanRes response) {
            SignScanRes.Response data = response.getBody();

            // A missing body stops with a toast and keeps the row.
            if (data == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }

            // The condition reduces to "result true or code 603". Both cases remove the row and
            // post "NotTakeChange". For 603 a second toast shows the server message after the
            // success toast.
            if (data.isResult() || !data.isResult() && data.getCode() == 603) {
                UIUtils.showToastSafe("操作成功");
                if (!data.isResult() && data.getCode() == 603) {
                    UIUtils.showToastSafe(response.getBody().getMessage());
                }
                removeRow(num);
                KeyValue messageEvent = new KeyValue<>("NotTakeChange", "");
                EventBus.getDefault().post(messageEvent);
            } else {
                // Any other outcome keeps the row and shows the server message.
                UIUtils.showToastSafe(response.getBody().getMessage());
            }
        }

        @Override
        public void onFalseMsg(SignScanReq request, SignScanRes response) {
            super.onFalseMsg(request, response);
            // Shown after the base failure handling.
            UIUtils.showToastSafe(response.getMsg());
        }
    };

    /**
     * 重新发送短信
     */
    private HttpTask mSmsTask = new HttpTask<SendMsgReq, SendMsgRes>(mContext) {
        @Override
        public void onTrueMsg(SendMsgReq request, SendMsgRes response) {
            SendMsgRes.SendMsgResponse data = response.getBody();

            if (data == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            // Code -5 is checked before the result flag, so it opens the recharge dialog even when
            // the result is true.
            if (data.getCode() == -5) {
                ToPieceNetNewManager.showMsgRechargeDialog(data.getCode(), context);

            } else if (data.isResult()) {
                UIUtils.showToastSafe("已发送");

                // A successful send removes no row; instead it posts a "NotTakeAdapter"
                // MessageEvent carrying the adapter's current list.
                MessageEvent messageEvent = new MessageEvent<>("NotTakeAdapter", getData());
                EventBus.getDefault().post(messageEvent);

            } else {
                // A false result without code -5 only shows a failure toast.
                UIUtils.showToastSafe("发送失败");
            }
        }

        @Override
        public void onFalseMsg(SendMsgReq request, SendMsgRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }
    };

}
