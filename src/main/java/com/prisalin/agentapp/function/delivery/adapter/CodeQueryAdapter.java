/*
 * Binds each parcel row of a query result list and carries out the row's actions through network
 * calls. getView reads the row's state code and decides which action icons show, which image each
 * one has and what its click does. Those clicks open confirmation dialogs, start detail or
 * problem-entry screens, or send requests through the delivery, sign, waybill-change and
 * problem-express network managers. Each request records the row it acts on in currentIndex (and
 * in scanItem for sign scans) before it is sent, and the matching HttpTask callback reads those
 * fields when the reply arrives to update that row and redraw the list. Phone editing is gated by
 * lastSelectEditText and a per-row TextWatcher that submits once eleven characters are typed.
 */
package com.prisalin.agentapp.function.delivery.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.minovel.speech.SpeechRecProxy;
import com.star.merchant.common.bean.MessageEvent;
import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.adapter.MyBaseAdapter;
import com.star.merchant.common.ui.view.MaterialDialog;
import com.star.merchant.common.utils.CheckUtils;
import com.star.merchant.common.utils.DrawableUtils;
import com.star.merchant.common.utils.EditTextUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.utils.LogUtils;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.activity.DeliveryProExpActivity;
import com.prisalin.agentapp.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp.function.delivery.activity.ScanSignPhotoActivity;
import com.prisalin.agentapp.function.delivery.bean.DeliveryInfo;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.db.DeliveryListService;
import com.prisalin.agentapp.function.delivery.net.AddPhoneReq;
import com.prisalin.agentapp.function.delivery.net.AddPhoneRes;
import com.prisalin.agentapp.function.delivery.net.SendMsgReq;
import com.prisalin.agentapp.function.delivery.net.SendMsgRes;
import com.prisalin.agentapp.function.delivery.net.manager.DeliveryNetManager;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.ex_warehouse.net.manager.SignNetManager;
import com.prisalin.agentapp.function.in_warehouse.net.WaybillChangesReq;
import com.prisalin.agentapp.function.in_warehouse.net.WaybillChangesRes;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetManager;
import com.prisalin.agentapp.function.problemexpress.activity.ProblemDetailActivity;
import com.prisalin.agentapp.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp.function.problemexpress.net.SaveOrBackProblemExpressRes;
import com.prisalin.agentapp.function.problemexpress.net.manager.ProblemExpressManager;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * 查询结果界面列表适配器
 *
 */
public class CodeQueryAdapter extends MyBaseAdapter<OrderDetailInfo> {

    // 当前执行动作的索引
    private int currentIndex = -1;
    // 当前确认出库的行
    private OrderDetailInfo scanItem;
    /**
     * Row state codes as they come from OrderDetailInfo.getState(). getView matches a row against
     * each one with StringUtils.equals to choose its buttons and labels, and the reply handlers
     * write STATE_NOT_TAKE, STATE_NOT_SEND or STATE_BACK back into a row after a successful
     * request. A state that matches none of them gets no button block of its own.
     */
    private static String STATE_NOT_SEND = "shipment_sending";
    private static String STATE_NOT_TAKE = "shipment_sendself";
    private static String STATE_NOT_INFORM = "shipment_unnotice";
    private static String STATE_SINGED = "shipment_signed";
    private static String STATE_WAIT_BACK = "shipment_bad";
    private static String STATE_BACK = "shipment_back";
    /**
     * Set to true when an un-notified row is shipped straight from its icon, and to false when
     * shipping or pickup goes through the confirmation dialog. mScanTask copies it into a local
     * when a reply succeeds.
     */
    private boolean isPlaySound;
    /**
     * Chooses the state that mToPieceTask writes on success: true means the row was switched to
     * delivery (STATE_NOT_SEND), false means self pickup (STATE_NOT_TAKE). Each caller sets it
     * just before updateOrderState, because the reply handler only reads it later.
     */
    private boolean isNotSend = false;
    /**
     * The number sent in the latest add-phone request. It is held until mAddPhoneTask stores it
     * into the row, and it is reset to an empty string on both success and failure.
     */
    private String phoneNum;

