/*
 * Moves a parcel to a new storage location. The operator scans or types a waybill number, the
 * screen fetches the receiver's phone, name and pickup code from the server, and then it submits a
 * move request with the courier code, pickup code, phone, waybill and name. Scans, focus leaving
 * the waybill field and a new courier choice all go through queryShipInfo. Its response fills and
 * locks the receiver fields, while any edit of the waybill clears and unlocks them. companyNames
 * and expressCodes are parallel arrays, and receivePhone keeps the unmasked phone behind the
 * masked text shown in phoneEdit.
 */
package com.prisalin.agentapp.function.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.star.merchant.common.device.DeviceType;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.scanner.camera.CaptureActivity;
import com.star.merchant.common.ui.activity.BaseZBarHalfScanCurrentActivity;
import com.star.merchant.common.util.Validator;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.ex_warehouse.activity.ExpressCompanyActivity;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp.function.main.net.GetShipInfoByShipIdReq;
import com.prisalin.agentapp.function.main.net.GetShipInfoByShipIdRes;
import com.prisalin.agentapp.function.main.net.MovePackReq;
import com.prisalin.agentapp.function.main.net.MovePackRes;
import com.prisalin.agentapp.function.main.net.manager.ChangeLocationManager;
import com.prisalin.agentapp.function.sendsms.activity.MsgTemplateListActivity;
import com.prisalin.agentapp.function.sendsms.net.GetCurrentTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.GetCurrentTemplateRes;
import com.prisalin.agentapp.function.sendsms.net.manager.SendSmsNewNetManager;

import java.util.Arrays;

public class ChangeLocationActivity extends BaseZBarHalfScanCurrentActivity implements View.OnClickListener {
    
    private EditText nameEdit;
    /**
     * Courier display names, index-aligned with expressCodes: the label at position i and the code
     * at position i describe the same courier, so both resource arrays must keep the same order
     * and length.
     */
    private String[] companyNames;
    /**
     * Courier code sent with each waybill lookup. It is set from entry 0 at startup and on courier
     * selection, but not when a lookup response changes the courier label.
     */
    private String selectedExpressCode;
    private String[] expressCodes;
    private EditText pieceCodeEdit;
 
    /**
     * Unmasked receiver phone from the last successful lookup. When non-empty it replaces
     * phoneEdit's masked text in validation and submission. It is cleared before every lookup,
     * after move responses other than a null body or code -5, and on move false-messages.
     */
    private String receivePhone;
    private EditText shipNoEdit;
    private ImageView scanImage;
    private TextView expressText;
    private EditText phoneEdit;
    private TextView smsTemplateText;
    private UserInfo settings;
    private DeviceType scanMode = DeviceType.getType();
    /**
     * Last accepted scan and the time of the last scan that passed the 700 ms window; together
     * they filter repeated scans in isDuplicateScan.
     */
    private String lastScanCode;
    private long lastScanTime;
    private final int expressRequestCode = 0;

    @Override
    protected void setupLayout() {
        super.setupLayout();
        // Read once here, so updateFieldFocus sees movePackMode as it was when the screen was
        // built, while scan-mode checks re-read UserPrefs each time.
        this.settings = UserPrefs.getUser();
        addResultView(R.layout.activity_change_location);
    }



    @Override
    protected void initData() {
        super.initData();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle("包裹移库");

    }

    @Override
    protected void initViews() {
        super.initViews();

        this.shipNoEdit = findViewById(R.id.et_ship_no);
        this.phoneEdit = findViewById(R.id.et_phone);
        this.nameEdit = findViewById(R.id.et_name);
        this.pieceCodeEdit = findViewById(R.id.et_piece_code);

        this.expressText = findViewById(R.id.tv_express);
        this.smsTemplateText = findViewById(R.id.tv_sms_template);
        scanImage = findViewById(R.id.iv_scan);
        scanImage.setOnClickListener(this);

        this.expressText.setOnClickListener(this);
        Button btnTemplateSubmit = findViewById(R.id.btn_template_submit);
        btnTemplateSubmit.setOnClickListener(this);

        this.smsTemplateText.setOnClickListener(this);

        this.shipNoEdit.addTextChangedListener(this.shipNoWatcher);
        this.shipNoEdit.setOnFocusChangeListener(this.shipNoFocusListener);



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writes expressText, so it must run after super.onCreate, once initViews has bound the
        // views.
        resetSplash();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetched on every resume so the template title reflects any change made while the
        // screen was in the background, such as in the template list opened from tv_sms_template.
        SendSmsNewNetManager.getCurrentTemplate(this.templateTask);
        toggleSplash();
    }

