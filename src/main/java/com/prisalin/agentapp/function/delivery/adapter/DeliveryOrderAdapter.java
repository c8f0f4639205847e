/*
 * Binds each delivery order in a list row and turns the row's action icons into network requests
 * and screen launches. The order's state string decides which icons show, which drawables they use
 * and what each tap does. Each request is sent through one of five HttpTask fields, and
 * selectedPosition records the row being acted on. When a reply comes back, the task reads that
 * position and updates the row's state or phone, or removes the row, and then redraws the list.
 * The row count and layout come from ListItemAdapter, which calls getItemView.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.adapter.ListItemAdapter;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.util2.BitmapUtils;
import com.star.merchant.common.util2.FocusUtils;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.activity.DeliveryProExpActivity;
import com.prisalin.agentapp.function.delivery.activity.NotInformDetailActivity;
import com.prisalin.agentapp.function.delivery.activity.ScanSignPhotoActivity;
import com.prisalin.agentapp.function.delivery.bean.DeliveryInfo;
import com.prisalin.agentapp.function.delivery.bean.OrderDetailInfo;
import com.prisalin.agentapp.function.delivery.convert.DeliveryConverter;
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

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

/**
 * @功能描述 : 待投递适配器
 */
public class DeliveryOrderAdapter extends ListItemAdapter<OrderDetailInfo> {
    /**
     * Index of the row the latest action was started on, or -1 before any action. Every HttpTask
     * callback reads it to find the row to update, so it must be set before each request is sent.
     */
    private int                   selectedPosition = -1;
    private String[]              expressNames;
    private UserInfo              pageProvider;
    private com.minovel.voice.VoiceRecognizer soundPlayer;
    private int[]                 companyIcons;
    private String[]              companyNames;
    /**
     * Phone number waiting for the add-phone reply. It is set only when the typed number passes
     * validation, and cleared on both success and failure.
     */
    private String                pendingPhone;
    /**
     * Records which path started the sign request: true for the unnotified row's sign-out icon,
     * false for the confirm dialog.
     */
    private boolean               fromScanSign;
    /**
     * Tells changeStateTask which state to store on success: true stores STATE_SENDING and false
     * stores STATE_SENDSELF.
     */
    private boolean               sendSelfMode     = false;
    /**
     * Row whose phone field may attach the text watcher, or -1 when no row is being edited. The
     * add-phone icon sets it, and it is reset once a valid number is accepted.
     */
    private int                   focusedPosition  = -1;

    // 运单状态
    private static String         STATE_SENDING    = "shipment_sending";  // 派送
    private static String         STATE_SENDSELF   = "shipment_sendself"; // 自提
    private static String         STATE_UNNOTICE   = "shipment_unnotice"; // 未通知
    private static String         STATE_SIGNED     = "shipment_signed";   // 已签收
    private static String         STATE_BAD        = "shipment_bad";      // 问题件
    private static String         STATE_BACK       = "shipment_back";     // 已退回
    /**
     * A new dialog is built on each showSignConfirm call; it is kept in a field so the button
     * listeners can dismiss it.
     */
    public ConfirmDialog          tipDialog;

    /**
     * Loads the resource arrays once. expressNames, companyIcons and companyNames are indexed
     * together, so the position of a company in expressNames also selects its icon and display
     * name.
     */
    public DeliveryOrderAdapter(Context context) {
        super(context);

        expressNames = this.context.getResources().getStringArray(R.array.express);
        pageProvider = UserPrefs.getUser();
        // This recognizer is used here only by release(), which frees it.
        soundPlayer = new com.minovel.voice.VoiceRecognizer(this.context, false);
        companyIcons = BitmapUtils.getResourceIds(this.context, R.array.company_icon);
        companyNames = this.context.getResources().getStringArray(R.array.company);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_code_query_list;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent, ViewHolder vh) {
        final OrderDetailInfo item = (OrderDetailInfo) items.get(position);
        LinearLayout llGroup = convertView.findViewById(R.id.ll_group);
        final TextView tvNo = (TextView) convertView.findViewById(R.id.tv_no);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_time);

