/*
 * Binds search-result orders to list rows and runs the server requests behind each row's buttons.
 * getView fills a row from its OrderDetailInfo, shows only the buttons that match the order's
 * state, and wires clicks to the sms, state-change, sign-scan and add-phone requests. Each click
 * records its row in currentIndex or addPhoneIndex before the request goes out, and the matching
 * HttpTask callback later reads that index to update or remove the row in mList and refresh the
 * list. A successful phone add also posts a "NotInformRefresh" event on the default EventBus;
 * closeSpeechRec must be called to release the speech recognizer.
 */
package com.prisalin.agentapp.function.main.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minovel.speech.RecognizerResultListener;
import com.minovel.speech.SpeechRecProxy;
import com.star.merchant.common.bean.MessageEvent;
import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.helper.CheckHelper;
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
import com.prisalin.agentapp.function.delivery.activity.NotInformDetailActivity;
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

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * List adapter for order search results; each row shows the order and offers the actions valid for
 * its state: add phone and notify while awaiting notice, confirm pickup, mark for sending, or
 * resend the notice while awaiting pickup, and take or confirm while awaiting sending. The request
 * callbacks act on the row held in currentIndex, the add-phone one on addPhoneIndex.
 */
public class HomeSearchAdapter extends MyBaseAdapter<OrderDetailInfo> {
    /**
     * Row that the sms, state-change and sign-scan callbacks act on; it stays -1 until the first
     * such click and is overwritten by every later one.
     */
    private int currentIndex = -1;

    /**
     * Row that the latest add-phone request was sent for, kept apart from currentIndex so other
     * actions cannot redirect the add-phone reply.
     */
    private int addPhoneIndex = -1;

    /**
     * Chooses the state mToPieceTask writes on success: true gives STATE_NOT_SEND and false gives
     * STATE_NOT_TAKE. It is set just before each state-change request.
     */
    private boolean isNotSend = false;


    /**
     * Position whose phone field the focus listener may react to; it is set when the add-phone
     * button first focuses a row and reset to -1 once a valid number is accepted.
     */
    private int lastSelectEditText = -1;


    /**
     * Callback for the add-phone request, used by both the inline row editor and the dialog.
     */
    private HttpTask mAddPhoneTask = new HttpTask<AddPhoneReq, AddPhoneRes>(mContext) {
        @Override
        public void onTrueMsg(AddPhoneReq request, AddPhoneRes response) {
            if (response.getBody().isResult()) {
                UIUtils.showToastSafe("添加手机号成功");
                // Uses addPhoneIndex and phoneNum as they were when the request was sent; a second
                // add-phone request sent before this reply arrives would overwrite both.
                mList.get(addPhoneIndex).setRecePhone(phoneNum);
                notifyDataSetChanged();

                // Cleared after every reply, so a later reply does not reuse an old number.
                phoneNum = "";

                // 刷新待通知
                MessageEvent messageEvent = new MessageEvent<>("NotInformRefresh", "");
                EventBus.getDefault().post(messageEvent);
            } else {
                phoneNum = "";
                UIUtils.showToastSafe("添加手机号失败");
            }
        }
    };