    private void toggleSplash() {
        setCurrentScanMode("change_location");
        // Applies the user's stored scan mode for this screen to the base scanner switch, which in
        // turn calls onScanSwitched.
        onSwitchStateChanged(UserPrefs.getUser().changeLocationScanMode);

    }

    @Override
    public void onScanSwitched(boolean isScanOn) {
        // The camera icon is the manual way to open CaptureActivity, so it is shown only while the
        // embedded scanner is off.
        if (isScanOn) {
            scanImage.setVisibility(View.GONE);
        } else {
            scanImage.setVisibility(View.VISIBLE);
        }
    }

    private void resetSplash() {
        this.companyNames = getResources().getStringArray(R.array.company);
        this.expressCodes = getResources().getStringArray(R.array.express);
        // Entry 0 of both arrays becomes the default courier, keeping the label and the code in
        // step.
        if (this.companyNames != null && this.expressCodes != null) {
            this.expressText.setText(this.companyNames[0]);
            this.selectedExpressCode = this.expressCodes[0];
        }

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The submit button goes through validateInput before any request; the other ids only open
        // other screens.
        if (id != R.id.btn_template_submit) {
            switch (id) {
                case R.id.iv_scan:
                    startActivityForResultOf(CaptureActivity.class);
                    break;
                case R.id.tv_express:
                    // Request code 0 is the one onActivityResult checks to read the chosen
                    // courier.
                    startActivityForResult(new Intent(context, ExpressCompanyActivity.class), 0);
                    break;
                case R.id.tv_sms_template:
                    startActivity(new Intent(this, MsgTemplateListActivity.class));
                    break;
            }
        } else if (validateInput(this.shipNoEdit, this.expressText, this.phoneEdit, this.pieceCodeEdit)) {
            submitMovePack();
        }

    }



    private void submitMovePack() {



        // phoneEdit may hold a masked phone after a lookup, so the stored unmasked number is
        // preferred whenever it exists.
        String phoneStr = StringUtils.isEmpty(this.receivePhone) ? this.phoneEdit.getText().toString().trim() : this.receivePhone;
       
        String expressStr = this.expressText.getText().toString().trim();
        // The code is read at the label's position in companyNames, so the label must be one of
        // those names, as set by resetSplash, onActivityResult or a lookup.
        int index = Arrays.asList(companyNames).indexOf(expressStr);
        String express = this.expressCodes[index];
      
        String pieceNo = this.pieceCodeEdit.getText().toString().trim();
        String ship_no = this.shipNoEdit.getText().toString().trim();
        String userName = this.nameEdit.getText().toString().trim();
   
        ChangeLocationManager.movePack(this.movePackTask, express, pieceNo, phoneStr, ship_no, userName);

    }

    private boolean validateInput(EditText shipNoView, TextView expressView, EditText mobileView, EditText pieceCodeView) {
       
        String shipNo = shipNoView.getText().toString();
       
        // Checks run in a fixed order: empty waybill, empty courier label, waybill format, phone
        // format, then empty pickup code. The first failure shows its own toast and returns false.
        // For example, an empty waybill with no courier chosen reports only the waybill message.
        if (StringUtils.isEmpty(shipNo)) {
            ToastUtils.show("请输入或扫描运单号");
            return false;
        } else if (!StringUtils.isEmpty(expressView.getText().toString().trim())) {
           
            String mobile = StringUtils.isEmpty(this.receivePhone) ? mobileView.getText().toString().trim() : this.receivePhone;
            if (!Validator.isValidUsername(shipNo.trim())) {
                ToastUtils.show("请输入正确的运单号");
                return false;
            } else if (!PhoneUtils.isPhoneNumber(mobile, false)) {
                ToastUtils.show("请输入正确格式的手机号");
                return false;
            } else if (!StringUtils.isEmpty(pieceCodeView.getText().toString().trim())) {
                return true;
            } else {
                ToastUtils.show("请输入取件码");
                return false;
            }
        } else {
            ToastUtils.show("请选择快递公司");
            return false;
        }
    }