        final ImageView ivCommon = (ImageView) convertView.findViewById(R.id.iv_common);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        final EditText etPhone = (EditText) convertView.findViewById(R.id.et_phone);
        final TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
        TextView tvTakeCode = (TextView) convertView.findViewById(R.id.tv_take_code);
        ImageView ivAddPhone = (ImageView) convertView.findViewById(R.id.iv_add_phone);

        final ImageView ivFirst = (ImageView) convertView.findViewById(R.id.iv_first);
        ImageView ivSecond = (ImageView) convertView.findViewById(R.id.iv_second);
        ImageView ivThird = (ImageView) convertView.findViewById(R.id.iv_third);
        ImageView ivFourth = (ImageView) convertView.findViewById(R.id.iv_fourth);
        TextView tvScanSign = (TextView) convertView.findViewById(R.id.tv_scan_sign);

        // A null ship id becomes an empty string and is passed to the ship_ID format string.
        String notice = context.getResources().getString(R.string.ship_ID, StringUtils.nullToEmpty(item.getShipId()));
        tvNo.setText(notice);

        // 提示时间
        String arrTime = item.getArriveTime();
        String signDate = item.getSignTime();
        // Sign time takes priority over arrival time. Only the first ten characters are shown, so
        // "YYYY-MM-DD hh:mm:ss" displays as "YYYY-MM-DD". A value shorter than ten characters
        // falls through to the next case instead of throwing.
        if (!TextUtils.isEmpty(signDate) && signDate.length() >= 10) {
            tvTime.setText(signDate.substring(0, 10));
        } else if (!TextUtils.isEmpty(arrTime) && arrTime.length() >= 10) {
            tvTime.setText(arrTime.substring(0, 10));
        } else {
            tvTime.setText("");
        }

        // 设置快递公司ICON
        int index = Arrays.asList(expressNames).indexOf(item.getCompany());
        if (-1 != index) {
            ivCommon.setImageResource(companyIcons[index]);
        }

        String pickCode = "";
        if (StringUtils.isEmpty(item.getPickCode())) {
            pickCode = "";
        } else {
            pickCode = item.getPickCode();
        }
        // Name and address are cut to 10 and 20 characters. Empty values show fixed placeholder
        // text instead.
        tvName.setText(StringUtils.isEmpty(item.getReceName()) ? "未知姓名" : StringUtils.ellipsize(item.getReceName(), 10));
        tvAddress.setText(StringUtils.isEmpty(item.getReceAddress()) ? "未知地址" : StringUtils.ellipsize(item.getReceAddress(), 20));
        etPhone.setVisibility(View.VISIBLE);
        // Shows the stored phone masked, or a placeholder when it is empty.
        etPhone.setText(StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.maskPhone(item.getRecePhone()));
        final String state = StringUtils.nullToEmpty(item.getState());