    private HttpTask mSmsTask = new HttpTask<SendMsgReq, SendMsgRes>(mContext) {
        @Override
        public void onTrueMsg(SendMsgReq request, SendMsgRes response) {
            // A successful send moves the row to awaiting pickup unless it is already there. This
            // is how the first notice moves an order from awaiting notice to awaiting pickup.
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

        @Override
        public void onFalseMsg(SendMsgReq request, SendMsgRes response) {
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
        }
    };


    private HttpTask mToPieceTask = new HttpTask<WaybillChangesReq, WaybillChangesRes>(mContext) {
        @Override
        public void onTrueMsg(WaybillChangesReq request, WaybillChangesRes response) {
            // On success the row takes the state chosen by isNotSend; for example, tapping iv_send
            // sets isNotSend true, so the row becomes STATE_NOT_SEND and shows the take and
            // confirm buttons on redraw.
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
     * Callback for the sign-scan request sent from the confirm dialog; on success the confirmed
     * order leaves the list.
     */
    private HttpTask mScanTask = new HttpTask<SignScanReq, SignScanRes>(mContext) {
        @Override
        public void onTrueMsg(SignScanReq request, SignScanRes response) {
            SignScanRes.Response body = response.getBody();
            if (body == null) {
                UIUtils.showToastSafe("暂无数据");
                return;
            }
            // A result of true, or a false result with code 603, counts as success. For 603 the
            // server message is shown after the success toast.
            if (body.isResult() || (!body.isResult() && body.getCode() == 603)) {
                UIUtils.showToastSafe("操作成功");
                if (!body.isResult() && body.getCode() == 603) {
                    UIUtils.showToastSafe(response.getBody().getMessage());
                }
                // The order at currentIndex is removed rather than updated, so later rows shift up
                // by one position.
                if (!ListUtils.isEmpty(mList)) {
                    mList.remove(currentIndex);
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
     * Number typed in a row, kept from the moment the request is sent until mAddPhoneTask reads it
     * in the reply.
     */
    private String phoneNum;
    /**
     * These three state strings are compared with OrderDetailInfo.getState() to pick the visible
     * buttons and the message in the confirm dialog.
     */
    private static String STATE_NOT_SEND = "shipment_sending";// 未寄件
    private static String STATE_NOT_TAKE = "shipment_sendself";// 待自提
    private static String STATE_NOT_INFORM = "shipment_unnotice";// 待通知
    /**
     * Company names and their icon resources, read as parallel arrays: the position of a company
     * in expressList selects its drawable in express_drawable.
     */
    private String[] expressList;
    private int[] express_drawable;

    public HomeSearchAdapter(Context c) {
        super(c);
        expressList = mContext.getResources().getStringArray(R.array.express);

        express_drawable = DrawableUtils.getDrawablesFromXml(mContext, R.array.company_icon);

    }

    /**
     * Views of the add-phone dialog built by initDialog. The et_phone field here is separate from
     * the per-row et_phone local in getView.
     */
    public MaterialDialog add_phone_dialog;
    public EditText et_mailno_dialog;
    private EditText et_phone, et_company;

    @Override
    protected int setLayoutRes() {
        return R.layout.item_code_query_list;
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {
        final OrderDetailInfo data = mList.get(position);
        LinearLayout ll_group = ((LinearLayout) convertView.findViewById(R.id.ll_group));
        TextView tv_no = ((TextView) convertView.findViewById(R.id.tv_no));
        TextView tv_time = ((TextView) convertView.findViewById(R.id.tv_time));
        ImageView iv_common = ((ImageView) convertView.findViewById(R.id.iv_common));
        TextView tv_name = ((TextView) convertView.findViewById(R.id.tv_name));
        final EditText et_phone = ((EditText) convertView.findViewById(R.id.et_phone));
        TextView tv_address = ((TextView) convertView.findViewById(R.id.tv_address));
        TextView tv_take_code = ((TextView) convertView.findViewById(R.id.tv_take_code));


        ImageView iv_add_phone = ((ImageView) convertView.findViewById(R.id.iv_add_phone));
        ImageView iv_send_sms = ((ImageView) convertView.findViewById(R.id.iv_send_sms));
        ImageView iv_complete = ((ImageView) convertView.findViewById(R.id.iv_complete));
        ImageView iv_send = ((ImageView) convertView.findViewById(R.id.iv_send));
        ImageView iv_send_sms_again = ((ImageView) convertView.findViewById(R.id.iv_send_sms_again));
        ImageView iv_take = ((ImageView) convertView.findViewById(R.id.iv_take));
        ImageView iv_send_true = ((ImageView) convertView.findViewById(R.id.iv_send_true));

        // A missing pick code shows as "--".
        String takeCode = StringUtils.isEmpty(data.getPickCode()) ? "--" : data.getPickCode();

        tv_no.setText(mContext.getResources().getString(R.string.ship_ID, StringUtils.checkString(data.getShipId())));

        String arriveTime = data.getArriveTime();
        String scanTime = data.getSignTime();

        // Sign time takes priority over arrival time, and only the first ten characters are shown.
        // A value shorter than ten characters is skipped, and if both are skipped the field is
        // blanked.
        if (!TextUtils.isEmpty(scanTime) && scanTime.length() >= 10) {
            tv_time.setText(scanTime.substring(0, 10));
        } else if (!TextUtils.isEmpty(arriveTime) && arriveTime.length() >= 10) {
            tv_time.setText(arriveTime.substring(0, 10));
        } else {
            tv_time.setText("");
        }


        tv_take_code.setText(mContext.getResources().getString(R.string.text_take_code, takeCode));

        tv_name.setText(StringUtils.isEmpty(data.getReceName()) ? "未知姓名" : StringUtils.subStringEndDot(data.getReceName(), 10));
        tv_address.setText(StringUtils.isEmpty(data.getReceAddress()) ? "未知地址" : StringUtils.subStringEndDot(data.getReceAddress(), 20));
        // Known numbers are shown through StringUtils.hidePhone and missing ones as a placeholder.
        // The same expression restores the field after invalid input further down.
        et_phone.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone()));
        // Only orders awaiting notice can take focus in the phone field, so inline editing is
        // limited to them.
        et_phone.setFocusable(StringUtils.equals(StringUtils.checkString(data.getState()), STATE_NOT_INFORM));

        // When the company is not in expressList, indexOf returns -1 and no image is set here.
        int index = Arrays.asList(expressList).indexOf(data.getCompany());
        if (-1 != index) {
            iv_common.setImageResource(express_drawable[index]);
        }
        iv_send_sms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sendSmsClickEvent(position);
            }

        });
        iv_send_sms_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                sendSmsClickEvent(position);
            }

        });

        // The watcher reacts only when the text reaches exactly 11 characters. It then hides the
        // keyboard and validates the number; a valid number is stored in phoneNum and
        // addPhoneIndex and sent as an add-phone request with the order's company and ship id.
        final TextWatcher phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 11) {
                    EditTextUtils.hideSoftInput(et_phone, ((Activity) mContext));
                    String phone = s.toString().trim();
                    if (!CheckUtils.checkMobile(phone, false)) {
                        UIUtils.showToastSafe("请输入正确的手机号");
                        // The watcher is detached around this setText so the restored text does
                        // not fire onTextChanged again.
                        et_phone.removeTextChangedListener(this);
                        et_phone.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone()));
                        et_phone.addTextChangedListener(this);
                        return;
                    }
                    phoneNum = phone;
                    addPhoneIndex = position;
                    DeliveryNetManager.addPhoneRequest(mAddPhoneTask, phone, data.getCompany(), data.getShipId());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Focus events for any row other than lastSelectEditText are ignored. This keeps
                // the watcher attached only to the row chosen through the add-phone button, and
                // the watcher is removed when that row loses focus.
                if (position != lastSelectEditText) return;
                if (b) {
                    LogUtils.e(position + "是否获取了焦点：" + b);
                    et_phone.addTextChangedListener(phoneWatcher);
                } else {
                    et_phone.removeTextChangedListener(phoneWatcher);
                }
            }
        });

        iv_add_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Marks this row as the current one.
                currentIndex = position;
                // The first tap focuses the field, moves the cursor to the end and opens the
                // keyboard. A second tap while focused only validates the typed text; the request
                // itself is sent by the watcher when the text reaches 11 characters.
                if (et_phone.hasFocus()) {
                    EditTextUtils.hideSoftInput(et_phone, (Activity) mContext);
                    LogUtils.e(position + "失去焦点了");
                    String phone = et_phone.getText().toString().trim();
                    if (!CheckUtils.checkMobile(phone, false)) {
                        UIUtils.showToastSafe("请输入正确的手机号");
                        et_phone.setText(StringUtils.isEmpty(data.getRecePhone()) ? "未知手机号" : StringUtils.hidePhone(data.getRecePhone()));
                        return;
                    }
                    // The watcher is detached here, since resetting makes later focus changes
                    // ignore this row until it is chosen again.
                    et_phone.removeTextChangedListener(phoneWatcher);
                    lastSelectEditText = -1;
                } else {
                    LogUtils.e(position + "获取焦点了");
                    et_phone.findFocus();
                    et_phone.setSelection(et_phone.getText().toString().length());
                    EditTextUtils.showSoftInputFromWindow(et_phone);
                    lastSelectEditText = position;
                }

            }
        });
        // The complete and confirm buttons both open the same confirm dialog; ensureTakeSelfClick
        // picks its message from the row state.
        iv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ensureTakeSelfClick(position);
            }
        });
        iv_send_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ensureTakeSelfClick(position);
            }
        });

        iv_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The flag is set before the request because the reply reads it to know which
                // state to apply.
                isNotSend = true;
                updateOrderState(STATE_NOT_SEND, position);
            }
        });
        iv_take.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                isNotSend = false;
                updateOrderState(STATE_NOT_TAKE, position);
            }
        });

        // An order awaiting notice shows the add-phone and send buttons; one awaiting pickup shows
        // complete, mark-for-sending and resend; one awaiting sending shows take and confirm.
        // Hidden buttons use INVISIBLE, so they keep their space in the row.
        String state = StringUtils.checkString(data.getState());

        iv_add_phone.setVisibility(StringUtils.equals(state, STATE_NOT_INFORM) ? View.VISIBLE : View.INVISIBLE);
        iv_send_sms.setVisibility(StringUtils.equals(state, STATE_NOT_INFORM) ? View.VISIBLE : View.INVISIBLE);
        iv_complete.setVisibility(StringUtils.equals(state, STATE_NOT_TAKE) ? View.VISIBLE : View.INVISIBLE);
        iv_send.setVisibility(StringUtils.equals(state, STATE_NOT_TAKE) ? View.VISIBLE : View.INVISIBLE);
        iv_send_sms_again.setVisibility(StringUtils.equals(state, STATE_NOT_TAKE) ? View.VISIBLE : View.INVISIBLE);
        iv_take.setVisibility(StringUtils.equals(state, STATE_NOT_SEND) ? View.VISIBLE : View.INVISIBLE);
        iv_send_true.setVisibility(StringUtils.equals(state, STATE_NOT_SEND) ? View.VISIBLE : View.INVISIBLE);

        ll_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is converted to a DeliveryInfo for the detail screen, and nothing opens
                // when the conversion returns null.
                DeliveryInfo info = new DeliveryListService().convertDBModelToInfo(getItem(position));
                if (info == null) return;
                Intent intent = new Intent(mContext, NotInformDetailActivity.class);
                intent.putExtra("DeliveryInfo", info);
                // From API 21 on, the company icon is used as a shared element under the
                // transition name resource, so the detail screen must use the same name.
                if (Build.VERSION.SDK_INT >= 21) {
                    String transitionName = mContext.getResources().getString(R.string.transition_delivery_item);
                    ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation((Activity) mContext, iv_common, transitionName);
                    mContext.startActivity(intent, transitionActivityOptions.toBundle());
                } else {
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }


    public MaterialDialog mDialog;

    /**
     * Created in the instance initializer below and released only by closeSpeechRec.
     */
    private SpeechRecProxy speechRecProxy;
    private UserInfo userInfo = SPManager.getUser();

    {
        speechRecProxy = new SpeechRecProxy(mContext, false);
    }

    /**
     * Builds the add-phone dialog, where a number can be typed or spoken and then sent together
     * with the company and ship id typed into the dialog.
     */
    private void initDialog() {
        add_phone_dialog = new MaterialDialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_nosign, null);
        add_phone_dialog.setContentView(view);

        LinearLayout ll_voice = ((LinearLayout) view.findViewById(R.id.ll_voice));
        Button but_sure = ((Button) view.findViewById(R.id.but_sure));
        et_mailno_dialog = ((EditText) view.findViewById(R.id.et_mailno_dialog));
        et_phone = ((EditText) view.findViewById(R.id.et_phone));

        et_company = ((EditText) view.findViewById(R.id.et_company));

        ll_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                speechRecProxy.start(new RecognizerResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // Only the digits of the spoken text are kept and checked as a mobile
                        // number. A valid result replaces the phone field with the cursor at the
                        // end; for an invalid one, the toast is gated by
                        // CheckUtils.isFastDoubleClick(3000).
                        String digits = StringUtils.filterNumber(result);
                        if (!CheckUtils.checkMobile(digits, false)) {
                            if (CheckUtils.isFastDoubleClick(3000))
                                UIUtils.showToastSafe("请说出正确的手机号码！");
                        } else {
                            et_phone.setText(digits);
                            et_phone.setSelection(et_phone.length());
                        }
                    }
                });
            }
        });
        but_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local phoneNum shadows the field, so this path does not set the value that
                // mAddPhoneTask later reads.
                String phoneNum = et_phone.getText().toString();
                LogUtils.i(".......", "" + CheckHelper.checkMobile(phoneNum, false));
                if (!CheckHelper.checkMobile(phoneNum, false)) {
                    UIUtils.showToastSafe("请输入正确的手机号");
                    return;
                }

                // The ship id comes from the mail-number field and the company from the company
                // field, not from any list row.
                DeliveryNetManager.addPhoneRequest(mAddPhoneTask, phoneNum,
                        et_company.getText().toString(), et_mailno_dialog.getText().toString());

            }
        });

    }


    /**
     * 发送短信点击事件
     *
     * @param position 条目位置
     */
    private void sendSmsClickEvent(int position) {
        // Orders with no phone number are rejected before currentIndex changes, so a pending reply
        // still refers to the previous row.
        if (StringUtils.isEmpty(mList.get(position).getRecePhone())) {
            UIUtils.showToastSafe("请先添加手机号");
            return;
        }
        currentIndex = position;
        // The request type depends on the state: "3" is sent for an order awaiting notice, and "4"
        // for any other state, including a resend while awaiting pickup.
        if (StringUtils.equals(STATE_NOT_INFORM, mList.get(currentIndex).getState())) {
            DeliveryNetManager.sendSmsRequest(mSmsTask, mList.get(currentIndex), "3");
        } else {
            DeliveryNetManager.sendSmsRequest(mSmsTask, mList.get(currentIndex), "4");
        }
    }

    /**
     * Asks for confirmation before signing an order off; the message reads the tip for awaiting
     * pickup when the row is in that state and the sending tip otherwise.
     */
    private void ensureTakeSelfClick(final int position) {
        mDialog = new MaterialDialog(mContext);
        mDialog.setTitle("提示");
        final boolean isTake = StringUtils.equals(STATE_NOT_TAKE, mList.get(position).getState());
        mDialog.setMessage(mContext.getResources().getString(isTake
                ? R.string.tip_ensure_take : R.string.tip_ensure_send));
        mDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // currentIndex is set only on confirm, so cancelling leaves the target of any
                // pending reply unchanged.
                currentIndex = position;
                if (isTake) {
                    SignNetManager.signScanRequest(mScanTask, getItem(currentIndex).getCompany(),
                            getItem(currentIndex).getPickCode(), getItem(currentIndex).getRecePhone(),
                            getItem(currentIndex).getShipId());
                } else {
                    SignNetManager.signScanRequest(mScanTask, getItem(currentIndex).getCompany(),
                            getItem(currentIndex).getPickCode(), getItem(currentIndex).getRecePhone(),
                            getItem(currentIndex).getShipId());
                }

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
     * Records the row, then asks the server to move the order to the given state; mToPieceTask
     * applies the result to that row.
     */
    private void updateOrderState(String state, int position) {
        currentIndex = position;
        ToPieceNetManager.changeWayBillStateRequest(mToPieceTask, state, getItem(position));
    }

    /**
     * Should be called when the owning screen goes away to release the recognizer created with
     * this adapter.
     */
    public void closeSpeechRec() {
        if (speechRecProxy != null) {
            speechRecProxy.close();
        }
    }
}