    @Override
    protected void onScanSuccess(String code, byte[] rawData) {
        super.onScanSuccess(code, rawData);
        // With the phone camera in scan mode "1", scanning pauses after each hit so one parcel is
        // not read repeatedly.
        if (this.scanMode == DeviceType.Mobile && StringUtils.isEqual("1", UserPrefs.getUser().changeLocationScanMode)) {
            pauseScanning();
        }
        // Cleared before the duplicate and format checks, so scans that are ignored also reset it.
        setScanInProgress(false);
        if (TextUtils.isEmpty(code) || isDuplicateScan(code, true)) {
            return;
        }
        // Stored before the format check. If an invalid code "X" is scanned, the format toast
        // appears; scanning "X" again more than 700 ms later is then treated as a duplicate.
        this.lastScanCode = code;
        if (Validator.isValidUsername(code)) {
            // setText fires shipNoWatcher first, clearing the old receiver fields before the new
            // lookup starts.
            this.shipNoEdit.setText(code);
            this.shipNoEdit.setSelection(code.length());
            queryShipInfo(code);
            return;
        }
        ToastUtils.show("请输入正确的运单号");
    }

    
    // Scans within 700 ms of the previous one are dropped, except on M7 devices
    private boolean isDuplicateScan(String code, boolean isScan) {
        // The M7 device skips the timing check, yet lastScanTime is still refreshed below.
        if (this.scanMode != DeviceType.M7 && System.currentTimeMillis() - this.lastScanTime < 700) {
            return true;
        }
        // The time is refreshed only once the window has passed. Scans at t=0 and t=500 ms drop
        // the second silently, and a third at t=800 ms passes the timing check.
        this.lastScanTime = System.currentTimeMillis();
        // Compares only against the last accepted code; a different code is accepted even when it
        // arrives right after another.
        if (StringUtils.isEqual(code, this.lastScanCode)) {
            showDuplicateTip(isScan);
            return true;
        }
        return false;
    }

    

    private void showDuplicateTip(boolean isScan) {
        // The only call here passes isScan as true, so a duplicate scan always shows the tip. The
        // M7 and signScanMode conditions matter only when isScan is false.
        if (this.scanMode == DeviceType.M7 || isScan || StringUtils.isEqual("0", UserPrefs.getUser().signScanMode)) {
            ToastUtils.show(getResources().getString(R.string.entry_repeat));
        }
    }