    /**
     * Position of the row whose phone field was last opened through the add-phone icon, or -1 when
     * none is open. The focus listener in getView attaches the phone watcher only when the focused
     * row equals this value, so focus that lands on another row's field never triggers a
     * submission.
     */
    private int lastSelectEditText = -1;
    // 添加手机号的dialog
    public MaterialDialog add_phone_dialog;
    // 弹窗中的EditText
    public EditText et_mailno_dialog;
    private EditText et_company, et_phone;
    /**
     * The latest shipping or pickup confirmation dialog built by ensureTakeSelfClick. Each call
     * replaces it, and its button listeners dismiss it through this field.
     */
    public MaterialDialog mDialog;

    /**
     * Only hands the context to MyBaseAdapter. The array, user and speech fields at the end of the
     * class are filled by their initializers, which Java runs after super(context) returns.
     */
    public CodeQueryAdapter(Context context) {
        super(context);
    }

    /**
     * Each row is inflated from item_code_query_list, and getView below looks up its views by id.
     */
    @Override
    protected int setLayoutRes() {
        return R.layout.item_code_query_list;
    }

    /**
     * Fills one row from mList at position and wires its clicks. The common fields are set first:
     * ship id, date, company icon, receiver name, address and masked phone. Then one block per
     * state code sets the four action icons, the sign-photo link and the pick-code label. The two
     * return states also reuse the name and address lines to show company and problem type. Every
     * listener captures this position and this data object.
     */
    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final OrderDetailInfo data = mList.get(position);

        LinearLayout ll_group = (LinearLayout) convertView.findViewById(R.id.ll_group);
        TextView tv_no = (TextView) convertView.findViewById(R.id.tv_no);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        final ImageView iv_common = (ImageView) convertView.findViewById(R.id.iv_common);
        final TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        final EditText et_phone = (EditText) convertView.findViewById(R.id.et_phone);
        final TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        final TextView tv_take_code = (TextView) convertView.findViewById(R.id.tv_take_code);
        final ImageView iv_add_phone = (ImageView) convertView.findViewById(R.id.iv_add_phone);

        final ImageView iv_first = (ImageView) convertView.findViewById(R.id.iv_first);
        final ImageView iv_second = (ImageView) convertView.findViewById(R.id.iv_second);
        final ImageView iv_third = (ImageView) convertView.findViewById(R.id.iv_third);
        final ImageView iv_fouth = (ImageView) convertView.findViewById(R.id.iv_fourth);
        TextView tv_scan_sign = (TextView) convertView.findViewById(R.id.tv_scan_sign);

        tv_no.setText(mContext.getResources().getString(R.string.ship_ID, StringUtils.checkString(data.getShipId())));
        String arriveTime = data.getArriveTime();
        String scanTime = data.getSignTime();

        // Shows only the first 10 characters of a timestamp, preferring the sign time over the
        // arrival time. A time shorter than 10 characters counts as missing: a 19-character sign
        // time shows its first 10, while a 6-character sign time falls back to the arrival time.
        // If neither time qualifies, the date is blank.
        if (!TextUtils.isEmpty(scanTime) && scanTime.length() >= 10) {
            tv_time.setText(scanTime.substring(0, 10));
        } else if (!TextUtils.isEmpty(arriveTime) && arriveTime.length() >= 10) {
            tv_time.setText(arriveTime.substring(0, 10));
        } else {
            tv_time.setText("");
        }
        // expressList, express_drawable and companyList are parallel arrays. The position of the
        // row's company code in expressList picks the icon here and the company name in the return
        // states. When the code is absent, index is -1 and the icon is left unchanged.
        int index = Arrays.asList(expressList).indexOf(data.getCompany());
        if (-1 != index) {
            iv_common.setImageResource(express_drawable[index]);
        }