        // Only unnotified rows let the phone field take focus and show the add-phone icon.
        // INVISIBLE, unlike GONE, keeps the icon's space in the layout.
        etPhone.setFocusable(StringUtils.allSameNonEmpty(state, STATE_UNNOTICE));
        final ImageView iconView = ivCommon;
        ivAddPhone.setVisibility(StringUtils.allSameNonEmpty(state, STATE_UNNOTICE) ? View.VISIBLE : View.INVISIBLE);
        // An unnotified row shows three actions: send SMS, open detail, and sign out directly.
        if (StringUtils.allSameNonEmpty(state, STATE_UNNOTICE)) {// 未通知
            ivFirst.setVisibility(View.VISIBLE);
            ivSecond.setVisibility(View.VISIBLE);
            ivThird.setVisibility(View.VISIBLE);
            ivFourth.setVisibility(View.INVISIBLE);

            tvScanSign.setVisibility(View.INVISIBLE);

            ivFirst.setImageResource(R.drawable.delivery_list_sendsms);
            ivSecond.setImageResource(R.drawable.delivery_list_question);
            ivThird.setImageResource(R.drawable.delivery_list_sureout);

            ivFirst.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendSms(position);
                }
            });
            ivSecond.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openExpressDetail(item);
                }
            });
            ivThird.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Direct sign-out sends only the ship id, with empty company, pick code and
                    // phone, and does not ask for confirmation.
                    fromScanSign = true;
                    selectedPosition = position;
                    SignNetManager.signScanRequest(signScanTask, "", "", "", item.getShipId());
                }
            });

            tvTakeCode.setTextColor(context.getResources().getColor(R.color.prisalin_text_red));
            tvTakeCode.setText(pickCode);
        }

        // A self-pickup row shows four actions: resend SMS, switch to delivery, confirm pickup,
        // and open detail.
        if (StringUtils.allSameNonEmpty(state, STATE_SENDSELF)) {// 签收确认:(自提)
            ivFirst.setVisibility(View.VISIBLE);
            ivSecond.setVisibility(View.VISIBLE);
            ivThird.setVisibility(View.VISIBLE);
            ivFourth.setVisibility(View.VISIBLE);

            tvScanSign.setVisibility(View.INVISIBLE);

            ivFirst.setImageResource(R.drawable.delivery_list_repeatsms);
            ivSecond.setImageResource(R.drawable.delivery_list_changsend);
            ivThird.setImageResource(R.drawable.delivery_list_sureself);
            ivFourth.setImageResource(R.drawable.delivery_list_question);

            ivFirst.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendSms(position);
                }
            });
            ivSecond.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With sendSelfMode true, a successful state change sets this row to
                    // STATE_SENDING.
                    sendSelfMode = true;
                    changeWayBillState(STATE_SENDING, position);
                }
            });
            ivThird.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSignConfirm(position);
                }
            });
            ivFourth.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openExpressDetail(item);
                }
            });

            tvTakeCode.setTextColor(context.getResources().getColor(R.color.prisalin_text_red));
            tvTakeCode.setText(pickCode);
        }

        // A delivery row shows three actions: confirm delivery, switch to self-pickup, and open
        // detail.
        if (StringUtils.allSameNonEmpty(state, STATE_SENDING)) {// 签收确认:(派送)
            ivFirst.setVisibility(View.VISIBLE);
            ivSecond.setVisibility(View.VISIBLE);
            ivThird.setVisibility(View.VISIBLE);
            ivFourth.setVisibility(View.INVISIBLE);

            tvScanSign.setVisibility(View.INVISIBLE);

            ivFirst.setImageResource(R.drawable.delivery_list_sureout);
            ivSecond.setImageResource(R.drawable.delivery_list_changeself);
            ivThird.setImageResource(R.drawable.delivery_list_question);

            ivFirst.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSignConfirm(position);
                }
            });
            ivSecond.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With sendSelfMode false, a successful state change sets this row to
                    // STATE_SENDSELF.
                    sendSelfMode = false;
                    changeWayBillState(STATE_SENDSELF, position);
                }
            });
            ivThird.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openExpressDetail(item);
                }
            });

            tvTakeCode.setTextColor(context.getResources().getColor(R.color.prisalin_text_red));
            tvTakeCode.setText(pickCode);

        }

        // Signed rows have no actions. The link to the sign photo shows only when getSignPhoto()
        // is exactly "true".
        if (StringUtils.allSameNonEmpty(state, STATE_SIGNED)) {// 已签收
            ivFirst.setVisibility(View.INVISIBLE);
            ivSecond.setVisibility(View.INVISIBLE);
            ivThird.setVisibility(View.INVISIBLE);
            ivFourth.setVisibility(View.INVISIBLE);

            if (item.getSignPhoto() == null || !StringUtils.allSameNonEmpty("true", item.getSignPhoto())) {
                tvScanSign.setVisibility(View.INVISIBLE);
            } else {
                tvScanSign.setVisibility(View.VISIBLE);
            }

            tvTakeCode.setTextColor(context.getResources().getColor(R.color.text_green_status));
            tvTakeCode.setText("已签收");
        }

        // Problem rows reuse the name and address views for the company name and problem
        // description, and hide the phone. The index check comes before companyNames[index], so an
        // unknown company shows a placeholder and never a negative index.
        if (StringUtils.allSameNonEmpty(state, STATE_BAD)) {// 问题件

            tvName.setText(
                    StringUtils.isEmpty(item.getCompany()) || index == -1 ? "未知公司" : context.getResources().getString(R.string.company_ID, companyNames[index]));
            tvAddress
                    .setText(StringUtils.isEmpty(item.getBadDesc()) ? "未知类型" : context.getResources().getString(R.string.problemType_ID, item.getBadDesc()));
            etPhone.setVisibility(View.INVISIBLE);

            ivFirst.setVisibility(View.VISIBLE);
            ivSecond.setVisibility(View.INVISIBLE);
            ivThird.setVisibility(View.INVISIBLE);
            ivFourth.setVisibility(View.INVISIBLE);

            tvScanSign.setVisibility(View.INVISIBLE);

            ivFirst.setImageResource(R.drawable.icon_sure_back);

            // The only action on a problem row is the return-to-company dialog.
            ivFirst.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBackDialog(position);
                }
            });
            tvTakeCode.setTextColor(context.getResources().getColor(R.color.prisalin_text_red));
            tvTakeCode.setText(pickCode);
        }

        // Returned rows show the same company and problem text as problem rows, but with every
        // action hidden and a green status.
        if (StringUtils.allSameNonEmpty(state, STATE_BACK)) {// 已退回

            tvName.setText(
                    StringUtils.isEmpty(item.getCompany()) || index == -1 ? "未知公司" : context.getResources().getString(R.string.company_ID, companyNames[index]));

            tvAddress.setText(StringUtils.isEmpty(item.getBadDesc()) ? "未知类型" : context.getResources().getString(R.string.problemType_ID, item.getBadDesc()));

            etPhone.setVisibility(View.INVISIBLE);

            ivFirst.setVisibility(View.INVISIBLE);
            ivSecond.setVisibility(View.INVISIBLE);
            ivThird.setVisibility(View.INVISIBLE);
            ivFourth.setVisibility(View.INVISIBLE);

            tvScanSign.setVisibility(View.INVISIBLE);

            tvTakeCode.setTextColor(context.getResources().getColor(R.color.text_green_status));
            tvTakeCode.setText("已退回");

        }

        // 手机号输入框文本监听

        final EditText phoneEditFinal = etPhone;
        // The watcher is attached only while this row's field is focused for editing. Reaching
        // eleven characters hides the keyboard, validates the number and, if it is valid, submits
        // it.
        final TextWatcher phoneWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当取件手机号etPhone输入框的文本变化 且 文本长度 == 11 时 才执行相关逻辑
                if (s.length() == 11) {
                    FocusUtils.unfocusAndHideKeyboard(phoneEditFinal, (Activity) context); // 失去焦点并隐藏键盘
                    String phoneNumber = s.toString().trim();
                    // An invalid number is not submitted, and the field goes back to the stored
                    // masked phone or the placeholder.
                    if (!PhoneUtils.isMobile(phoneNumber, false)) {
                        ToastUtils.show("请输入正确的手机号");
                        phoneEditFinal.setText(StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.maskPhone(item.getRecePhone()));
                        return;
                    }
                    pendingPhone = phoneNumber; // 输入数据有效时：保存待提交值
                    // The reply is handled by addPhoneTask. That task updates the row at
                    // selectedPosition, which the add-phone icon set before editing began.
                    DeliveryNetManager.addPhoneRequest(addPhoneTask, phoneNumber, item.getCompany(), item.getShipId());
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // 监听输入框的焦点变化
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 仅对当前有效Item生效（通过position匹配）
                if (position != focusedPosition) {
                    return;
                }

                // The watcher is attached on focus gain and removed on focus loss. This keeps it
                // from reacting to text set while the field is not being edited, such as the
                // setText calls made when a row is rebound.
                if (hasFocus) {
                    // 获取焦点：添加TextWatcher监听
                    LogUtils.error(position + "是否获取了焦点：" + hasFocus);
                    phoneEditFinal.addTextChangedListener(phoneWatcher);


                } else {
                    phoneEditFinal.removeTextChangedListener(phoneWatcher);
                }
            }
        });
        // The add-phone icon toggles between two actions. If the field has focus, it checks the
        // typed number and ends editing. If not, it marks this row as the one being edited, then
        // moves focus to the field with the cursor at the end and opens the keyboard.
        ivAddPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add-phone reply uses this value to find the row whose phone to replace.
                selectedPosition = position;
                // 判断当前EditText是否有焦点
                if (phoneEditFinal.hasFocus()) {
                    FocusUtils.unfocusAndHideKeyboard(phoneEditFinal, (Activity) context); // 失去焦点并隐藏键盘
                    LogUtils.error(position + "失去焦点了");
                    // This path validates what is typed but does not send a request. Only the text
                    // watcher submits the number.
                    String phoneNumber = phoneEditFinal.getText().toString().trim();
                    if (!PhoneUtils.isMobile(phoneNumber, false)) {
                        ToastUtils.show("请输入正确的手机号");
                        phoneEditFinal.setText(StringUtils.isEmpty(item.getRecePhone()) ? "未知手机号" : StringUtils.maskPhone(item.getRecePhone()));
                        return;
                    }
                    // Clearing focusedPosition makes the focus listener ignore this row until the
                    // icon is tapped again.
                    focusedPosition = -1;

                } else {
                    LogUtils.error(position + "获取焦点了");
                    // EditText获取焦点并唤起软键盘
                    focusedPosition = position;
                    phoneEditFinal.findFocus();
                    // Puts the cursor after the current text so typing appends to it.
                    phoneEditFinal.setSelection(phoneEditFinal.getText().toString().length());
                    FocusUtils.focusAndShowKeyboard(phoneEditFinal);

                }
            }
        });


        // 详情页
        llGroup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returned and problem rows open the problem detail screen with company and ship
                // id. All other states open the order detail screen.
                if (StringUtils.allSameNonEmpty(state, STATE_BACK) || StringUtils.allSameNonEmpty(state, STATE_BAD)) {
                    Intent it = new Intent(context, ProblemDetailActivity.class);
                    it.putExtra("company", item.getCompany());
                    it.putExtra("shipId", item.getShipId());
                    context.startActivity(it);
                } else {
                    // If the converter returns null, nothing opens.
                    DeliveryInfo info = DeliveryConverter.toDeliveryInfo(getItem(position));
                    if (info == null) {
                        return;
                    }
                    Intent it = new Intent(context, NotInformDetailActivity.class);
                    it.putExtra("DeliveryInfo", info);
                    // On API 21 and later, the company icon is the shared element, matched by the
                    // transition name held in resources. Older versions start the screen without
                    // the animation.
                    if (Build.VERSION.SDK_INT >= 21) {
                        String transitionName = context.getResources().getString(R.string.transition_delivery_item);
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(((Activity) context),
                                iconView,   // The view which starts the transition
                                transitionName    // The transitionName of the view we're transitioning to
                        );
                        context.startActivity(it, options.toBundle());
                    } else {
                        context.startActivity(it);
                    }
                }

            }
        });

        // 查看签收图片详情
        tvScanSign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ship id is passed under the key "shipid", and the company under "company".
                Intent it = new Intent(context, ScanSignPhotoActivity.class);
                it.putExtra("shipid", item.getShipId());
                it.putExtra("company", item.getCompany());
                context.startActivity(it);
            }
        });

        return convertView;
    }

    /**
     * Opens the order detail screen with state "query", using the order's ship id and company.
     */
    private void openExpressDetail(OrderDetailInfo item) {
        Intent intent = new Intent(context, DeliveryProExpActivity.class);
        intent.putExtra("shipId", item.getShipId());
        intent.putExtra("company", item.getCompany());
        intent.putExtra("state", "query");
        context.startActivity(intent);
    }

    /**
     * A row with no phone cannot send an SMS. Otherwise the request carries the whole order, with
     * "3" for unnotified rows and "4" for all other states.
     */
    private void sendSms(int position) {
        if (StringUtils.isEmpty(items.get(position).getRecePhone())) {
            ToastUtils.show("请先添加手机号");
            return;
        }

        selectedPosition = position;
        if ("shipment_unnotice".equals(items.get(selectedPosition).getState())) {
            DeliveryNetManager.sendSmsRequest(sendSmsTask, items.get(selectedPosition), "3");
        } else {
            DeliveryNetManager.sendSmsRequest(sendSmsTask, items.get(selectedPosition), "4");
        }

    }

    /**
     * Asks before signing. The message depends on whether the row is self-pickup. On confirm, the
     * request sends company, pick code, phone and ship id read from the row at the position
     * captured when the dialog opened.
     */
    private void showSignConfirm(final int position) {
        tipDialog = new ConfirmDialog(context);
        tipDialog.setTitle("提示");
        final boolean isSendSelf = StringUtils.allSameNonEmpty("shipment_sendself", items.get(position).getState());
        tipDialog.setMessage(context.getResources().getString(
                isSendSelf ? R.string.tip_ensure_take : R.string.tip_ensure_send));
        tipDialog.setPositiveButton("确定", new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();

                fromScanSign = false;
                selectedPosition = position;
                if (isSendSelf) {
                    SignNetManager.signScanRequest(signScanTask, getItem(selectedPosition).getCompany(),
                            getItem(selectedPosition).getPickCode(), getItem(selectedPosition).getRecePhone(),
                            getItem(selectedPosition).getShipId());
                } else {
                    SignNetManager.signScanRequest(signScanTask, getItem(selectedPosition).getCompany(),
                            getItem(selectedPosition).getPickCode(), getItem(selectedPosition).getRecePhone(),
                            getItem(selectedPosition).getShipId());
                }
            }
        });
        tipDialog.setNegativeButton("取消", new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
        tipDialog.show();

    }

    /**
     * Stores the row position for changeStateTask and sends the target state with the row's order.
     */
    private void changeWayBillState(String shipmentState, int position) {
        selectedPosition = position;
        ToPieceNetManager.changeWayBillStateRequest(changeStateTask, shipmentState, getItem(position));
    }

    /**
     * The inherited context is already set when this initializer runs, because field initializers
     * run after the superclass constructor returns.
     */
    private HttpTask addPhoneTask = new HttpTask(context) {
        @Override
        public void onTrueMsg(Object req, Object res) {
            handleAddPhoneResult((AddPhoneReq) req, (AddPhoneRes) res);
        }

        public void handleAddPhoneResult(AddPhoneReq req, AddPhoneRes res) {
            // On success the row at selectedPosition takes pendingPhone and the list redraws. A
            // "NotInformRefresh" KeyValue is then posted on the default EventBus for any
            // subscribers.
            if (res.getBody().isResult()) {
                ToastUtils.show("添加手机号成功");
                items.get(selectedPosition).setRecePhone(pendingPhone); // 仅更新当前Item
                notifyDataSetChanged();
                pendingPhone = ""; // 提交成功后：清空待提交值
                KeyValue event = new KeyValue<>("NotInformRefresh", "");
                EventBus.getDefault().post(event);
            } else {
                pendingPhone = ""; // 提交失败后：清空待提交值
                ToastUtils.show("添加手机号失败");
            }
        }
    };

    /**
     * Handles SMS replies. A successful send moves the row into the self-pickup state.
     */
    private HttpTask sendSmsTask = new HttpTask(context) {
        @Override
        public void onTrueMsg(Object req, Object res) {
            handleSendMsgResult((SendMsgReq) req, (SendMsgRes) res);
        }

        @Override
        public void onFalseMsg(Object req, Object res) {
            handleSendMsgFailure((SendMsgReq) req, (SendMsgRes) res);
        }

        public void handleSendMsgResult(SendMsgReq req, SendMsgRes res) {
            if (res.getBody().isResult()) {
                ToastUtils.show("已发送");
                // For example, an unnotified row becomes STATE_SENDSELF after its SMS, and its
                // next bind shows the self-pickup actions. A row already in that state is left as
                // it is, and the list is not redrawn.
                if (!StringUtils.allSameNonEmpty(STATE_SENDSELF, items.get(selectedPosition).getState())) {
                    items.get(selectedPosition).setState(STATE_SENDSELF);
                    notifyDataSetChanged();
                }
            } else {
                ToastUtils.show(res.getMsg());
            }
        }

        // The base class handling runs first, then the reply message is shown.
        public void handleSendMsgFailure(SendMsgReq req, SendMsgRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }
    };

    private HttpTask changeStateTask = new HttpTask(context) {
        @Override
        public void onTrueMsg(Object req, Object res) {
            handleChangeStateResult((WaybillChangesReq) req, (WaybillChangesRes) res);
        }

        public void handleChangeStateResult(WaybillChangesReq req, WaybillChangesRes res) {
            if (res.getBody().isResult()) {
                ToastUtils.show("操作成功");
                // Trace: tapping "switch to delivery" on a self-pickup row sets sendSelfMode true,
                // and success stores STATE_SENDING. The opposite icon sets it false, and success
                // stores STATE_SENDSELF.
                items.get(selectedPosition).setState(sendSelfMode ? STATE_SENDING : STATE_SENDSELF);
                notifyDataSetChanged();
            } else {
                ToastUtils.show(res.getBody().getMessage());
            }
        }

        @Override
        public void onFalseMsg(Object req, Object res) {
            handleChangeStateFailure((WaybillChangesReq) req, (WaybillChangesRes) res);
        }

        public void handleChangeStateFailure(WaybillChangesReq req, WaybillChangesRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }
    };

    /**
     * Handles sign replies from both the direct sign-out icon and the confirm dialog. A completed
     * sign removes the row from this list.
     */
    private HttpTask signScanTask = new HttpTask(context) {

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleSignScanResult((SignScanReq) req, (SignScanRes) res);
        }

        @Override
        public void onFalseMsg(Object req, Object res) {
            handleSignScanFailure((SignScanReq) req, (SignScanRes) res);
        }

        public void handleSignScanResult(SignScanReq req, SignScanRes res) {
            SignScanRes.Response item = res.getBody();
            // A null body shows a no-data toast and leaves the list unchanged.
            if (item == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            // Success and code 603 are both treated as completed. For 603 the server message is
            // also shown after the success toast.
            if (item.isResult() || (!item.isResult() && item.getCode() == 603)) {
                ToastUtils.show("操作成功");
                boolean fss = fromScanSign;
                if (!item.isResult() && item.getCode() == 603) {
                    ToastUtils.show(res.getBody().getMessage());
                }
                // 待投递已签收直接刪除
                if (!ListUtils.isEmpty(items)) {
                    // Removal uses selectedPosition, so it must still point at the signed row when
                    // the reply arrives.
                    items.remove(selectedPosition);
                    notifyDataSetChanged();
                }

            } else {
                ToastUtils.show(res.getBody().getMessage());
            }
        }

        public void handleSignScanFailure(SignScanReq req, SignScanRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }
    };

    /**
     * Frees the recognizer created in the constructor.
     */
    public void release() {
        if (soundPlayer != null) soundPlayer.release();
    }

    /**
     * Asks before returning a problem order to its company. The dialog closes on cancel, on the
     * back key or on a tap outside.
     */
    private void showBackDialog(final int position) {
        final Dialog dialog = new Dialog(context, R.style.SweetDialog);
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_common_dialog, null);

        final TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        final TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        RelativeLayout rlDialog = (RelativeLayout) view.findViewById(R.id.rl_dialog);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        rlDialog.setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_common_pic));
        tvMsg.setText(context.getResources().getString(R.string.sure_back_title));
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                // Sends the row's company, ship id, problem type as a string and problem code,
                // with an empty field and the action "back_to_company".
                ProblemExpressManager.saveOrBackProblemExpress(backProblemTask, getItem(position).getCompany(), getItem(position).getShipId(),
                        String.valueOf(getItem(position).getBadType()), getItem(position).getBadCode(), "", "back_to_company");
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Handles return replies. A successful return sets the row to STATE_BACK, and on redraw the
     * row shows the returned status with no actions.
     */
    HttpTask backProblemTask = new HttpTask(context) {

        @Override
        public void onTrueMsg(Object request, Object response) {
            handleBackResult((SaveOrBackProblemExpressReq) request, (SaveOrBackProblemExpressRes) response);
        }

        public void handleBackResult(SaveOrBackProblemExpressReq request, SaveOrBackProblemExpressRes response) {
            SaveOrBackProblemExpressRes.Response item = response.getBody();
            if (item == null) {
                ToastUtils.show("接口异常");
                return;
            }
            if (item.isResult()) {
                ToastUtils.show("退回成功");
                items.get(selectedPosition).setState(STATE_BACK);
                notifyDataSetChanged();
            } else {
                // An empty server message falls back to a generic error toast.
                ToastUtils.show(StringUtils.isEmpty(item.getMessage()) ? "接口异常" : item.getMessage());
            }
        }

        @Override
        public void onFalseMsg(Object request, Object response) {
            handleBackFailure((SaveOrBackProblemExpressReq) request, (SaveOrBackProblemExpressRes) response);
        }

        // The base class handling runs first, then the reply message is shown.
        public void handleBackFailure(SaveOrBackProblemExpressReq request, SaveOrBackProblemExpressRes response) {
            super.onFalseMsg(request, response);
            ToastUtils.show(response.getMsg());
        }
    };


}