    private void queryShipInfo(String shipNo) {
        if (TextUtils.isEmpty(shipNo)) {
            return;
        }
        // Cleared first so a failed or empty lookup cannot leave the previous waybill's phone to
        // be submitted with the new one.
        this.receivePhone = null;
        ChangeLocationManager.getShipInfoByHttp(this.shipInfoTask, shipNo, this.selectedExpressCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The "express" extra carries a display name, which is mapped back to its index to update
        // both the label and the code.
        if (requestCode == 0 && intent != null) {
            int index = Arrays.asList(this.companyNames).indexOf(intent.getStringExtra("express"));
            if (index < 0 || index > this.companyNames.length - 1) {
                ToastUtils.show("快递公司获取错误，请重试！");
                return;
            }
            this.expressText.setText(this.companyNames[index]);
            this.selectedExpressCode = this.expressCodes[index];
            String shipNo = this.shipNoEdit.getText().toString().trim();
            // A new courier can change the lookup result, so an entered waybill is queried again
            // with the new code.
            if (!StringUtils.isEmpty(shipNo)) {
                queryShipInfo(shipNo);
            }
        }
    }

    private void clearReceiverFields() {
        // The three fields are cleared only when all three views are bound; otherwise nothing
        // changes.
        if (this.phoneEdit != null) {
            if (this.nameEdit != null) {
                if (this.pieceCodeEdit != null) {
                    this.phoneEdit.setText("");
                    this.nameEdit.setText("");
                    this.pieceCodeEdit.setText("");
                    return;
                }
                return;
            }
            return;
        }
    }

    private void updateFieldFocus() {
        // Under movePackMode "0", the pickup code can only come from the lookup; any other mode
        // lets the operator edit it. The waybill field is re-enabled in both cases.
        if (StringUtils.isEqual("0", this.settings.movePackMode)) {
            disableFocus(this.pieceCodeEdit);
        } else {
            enableFocus(this.pieceCodeEdit );
        }
        enableFocus(this.shipNoEdit);
    }

    private void enableInputFields() {
        this.expressText.setEnabled(true);
        enableFocus(this.nameEdit);
        enableFocus(this.phoneEdit);
    }

    private void disableInputFields() {
        this.expressText.setEnabled(false);
        disableFocus(this.phoneEdit);
        disableFocus(this.nameEdit);
    }

    private void enableFocus(EditText editText) {
        if (editText != null) {
            // In Android, setFocusableInTouchMode(true) also makes the view focusable, and
            // setFocusable(false) also clears touch-mode focus. Each method's order sets both
            // flags consistently.
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
        }
    }

    private void disableFocus(EditText editText) {
        if (editText != null) {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
    }

    private TextWatcher shipNoWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Any change to the waybill, whether typed, scanned or cleared after a move, wipes and
            // unlocks the receiver fields, so details from one waybill never remain next to
            // another.
            ChangeLocationActivity.this.clearReceiverFields();
            ChangeLocationActivity.this.enableInputFields();
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void afterTextChanged(Editable editable) {
        }
    };
    private View.OnFocusChangeListener shipNoFocusListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View view, boolean hasFocus) {
            // The lookup runs when the field loses focus; an empty waybill is ignored inside
            // queryShipInfo.
            if (!hasFocus) {
                queryShipInfo(ChangeLocationActivity.this.shipNoEdit.getText().toString().trim());
            }
        }
    };
    private HttpTask templateTask = new HttpTask(this) {
        public void onTrueMsg(Object req, Object res) {
            handleTemplateResult((GetCurrentTemplateReq) req, (GetCurrentTemplateRes) res);
        }

        public void handleTemplateResult(GetCurrentTemplateReq req, GetCurrentTemplateRes res) {
           
            GetCurrentTemplateRes.Response response = res.getBody();
       
            // A missing body, a failed result or missing data leaves the current title label
            // unchanged. The server message is shown, or a generic fallback when it is empty.
            if (response == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            GetCurrentTemplateRes.Response.DataBean dataBean = response.getData();
            if (response.isResult() && dataBean != null) {

                String templateTitle = dataBean.getTemplateTitle();
                ChangeLocationActivity.this.smsTemplateText.setText(templateTitle);
                return;
            }
            String message = StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage();
            ToastUtils.show(message);
        }
    };

    
    private HttpTask movePackTask = new HttpTask(this) {
        public void onTrueMsg(Object req, Object res) {
            handleMovePackResult((MovePackReq) req, (MovePackRes) res);
        }

        public void handleMovePackResult(MovePackReq req, MovePackRes res) {
            MovePackRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.show("暂无数据");
                return;
            } else if (response.getCode() == -5) {
                ToPieceNetNewManager.showMsgRechargeDialog(response.getCode(), ChangeLocationActivity.this);
                return;
            } else {
                ChangeLocationActivity.this.receivePhone = null;
                String message = StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage();
                ToastUtils.show(message);
                // Only code 0 with result true resets the form. Clearing the waybill fires
                // shipNoWatcher again, which repeats the clear and unlock.
                if (response.getCode() == 0 && response.isResult()) {
                    ChangeLocationActivity.this.clearReceiverFields();
                    ChangeLocationActivity.this.shipNoEdit.setText("");
                    ChangeLocationActivity.this.enableInputFields();
                    return;
                }
            }
        }

        public void onFalseMsg(Object req, Object res) {
            handleMovePackFalse((MovePackReq) req, (MovePackRes) res);
        }

        public void handleMovePackFalse(MovePackReq req, MovePackRes res) {
            // Runs the default false-message handling, then drops the stored phone as the success
            // path does.
            super.onFalseMsg(req, res);
            ChangeLocationActivity.this.receivePhone = null;
        }

        public void onErrorMsg(Object req) {
            handleMovePackError((MovePackReq) req);
        }

        public void handleMovePackError(MovePackReq req) {
            super.onErrorMsg(req);
        }
    };
    
    private HttpTask shipInfoTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object req, Object res) {
            handleShipInfoResult((GetShipInfoByShipIdReq) req, (GetShipInfoByShipIdRes) res);
        }

        @Override
        public void onFalseMsg(Object req, Object res) {
            handleShipInfoFalse((GetShipInfoByShipIdReq) req, (GetShipInfoByShipIdRes) res);
        }

        @Override
        public void onErrorMsg(Object req) {
            handleShipInfoError((GetShipInfoByShipIdReq) req);
        }


        public void handleShipInfoResult(com.prisalin.agentapp.function.main.net.GetShipInfoByShipIdReq req, com.prisalin.agentapp.function.main.net.GetShipInfoByShipIdRes res) {
            GetShipInfoByShipIdRes.Response response = res.getBody();
            // Without a body the fields stay unlocked, including the pickup code, so the operator
            // can enter the details by hand.
            if (response == null) {
                ToastUtils.show("暂无数据");
                enableFocus(pieceCodeEdit);
                enableInputFields();
                return;
            }
            // Success needs both the result flag and code 0; anything else falls through to the
            // error toast at the end.
            if (response.isResult() && response.getCode() == 0) {
                GetShipInfoByShipIdRes.Response.DataBean data = response.getData();
                if (data == null) {
                    ToastUtils.show("无运单信息");
                    enableFocus(pieceCodeEdit);
                    enableInputFields();
                    return;
                }
                String expressCode = data.getCompany();
                String phone = data.getRecePhone();
                String receName = data.getReceName();
                String pickCode = data.getPickCode();
                // A valid phone is kept unmasked in receivePhone and shown masked. An invalid one
                // blanks the field and leaves receivePhone null, as set by queryShipInfo.
                if (PhoneUtils.isPhoneNumber(phone, false)) {
                    ChangeLocationActivity.this.receivePhone = phone;
                    String maskPhone = StringUtils.maskPhone(phone);
                    phoneEdit.setText(maskPhone);
                } else {
                    phoneEdit.setText("");
                }

                if (StringUtils.isEmpty(receName)) {
                    nameEdit.setText("");
                } else {
                    String maskName = StringUtils.maskName(receName);
                    nameEdit.setText(maskName);
                }

                pieceCodeEdit.setText(pickCode);
                pieceCodeEdit.setSelection(pieceCodeEdit.getText().length());


                // The server's courier code is mapped back to its label. An unknown code leaves
                // the label as it was, and selectedExpressCode is not changed here.
                int index = Arrays.asList(expressCodes).indexOf(expressCode);
                if (index >= 0) {
                    expressText.setText(companyNames[index]);
                }

                updateFieldFocus();
                // When no usable phone came back, the receiver fields and courier stay editable
                // for manual input; otherwise they are locked to the server data.
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    enableInputFields();
                } else {
                    disableInputFields();
                }
                return;
            }
            // On a failed lookup only the pickup code is made editable; the receiver fields keep
            // whatever state they had.
            enableFocus( pieceCodeEdit);
            String message = StringUtils.isEmpty(response.getMessage()) ? "接口异常" : response.getMessage();
            ToastUtils.show(message);
        }

        public void handleShipInfoFalse(GetShipInfoByShipIdReq req, GetShipInfoByShipIdRes res) {
            super.onFalseMsg(req, res);
        }

        public void handleShipInfoError(GetShipInfoByShipIdReq req) {
            super.onErrorMsg(req);
        }
    };
}
