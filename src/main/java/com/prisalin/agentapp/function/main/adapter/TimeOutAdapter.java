/*
 * Shows a list of timed-out parcels and lets the operator act on each row: text the recipient,
 * open the problem-parcel screen, confirm dispatch with a sign-scan request, or return a problem
 * parcel to its carrier. Each action stores the row position in num before it starts its HttpTask.
 * That task's success callback then calls removeRow(num), which also shifts the checkbox map so
 * ticks stay with their parcels. Successful SMS and dispatch replies post an EventBus MessageEvent
 * ("TimeOut" or "NotSendChange"). Checkbox changes go to mOnCheckedChangedListener along with the
 * row position.
 */
package com.prisalin.agentapp.function.main.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.bean.MessageEvent;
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
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp.function.problemexpress.net.SaveOrBackProblemExpressRes;
import com.prisalin.agentapp.function.problemexpress.net.manager.ProblemExpressManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TimeOutAdapter extends MyBaseAdapter<OrderDetailInfo> {

    private Context context;
    private UserInfo userInfo;
    /**
     * Checkbox state keyed by list position. Entries are added by configCheckMap and setData;
     * setData with a new list resets the map, and removing a row shifts the entries below it up
     * by one.
     */
    public HashMap<Integer, Boolean> isSelected;
    /**
     * Carrier names from R.array.express. The position of a name selects the icon at the same
     * index in express_drawable, so both resource arrays must list carriers in the same order.
     */
    private String[] expressList;
    private int[] express_drawable;
    /**
     * Holds the confirm-dispatch dialog so its button listeners can dismiss it. A new dialog
     * replaces it on each showEnsureDialog call.
     */
    private MaterialDialog mDialog;
    /**
     * Position of the row whose request is in flight. It is written just before each request and
     * read by the success callbacks to choose the row to remove. Starting a second request before
     * the first replies overwrites it.
     */
    private int num;

    public TimeOutAdapter(Context c) {
        super(c);
        context = c;
        userInfo = SPManager.getUser();
        expressList = mContext.getResources().getStringArray(R.array.express);
        express_drawable = DrawableUtils.getDrawablesFromXml(
                mContext, R.array.company_icon);
        isSelected = new HashMap<>();
        // Marks each position currently in mList as unchecked.
        configCheckMap(false);
    }

    /**
     * 配置选中状态map
     */
    public void configCheckMap(boolean isTrue) {
        // Sets every position from 0 to mList.size()-1 to isTrue, for example for select-all or
        // clear-all. Keys at or beyond mList.size() are left as they are.
        for (int i = 0; i < mList.size(); i++) {
            isSelected.put(i, isTrue);
        }
    }


    @Override
    public void setData(List<OrderDetailInfo> list) {
        // A new list resets every position to unchecked; the same list grown by a loaded page
        // keeps its ticks and adds the new positions unchecked.
        if (list != mList) {
            isSelected.clear();
        }
        super.setData(list);

        // Fills only the missing positions. For example, if the same list grows from 20 to 30 rows
        // with row 3 ticked, keys 20 to 29 are added as false and row 3 stays ticked. If a
        // different 5-row list is set, the map is cleared first and keys 0 to 4 are added as
        // false.
        if (isSelected.size() < list.size()) {
            for (int i = isSelected.size(); i < list.size(); i++) {
                isSelected.put(i, false);
            }
        }
    }

    /**
     * Removes the row's item, then moves each tick from i+1 down to i. Example: 5 rows with ticks
     * at 2 and 4, remove row 1. mList now has 4 items, the loop copies keys 2, 3 and 4 into 1, 2
     * and 3, and then key 4 is dropped, leaving ticks at 1 and 3. Boolean.TRUE.equals treats a
     * missing key as unchecked.
     */
    private void removeRow(int position) {
        remove(getItem(position));
        if (isSelected.isEmpty()) {
            return;
        }
        for (int i = position; i < mList.size(); i++) {
            isSelected.put(i, Boolean.TRUE.equals(isSelected.get(i + 1)));
        }
        isSelected.remove(mList.size());
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_time_out;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final OrderDetailInfo data = getItem(position);
        if (data == null) {
            return null;
        }
        LinearLayout ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group);
        ImageView iv_take = (ImageView) convertView.findViewById(R.id.iv_take);//联系客户
        ImageView iv_question_piece = (ImageView) convertView.findViewById(R.id.iv_question_piece);//问题件
        ImageView iv_send_true = (ImageView) convertView.findViewById(R.id.iv_send_true); //确认派件或待退件
        ImageView iv_common = (ImageView) convertView.findViewById(R.id.iv_common);
        TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
        TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        TextView tv_take_code = (TextView) convertView.findViewById(R.id.tv_take_code);
        CheckBox ck_timeout = (CheckBox) convertView.findViewById(R.id.ck_timeout);

        // A problem parcel has already been filed for this row. The contact, problem-parcel and
        // checkbox views are hidden, and the dispatch button gets an empty listener so a recycled
        // view cannot keep a previous row's dispatch action.
        if (StringUtils.equals(new String[]{data.getState(), "shipment_bad"})) {
            iv_take.setVisibility(View.INVISIBLE);
            iv_question_piece.setVisibility(View.INVISIBLE);
            ck_timeout.setVisibility(View.INVISIBLE);
            //已经建了问题件，等待待退件
            iv_send_true.setImageResource(R.drawable.delivery_list_question);
            iv_send_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Visibility is restored here because a recycled view may have been hidden by the
            // branch above.
            iv_take.setVisibility(View.VISIBLE);
            iv_question_piece.setVisibility(View.VISIBLE);
            ck_timeout.setVisibility(View.VISIBLE);
            iv_send_true.setImageResource(R.drawable.sendpiece_sure_out_store);
            iv_send_true.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEnsureDialog(position);
                }
            });
        }

        List<String> expressLists = Arrays.asList(expressList);
        if (ListUtils.isEmpty(expressLists)) {
            return null;
        }
        // A company missing from the carrier list gives -1, so the last drawable serves as the
        // default icon.
        int index = expressLists.indexOf(data.getCompany());
        if (index >= 0 && index < express_drawable.length) {
            iv_common.setImageResource(express_drawable[index]);
        } else {
            iv_common.setImageResource(express_drawable[express_drawable.length - 1]);
        }

        tv_no.setText(mContext.getResources().getString(R.string.ship_ID, data.getShipId()));

        // Shows only the first 10 characters; for example, a 19-character time is cut to 10. Empty
        // or shorter values show a blank.
        if (StringUtils.isEmpty(data.getArriveTime()) || data.getArriveTime().length() < 10) {
            tv_time.setText("");
        } else {
            tv_time.setText(data.getArriveTime().substring(0, 10));
        }

        tv_take_code.setText(StringUtils.isEmpty(data.getPickCode()) ? "" : data.getPickCode());
        // The name is cut to 10 characters and the address to 20, using
        // StringUtils.subStringEndDot. The phone number is masked with hidePhone. Empty fields
        // show fixed placeholder text.
        tv_name.setText(StringUtils.isEmpty(data.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(data.getReceName(), 10));
        tv_phone.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone()));
        tv_address.setText(StringUtils.isEmpty(data.getReceAddress()) ? "未知地址" : StringUtils.subStringEndDot(data.getReceAddress(), 20));
        iv_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(data.getRecePhone())) {
                    UIUtils.showToastSafe("请先添加手机号");
                    return;
                }
                // Records the row so that mSmsTask removes it on success. The "3" argument is
                // passed to DeliveryNetManager unchanged.
                num = position;
                DeliveryNetManager.sendSmsRequest(mSmsTask, getItem(position), "3");
            }
        });
        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        iv_question_piece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent questionPieceIntent = new Intent(mContext,
                        DeliveryProExpActivity.class);
                // The problem-parcel screen gets the ship id and company, with state set to an
                // empty string.
                questionPieceIntent.putExtra("shipId", data.getShipId());
                questionPieceIntent.putExtra("company", data.getCompany());
                questionPieceIntent.putExtra("state", "");
                mContext.startActivity(questionPieceIntent);
            }
        });

        // This listener is attached before setChecked below. So restoring a recycled row's tick
        // also reports to mOnCheckedChangedListener whenever the restored value differs from the
        // view's current state.
        ck_timeout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOnCheckedChangedListener.onCheckedChanged(buttonView, isChecked, position);
            }
        });

        // Restores the tick stored for this position, so a recycled view does not show the
        // previous row's state.
        if (isSelected.size() != 0) {
            ck_timeout.setChecked(isSelected.get(position));
        }
        return convertView;
    }

    /**
     * 发送短信
     */
    private HttpTask mSmsTask = new HttpTask<SendMsgReq, SendMsgRes>(mContext) {
        @Override
        public void onTrueMsg(SendMsgReq request, SendMsgRes response) {
            // A null body shows a generic error and leaves the row in place.
            SendMsgRes.SendMsgResponse res = response.getBody();
            if (res == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            // This code is checked before the result flag. It opens the recharge dialog through
            // ToPieceNetNewManager and leaves the row in place.
            if (res.getCode() == -5){ //短信余额不足
                ToPieceNetNewManager.showMsgRechargeDialog(res.getCode(),context);
                return;
            }
            // On success the row at num is removed and a "TimeOut" event is posted. On failure the
            // row stays.
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("已发送");
                removeRow(num);
                MessageEvent<String> messageEvent = new MessageEvent<>(
                        "TimeOut", "");
                EventBus.getDefault().post(messageEvent);
            } else {
                UIUtils.showToastSafe("发送失败");
            }
        }

        @Override
        public void onFalseMsg(SendMsgReq request, SendMsgRes response) {
            // The base class's failure handling runs first, then the response message is shown as
            // a toast.
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }
    };

    /**
     * Builds the confirm dialog. The positive button records the position and sends a sign-scan
     * request with that row's company, pick code, phone and ship id, and mScanTask handles the
     * reply.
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
                SignNetManager.signScanRequest(mScanTask,
                        getItem(position).getCompany(), getItem(position).getPickCode(),
                        getItem(position).getRecePhone(), getItem(position).getShipId());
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

    private HttpTask mScanTask = new HttpTask<SignScanReq, SignScanRes>(mContext) {
        @Override
        public void onTrueMsg(SignScanReq request, SignScanRes response) {
            SignScanRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            // Code 603 with a false result is handled as success too. It shows the success toast
            // followed by the server message, removes the row and posts "NotSendChange". Any other
            // false result shows the server message and keeps the row.
            if (body.isResult() || (!body.isResult() && body.getCode() == 603)) {  //派件成功
                UIUtils.showToastSafe("操作成功");
                if (!body.isResult() && body.getCode() == 603) {
                    UIUtils.showToastSafe(response.getBody().getMessage());
                }
                removeRow(num);
                MessageEvent<String> messageEvent = new MessageEvent<>(
                        "NotSendChange", "");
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

    /**
     * Builds a custom return-confirmation dialog. Confirm records the position and sends the
     * return request with the badType as a string, the badCode, an empty field and
     * "back_to_company". It dismisses at once without waiting for the reply, and backTask handles
     * the result.
     */
    private void showBackDialog(final int position) {
        RelativeLayout rl_dialog;
        final Dialog dialog = new Dialog(mContext, R.style.SweetDialog);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_common_dialog, null);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) inflate.findViewById(R.id.tv_sure);
        TextView tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);
        rl_dialog = (RelativeLayout) inflate.findViewById(R.id.rl_dialog);
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        rl_dialog.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dialog_common_pic));
        tv_msg.setText(mContext.getResources().getString(R.string.sure_back_title));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//退回
                num = position;
                ProblemExpressManager.saveOrBackProblemExpress(backTask, getItem(position).getCompany(),
                        getItem(position).getShipId(), String.valueOf(getItem(position).getBadType()), getItem(position).getBadCode(),
                        "", "back_to_company");

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 退回问题件
     */
    HttpTask backTask = new HttpTask<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes>(mContext) {
        @Override
        public void onTrueMsg(SaveOrBackProblemExpressReq request, SaveOrBackProblemExpressRes response) {
            // On success the row at num is removed; unlike the other tasks, no EventBus event is
            // posted. A false result shows the server message, or a generic error if that message
            // is empty.
            SaveOrBackProblemExpressRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }
            if (!body.isResult()) {
                UIUtils.showToastSafe(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            UIUtils.showToastSafe("退回成功");
            removeRow(num);
        }

        @Override
        public void onFalseMsg(SaveOrBackProblemExpressReq request, SaveOrBackProblemExpressRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }
    };

}