        // Empty when the row has no pick code. The state blocks below show it in tv_take_code,
        // except for the signed and returned states, which show a fixed label instead.
        String takeCode = "";

        if (StringUtils.isEmpty(data.getPickCode())) {
            takeCode = "";
        } else {
            takeCode = data.getPickCode();
        }

        // A missing name or address shows a placeholder. Present values are shortened by
        // StringUtils.subStringEndDot with limits of 10 and 20.
        tv_name.setText(StringUtils.isEmpty(data.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(data.getReceName(), 10));
        tv_address.setText(StringUtils.isEmpty(data.getReceAddress()) ? "未知地址" : StringUtils.subStringEndDot(data.getReceAddress(), 20));
        et_phone.setVisibility(View.VISIBLE);
        // The phone is shown through StringUtils.hidePhone, so the field holds a masked form
        // rather than the stored number. A missing number shows placeholder text instead.
        et_phone.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone()));
        final String state = StringUtils.checkString(data.getState());
        // 仅未通知状态可编辑手机号
        et_phone.setFocusable(StringUtils.equals(state, STATE_NOT_INFORM));
        // 处理手机号
        iv_add_phone.setVisibility(StringUtils.equals(state, STATE_NOT_INFORM) ? View.VISIBLE : View.INVISIBLE);
        // 未通知
        if (StringUtils.equals(state, STATE_NOT_INFORM)) {
            // 显示通知、问题件、确认出库按钮
            iv_first.setVisibility(View.VISIBLE);
            iv_second.setVisibility(View.VISIBLE);
            iv_third.setVisibility(View.VISIBLE);
            iv_fouth.setVisibility(View.INVISIBLE);
            tv_scan_sign.setVisibility(View.INVISIBLE);
            // Icon order for un-notified rows: the first sends the notice SMS, the second opens
            // problem entry and the third ships at once.
            iv_first.setImageResource(R.drawable.delivery_list_sendsms);
            iv_second.setImageResource(R.drawable.delivery_list_question);
            iv_third.setImageResource(R.drawable.delivery_list_sureout);
            iv_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSmsClickEvent(position);
                }
            });
            iv_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toProblemPiece(data);
                }
            });
            iv_third.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 确认出库
                    isPlaySound = true;
                    // Ships without a confirmation dialog. currentIndex and scanItem record the
                    // row for mScanTask, and the request carries only the ship id, with empty
                    // company, pick code and phone.
                    currentIndex = position;
                    scanItem = data;
                    SignNetManager.signScanRequest(mScanTask, "", "", "", data.getShipId());
                }
            });

            // Pending states show the pick code in red, while the signed and returned states show
            // a green fixed label.
            tv_take_code.setTextColor(mContext.getResources().getColor(R.color.prisalin_text_red));
            tv_take_code.setText(takeCode);
        }

        if (StringUtils.equals(state, STATE_NOT_TAKE)) {
            // 显示重发通知、变更派送、确认自提、问题件按钮
            iv_first.setVisibility(View.VISIBLE);
            iv_second.setVisibility(View.VISIBLE);
            iv_third.setVisibility(View.VISIBLE);
            iv_fouth.setVisibility(View.VISIBLE);
            tv_scan_sign.setVisibility(View.INVISIBLE);
            // Icon order for rows awaiting self pickup: the first resends the SMS, the second
            // switches the row to delivery, the third confirms pickup through a dialog and the
            // fourth opens problem entry.
            iv_first.setImageResource(R.drawable.delivery_list_repeatsms);
            iv_second.setImageResource(R.drawable.delivery_list_changsend);
            iv_third.setImageResource(R.drawable.delivery_list_sureself);
            iv_fouth.setImageResource(R.drawable.delivery_list_question);
            iv_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSmsClickEvent(position);
                }
            });
            iv_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 变更派送
                    isNotSend = true;
                    // isNotSend was set to true just above, so a successful reply writes
                    // STATE_NOT_SEND into this row.
                    updateOrderState(STATE_NOT_SEND, position);
                }
            });
            iv_third.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 确认揽件
                    ensureTakeSelfClick(position);
                }
            });
            iv_fouth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toProblemPiece(data);
                }
            });

            tv_take_code.setTextColor(mContext.getResources().getColor(R.color.prisalin_text_red));
            tv_take_code.setText(takeCode);
        }

        if (StringUtils.equals(state, STATE_NOT_SEND)) {
            // 待派送订单显示确认出库、变更自提、问题件
            iv_first.setVisibility(View.VISIBLE);
            iv_second.setVisibility(View.VISIBLE);
            iv_third.setVisibility(View.VISIBLE);
            iv_fouth.setVisibility(View.INVISIBLE);
            tv_scan_sign.setVisibility(View.INVISIBLE);
            // For rows awaiting delivery, the first icon uses the same confirmation dialog as
            // pickup. ensureTakeSelfClick sees a state other than STATE_NOT_TAKE and shows the
            // shipping message.
            iv_first.setImageResource(R.drawable.delivery_list_sureout);
            iv_second.setImageResource(R.drawable.delivery_list_changeself);
            iv_third.setImageResource(R.drawable.delivery_list_question);
            iv_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 确认出库
                    ensureTakeSelfClick(position);
                }
            });
            iv_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 变更自提
                    isNotSend = false;
                    // With isNotSend false, a successful change writes STATE_NOT_TAKE into the
                    // row, so it redraws with the self-pickup buttons.
                    updateOrderState(STATE_NOT_TAKE, position);
                }
            });
            iv_third.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toProblemPiece(data);
                }
            });
            tv_take_code.setTextColor(mContext.getResources().getColor(R.color.prisalin_text_red));
            tv_take_code.setText(takeCode);
        }

        if (StringUtils.equals(state, STATE_SINGED)) {
            // 签收订单只在有签收照片时显示查看照片，不显示其他按钮

            iv_first.setVisibility(View.INVISIBLE);
            iv_second.setVisibility(View.INVISIBLE);
            iv_third.setVisibility(View.INVISIBLE);
            iv_fouth.setVisibility(View.INVISIBLE);
            // The photo link appears only when getSignPhoto() is the string "true". Any other
            // value, including null, hides it.
            if (data.getSignPhoto() != null && StringUtils.equals("true", data.getSignPhoto())) {
                tv_scan_sign.setVisibility(View.VISIBLE);
            } else {
                tv_scan_sign.setVisibility(View.INVISIBLE);
            }

            tv_take_code.setTextColor(mContext.getResources().getColor(R.color.text_green_status));
            tv_take_code.setText("已签收");
        }

        // Rows waiting to be returned show only the confirm-return icon and hide the phone field.
        // The name line shows the company and the address line shows the problem description.
        if (StringUtils.equals(state, STATE_WAIT_BACK)) {

            // index is -1 when the company is not in expressList; such a row shows the
            // unknown-company text.
            tv_name.setText(StringUtils.isEmpty(data.getCompany()) || -1 == index ? "未知公司" : mContext.getResources().getString(R.string.company_ID, companyList[index]));
            tv_address.setText(StringUtils.isEmpty(data.getBadDesc()) ? "未知类型" : mContext.getResources().getString(R.string.problemType_ID, data.getBadDesc()));
            et_phone.setVisibility(View.INVISIBLE);
            iv_first.setVisibility(View.VISIBLE);
            iv_second.setVisibility(View.INVISIBLE);
            iv_third.setVisibility(View.INVISIBLE);
            iv_fouth.setVisibility(View.INVISIBLE);
            tv_scan_sign.setVisibility(View.INVISIBLE);
            iv_first.setImageResource(R.drawable.icon_sure_back);
            iv_first.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 确认退回
                    showEnsureDialog(position);
                }
            });

            tv_take_code.setTextColor(mContext.getResources().getColor(R.color.prisalin_text_red));
            tv_take_code.setText(takeCode);
        }

        // 已退回
        if (StringUtils.equals(state, STATE_BACK)) {
            // Returned rows hide every action. The ll_group click below still opens the problem
            // detail screen for them.
            tv_name.setText(StringUtils.isEmpty(data.getCompany()) || -1 == index ? "未知公司" : mContext.getResources().getString(R.string.company_ID, companyList[index]));
            tv_address.setText(StringUtils.isEmpty(data.getBadDesc()) ? "未知类型" : mContext.getResources().getString(R.string.problemType_ID, data.getBadDesc()));
            et_phone.setVisibility(View.INVISIBLE);
            iv_first.setVisibility(View.INVISIBLE);
            iv_second.setVisibility(View.INVISIBLE);
            iv_third.setVisibility(View.INVISIBLE);
            iv_fouth.setVisibility(View.INVISIBLE);
            tv_scan_sign.setVisibility(View.INVISIBLE);

            tv_take_code.setTextColor(mContext.getResources().getColor(R.color.text_green_status));
            tv_take_code.setText("已退回");
        }

        final EditText phoneInput = et_phone;

        // One watcher per bound row. The focus listener below adds and removes it, so only the
        // field being edited submits numbers.
        TextWatcher phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Submits once the text reaches exactly 11 characters. The keyboard is hidden and
                // the trimmed text is checked with CheckUtils.checkMobile. An invalid number is
                // replaced by the row's masked stored phone; a valid one is kept in phoneNum and
                // sent with the row's company and ship id. Any other length does nothing, so a
                // 10th or 12th character sends no request.
                if (charSequence.length() == 11) {
                    // 字数等于限制字数时，隐藏软键盘
                    EditTextUtils.hideSoftInput(phoneInput, (Activity) mContext);
                    String phone = charSequence.toString().trim();
                    boolean isRight = CheckUtils.checkMobile(phone, false);
                    if (!isRight) {
                        UIUtils.showToastSafe("请输入正确的手机号");
                        phoneInput.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone()));
                        return;
                    }
                    phoneNum = phone;
                    DeliveryNetManager.addPhoneRequest(mAddPhoneTask, phone, data.getCompany(), data.getShipId());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // 只处理最后一次点击添加手机号的那一行
                if (hasFocus && position != lastSelectEditText) {
                    return;
                }
                // Losing focus always removes the watcher, even from a row that never had it
                // attached. Gaining focus adds it only when the early return above did not fire.
                // For example, with lastSelectEditText at 3, focus on row 5 is ignored while focus
                // on row 3 adds the watcher.
                if (hasFocus) {
                    LogUtils.e(position + "" + "是否获取了焦点：" + hasFocus);
                    phoneInput.addTextChangedListener(phoneWatcher);
                } else {
                    phoneInput.removeTextChangedListener(phoneWatcher);
                }

            }
        });

        iv_add_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recorded first, so that a reply to an add-phone request started from the watcher
                // updates this row.
                currentIndex = position;
                //添加手机号
                if (phoneInput.hasFocus()) {
                    // When the field already has focus, the icon closes editing. The keyboard is
                    // hidden and the current text is validated, and an invalid entry is reset to
                    // the masked stored phone. A valid one only clears lastSelectEditText, because
                    // the submission itself happens in the watcher.
                    EditTextUtils.hideSoftInput(phoneInput, (Activity) mContext);
                    LogUtils.e(position + "失去焦点了");
                    String phone = phoneInput.getText().toString().trim();
                    boolean isRight = CheckUtils.checkMobile(phone, false);
                    if (!isRight) {
                        UIUtils.showToastSafe("请输入正确的手机号");
                        phoneInput.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone()));
                        return;
                    }
                    lastSelectEditText = -1;
                } else {
                    LogUtils.e(position + "获取焦点了");
                    // Otherwise the icon opens editing. The cursor moves to the end, the keyboard
                    // is shown and this position is stored so the focus listener accepts this row.
                    phoneInput.findFocus();
                    //获得焦点时将光标设置在输入框的最后位置
                    phoneInput.setSelection(phoneInput.getText().toString().length());
                    EditTextUtils.showSoftInputFromWindow(phoneInput);
                    lastSelectEditText = position;
                }
            }
        });
        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到详情
                if (StringUtils.equals(state, STATE_BACK) || StringUtils.equals(state, STATE_WAIT_BACK)) {
                    Intent toProblem = new Intent(mContext, ProblemDetailActivity.class);
                    toProblem.putExtra("company", data.getCompany());
                    toProblem.putExtra("shipId", data.getShipId());
                    mContext.startActivity(toProblem);
                } else {
                    DeliveryInfo info = DeliveryListService.convertNetDataToInfo(getItem(position));
                    if (info == null) {
                        return;
                    }
                    Intent intent = new Intent(mContext, NotInformDetailActivity.class);
                    intent.putExtra("DeliveryInfo", info);
                    // Scene transitions need API 21. On those versions the company icon is shared
                    // with the detail screen under the transition_delivery_item name; older
                    // versions start the screen without animation.
                    if (Build.VERSION.SDK_INT >= 21) {
                        String transitionName = mContext.getResources().getString(R.string.transition_delivery_item);
                        ActivityOptions transitionActivityOptions =
                                ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, iv_common, transitionName);
                        mContext.startActivity(intent, transitionActivityOptions.toBundle());
                    } else {
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        tv_scan_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 查看照片
                Intent toScan = new Intent(mContext, ScanSignPhotoActivity.class);
                // The photo screen receives the ship id under the key "shipid" and the company
                // under "company".
                toScan.putExtra("shipid", data.getShipId());
                toScan.putExtra("company", data.getCompany());
                mContext.startActivity(toScan);
            }
        });

        return convertView;
    }

    // 跳转到问题件录入页面
    private void toProblemPiece(OrderDetailInfo data) {
        // 问题件
        Intent questionPieceIntent = new Intent(mContext, DeliveryProExpActivity.class);
        // Opens problem entry for this parcel with state "query". The same method serves every
        // state that shows a problem icon.
        questionPieceIntent.putExtra("shipId", data.getShipId());
        questionPieceIntent.putExtra("company", data.getCompany());
        questionPieceIntent.putExtra("state", "query");
        mContext.startActivity(questionPieceIntent);
    }

    // 发送短信接口
    private void sendSmsClickEvent(int position) {
        // A row without a stored phone cannot be notified, so no request is sent and currentIndex
        // is left unchanged.
        if (StringUtils.isEmpty(mList.get(position).getRecePhone())) {
            UIUtils.showToastSafe("请先添加手机号");
            return;
        }
        currentIndex = position;
        // The request type is "3" for an un-notified row and "4" for any other state. In getView,
        // the other state is the resend icon of self-pickup rows.
        if (StringUtils.equals(mList.get(currentIndex).getState(), STATE_NOT_INFORM)) {
            DeliveryNetManager.sendSmsRequest(mSmsTask, mList.get(currentIndex), "3");
        } else {
            DeliveryNetManager.sendSmsRequest(mSmsTask, mList.get(currentIndex), "4");
        }
    }

    // 确定揽件、出库，isTake为真的时候确定的是揽件
    private void ensureTakeSelfClick(final int position) {
        mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("提示");
        // The row's state when the dialog opens decides whether it confirms pickup or shipping.
        // Only STATE_NOT_TAKE counts as pickup, and the result picks one of the two tip messages.
        final boolean isTake = StringUtils.equals(STATE_NOT_TAKE, mList.get(position).getState());
        mDialog.setMessage(mContext.getResources().getString(isTake ? R.string.tip_ensure_take : R.string.tip_ensure_send));

        // 设置确定按钮
        mDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming turns off isPlaySound and records both the index and the row object
                // before the sign request. This request carries the company, pick code, phone and
                // ship id.
                mDialog.dismiss();
                isPlaySound = false;
                currentIndex = position;
                scanItem = getItem(position);
                if (isTake) {
                    SignNetManager.signScanRequest(mScanTask, getItem(currentIndex).getCompany(), getItem(currentIndex).getPickCode(), getItem(currentIndex).getRecePhone(), getItem(currentIndex).getShipId());
                } else {
                    SignNetManager.signScanRequest(mScanTask, getItem(currentIndex).getCompany(), getItem(currentIndex).getPickCode(), getItem(currentIndex).getRecePhone(), getItem(currentIndex).getShipId());
                }
            }
        });
        // 设置取消按钮
        mDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }


    // 变更自提、派送
    private void updateOrderState(String newState, int position) {
        // Records the row for mToPieceTask. That handler reads isNotSend on reply, so callers must
        // set isNotSend before calling here.
        currentIndex = position;
        ToPieceNetManager.changeWayBillStateRequest(mToPieceTask, newState, getItem(position));
    }

    // 添加手机号的接口
    private HttpTask<AddPhoneReq, AddPhoneRes> mAddPhoneTask = new HttpTask<AddPhoneReq, AddPhoneRes>(mContext) {
        // On success, the number in phoneNum is written into the row at currentIndex and the list
        // is redrawn. A NotInformRefresh MessageEvent is then posted on the default EventBus for
        // any subscriber that shows the same rows. phoneNum is cleared on both paths.
        @Override
        public void onTrueMsg(AddPhoneReq request, AddPhoneRes response) {
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("添加手机号成功");
                mList.get(currentIndex).setRecePhone(phoneNum);
                notifyDataSetChanged();
                phoneNum = "";
                //刷新数据
                MessageEvent messageEvent = new MessageEvent("NotInformRefresh", "");
                EventBus.getDefault().post(messageEvent);
            } else {
                phoneNum = "";
                UIUtils.showToastSafe("添加手机号失败");
            }
        }
    };

    /**
     * Replies to notice SMS requests. On success, a row not already in STATE_NOT_TAKE is moved
     * there, so an un-notified row switches to the self-pickup buttons. A false result shows the
     * server message.
     */
    private HttpTask<SendMsgReq, SendMsgRes> mSmsTask = new HttpTask<SendMsgReq, SendMsgRes>(mContext) {
        @Override
        public void onTrueMsg(SendMsgReq request, SendMsgRes response) {
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("已发送");
                if (!StringUtils.equals(STATE_NOT_TAKE, mList.get(currentIndex).getState())) {
                    mList.get(currentIndex).setState(STATE_NOT_TAKE);
                    notifyDataSetChanged();
                }
            } else {
                UIUtils.showToastSafe(response.getMsg());
            }
        }

        // Failures first run HttpTask's own handling through super, then show the response
        // message.
        @Override
        public void onFalseMsg(SendMsgReq request, SendMsgRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }
    };

    /**
     * Replies to waybill state changes. On success, the row at currentIndex gets STATE_NOT_SEND or
     * STATE_NOT_TAKE according to isNotSend; otherwise the body's message is shown.
     */
    private HttpTask<WaybillChangesReq, WaybillChangesRes> mToPieceTask = new HttpTask<WaybillChangesReq, WaybillChangesRes>(mContext) {
        @Override
        public void onTrueMsg(WaybillChangesReq request, WaybillChangesRes response) {
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("操作成功");
                mList.get(currentIndex).setState(isNotSend ? STATE_NOT_SEND : STATE_NOT_TAKE);
                notifyDataSetChanged();
            } else {
                UIUtils.showToastSafe(response.getBody().getMessage());
            }
        }

        @Override
        public void onFalseMsg(WaybillChangesReq request, WaybillChangesRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }
    };


    /**
     * Sign-scan replies for both shipping and pickup. A missing body shows a no-data toast. A true
     * result or code 603 counts as success, and 603 also shows the server message after the
     * success toast. Any other result shows its message.
     */
    private HttpTask<SignScanReq, SignScanRes> mScanTask = new HttpTask<SignScanReq, SignScanRes>(mContext) {
        @Override
        public void onTrueMsg(SignScanReq request, SignScanRes response) {
            SignScanRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            if (body.isResult() || (!body.isResult() && body.getCode() == 603)) {
                UIUtils.showToastSafe("操作成功");
                boolean isSound = isPlaySound;

                if (!body.isResult() && body.getCode() == 603) {
                    UIUtils.showToastSafe(response.getBody().getMessage());
                }

                // The row is removed by object, not by currentIndex. List.remove(Object) drops the
                // first element equal to scanItem, and nothing is removed when the list is empty.
                if (!ListUtils.isEmpty(mList)) {
                    // scanItem is the row saved when the request was sent.
                    mList.remove(scanItem);
                    notifyDataSetChanged();
                }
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
     * Closes the speech recognizer created by the field initializer, if it exists.
     */
    public void closeSpeechRec() {
        if (speechRecProxy != null) {
            speechRecProxy.close();
        }
    }

    // 确认退回

    private void showEnsureDialog(final int position) {
        // Builds a return-confirmation dialog from layout_common_dialog in the SweetDialog style.
        // Back or a touch outside the dialog closes it, just like the cancel button.
        final Dialog dialog = new Dialog(mContext, R.style.SweetDialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.layout_common_dialog, null);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) v.findViewById(R.id.tv_sure);
        TextView tv_msg = (TextView) v.findViewById(R.id.tv_msg);
        RelativeLayout rl_dialog = (RelativeLayout) v.findViewById(R.id.rl_dialog);
        dialog.setContentView(v);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        //设置背景图片
        rl_dialog.setBackground(ContextCompat.getDrawable(mContext, R.drawable.dialog_common_pic));
        tv_msg.setText(mContext.getResources().getString(R.string.sure_back_title));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the row for backTask and sends the return with the row's company, ship
                // id, problem type as text, problem code, an empty string and the action
                // "back_to_company". The dialog then closes without waiting for the reply.
                currentIndex = position;
                ProblemExpressManager.saveOrBackProblemExpress(backTask, getItem(position).getCompany(), getItem(position).getShipId(), String.valueOf(getItem(position).getBadType()), getItem(position).getBadCode(), "", "back_to_company");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Replies to return requests. A null body or a false result shows an error, using the server
     * message when one is present. Success sets the row at currentIndex to STATE_BACK, so it
     * redraws with the returned label and no buttons.
     */
    HttpTask<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes> backTask = new HttpTask<SaveOrBackProblemExpressReq, SaveOrBackProblemExpressRes>(mContext) {
        @Override
        public void onTrueMsg(SaveOrBackProblemExpressReq request, SaveOrBackProblemExpressRes response) {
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
            mList.get(currentIndex).setState(STATE_BACK);
            notifyDataSetChanged();
        }

        @Override
        public void onFalseMsg(SaveOrBackProblemExpressReq request, SaveOrBackProblemExpressRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }
    };

    /**
     * These initializers use mContext and run in textual order after the superclass constructor.
     * The icon and name arrays must list companies in the same order as expressList, because
     * getView indexes all three with one index.
     */
    private String[] expressList = mContext.getResources().getStringArray(R.array.express);
    private UserInfo userInfo = SPManager.getUser();
    // 听写
    private SpeechRecProxy speechRecProxy = new SpeechRecProxy(mContext, false);
    /**
     * Built from the company_icon array resource through DrawableUtils. getView reads
     * express_drawable[index], so it must be at least as long as expressList.
     */
    private int[] express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);
    private String[] companyList = mContext.getResources().getStringArray(R.array.company);
}
