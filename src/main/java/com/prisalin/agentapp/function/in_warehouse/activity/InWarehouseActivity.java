/*
 * Records parcels arriving at the warehouse: a waybill number arrives by scan or typing, the
 * recipient's phone, name and address are fetched remotely, an optional customer-type check
 * decides the upload flag, and the record is then either queued in a local store for a later batch
 * send (sendMode "0") or posted at once. Scans, the ship-number focus listener and the company
 * picker all funnel into queryPhoneAndName, whose callback can chain into a customer-type request
 * and then into checkAndSubmit without further user action. Shared fields tie the chain together:
 * ready blocks new scans while a lookup runs, fetchedPhone overrides the phone field on submit,
 * and address and fastArrive travel with the submission.
 */
package com.prisalin.agentapp.function.in_warehouse.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovel.voice.RecordListener;
import com.minovel.voice.VoiceRecognizer;
import com.star.merchant.common.device.DeviceType;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.scanner.camera.CaptureActivity;
import com.star.merchant.common.ui.activity.BaseZBarHalfScanCurrentActivity;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.ui.view.LetterPopupWindow;
import com.star.merchant.common.util.Validator;
import com.star.merchant.common.util2.ArrowDrawableUtils;
import com.star.merchant.common.util2.DateUtils;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.PieceCodePrefs;
import com.star.merchant.common.util2.PrefKeys;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.ex_warehouse.activity.ExpressCompanyActivity;
import com.prisalin.agentapp.function.in_warehouse.adapter.FailAdapter;
import com.prisalin.agentapp.function.in_warehouse.helper.WaybillInputHelper;
import com.prisalin.agentapp.function.in_warehouse.db.service.WaitForSendService;
import com.prisalin.agentapp.function.in_warehouse.net.GetCustomerTypeReq;
import com.prisalin.agentapp.function.in_warehouse.net.GetCustomerTypeRes;
import com.prisalin.agentapp.function.in_warehouse.net.GetPhoneAndNameReq;
import com.prisalin.agentapp.function.in_warehouse.net.GetPhoneAndNameRes;
import com.prisalin.agentapp.function.in_warehouse.net.ToPieceScanReq;
import com.prisalin.agentapp.function.in_warehouse.net.ToPieceScanRes;
import com.prisalin.agentapp.function.in_warehouse.net.manager.ToPieceNetNewManager;
import com.prisalin.agentapp.function.mine.activity.setting.PickCodeFormatActivity;
import com.prisalin.agentapp.function.sendsms.activity.MsgTemplateListActivity;
import com.prisalin.agentapp.function.sendsms.adapter.LetterSpinnerAdapter;
import com.prisalin.agentapp.function.sendsms.net.GetCurrentTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.GetCurrentTemplateRes;
import com.prisalin.agentapp.function.sendsms.net.manager.SendSmsNewNetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 已到仓-Activity
 */
public class InWarehouseActivity extends BaseZBarHalfScanCurrentActivity implements View.OnClickListener {
    /**
     * Gate for scans: onScanSuccess sets it false before starting a lookup, and the lookup chain
     * (phone/name callback, then the customer-type callbacks) sets it back to true when it ends;
     * while false, incoming scans are ignored.
     */
    private boolean ready = true;
    /**
     * Snapshot of the stored user, refreshed in onResume and after the pick-code format screen
     * returns; applyInputTypes and the lookup request read this copy, while most other checks call
     * UserPrefs.getUser() afresh.
     */
    private UserInfo userInfo;

    //需要重新输入手机号
    private boolean reenterPhone = false;
    /**
     * Resolved once per activity instance; M7 skips the 700 ms debounce and always shows the
     * repeat toast, Mobile pauses scanning after a hit when scanMode is "1".
     */
    private DeviceType deviceType = DeviceType.getType();
    private ImageView leftIcon;//左上角图标

    private ImageView scanIcon; //扫描按钮

    private EditText shipNoEdit; //运单号
    private TextView expressText;//快递公司

    private ImageView videoIcon;
    private ImageView cameraIcon;
    private EditText phoneEdit;
    private ImageView clearIcon;
    private EditText nameEdit;
    private Button submitButton;
    private LinearLayout msgCountLayout;
    private TextView msgCountText;
    private Button sendMsgButton;
    private TextView templateText;
    private Button deleteTemplateButton;
    private TextView pickCodeText;
    private EditText pickCodeEdit;
    private ImageView pickCodeIcon;
    private ImageView waitForSendIcon;
    private TextView letterText;
    /**
     * Number of records waiting in the local store in batch mode; loaded from the store in
     * onResume, raised by one per queued submit, zeroed by resetSendCount, capped at 500 by
     * checkAndSubmit, and at 0 it blocks the batch-send button and lets exitPage leave without
     * asking.
     */
    private int sendCount = 0;
    private WaitForSendService waitForSendService;

    /**
     * Parallel to expressCodes: the same index maps a display name to its code, so both resource
     * arrays must stay the same length and order.
     */
    private String[] companies;
    private String[] expressCodes;
    /**
     * Code of the selected company; sent with every lookup and every submission, and stays null if
     * either resource array is null.
     */
    private String companyCode;
    /**
     * Last accepted waybill and its time, read by isDuplicateScan to drop repeats and rapid double
     * reads.
     */
    private String lastShipId;
    private long lastScanTime;
    /**
     * True while a batch send is in flight; sendTask uses it to tell a batch send from a single
     * submission, since both share that callback.
     */
    private boolean sending = false;
    private VoiceRecognizer voiceRecognizer;
    /**
     * Phone returned by the lookup (possibly masked with '*'); when set it is used instead of the
     * phone field on submit, and submitShipment clears it once consumed.
     */
    private String fetchedPhone;
    /**
     * Both are filled from the last lookup and attached to the record; fastArrive falls back to
     * the string "false" when the lookup gives none.
     */
    private String address;
    private String fastArrive = "false";

    private List<String> letters = new ArrayList<>();//字母

    /**
     * Drop-down for the pick-code letter prefix; its choice is shown in letterText, which
     * buildWaybillCode and saveLastPickCode read.
     */
    private LetterPopupWindow<String> letterPopup;

    @Override
    protected void setupLayout() {
        // The base scan screen supplies the camera area; this screen's form is added as its result
        // view.
        super.setupLayout();
        addResultView(R.layout.activity_go_to_warehouse);
    }

    @Override
    protected void initData() {
        super.initData();
        setTopLayout(R.layout.common_top_bar);
        setTopLeftIcon(R.drawable.common_leftarrowbutton);
        setTopTitle(getResources().getString(R.string.go_to_warehouse));
    }

    @Override
    protected void initViews() {
        // Binds every form view, routes all clicks to onClick, and attaches the text and focus
        // watchers; initDefaults runs last because it writes to expressText and letterText, which
        // must already be bound.
        super.initViews();
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftIcon.setOnClickListener(this);
        shipNoEdit = (EditText) findViewById(R.id.et_ship_no);
        scanIcon = (ImageView) findViewById(R.id.iv_scan);
        expressText = (TextView) findViewById(R.id.tv_express);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        videoIcon = (ImageView) findViewById(R.id.iv_video);
        cameraIcon = (ImageView) findViewById(R.id.iv_camera);
        clearIcon = (ImageView) findViewById(R.id.iv_editclear);
        nameEdit = (EditText) findViewById(R.id.et_name);
        submitButton = (Button) findViewById(R.id.btn_template_submit);
        msgCountLayout = (LinearLayout) findViewById(R.id.rl_msg_count);
        msgCountText = (TextView) findViewById(R.id.tv_msg_count);
        sendMsgButton = (Button) findViewById(R.id.btn_send_msg);
        deleteTemplateButton = (Button) findViewById(R.id.btn_template_delete);
        templateText = (TextView) findViewById(R.id.tv_sms_template);
        pickCodeText = (TextView) findViewById(R.id.tv_pick_code);
        letterText = (TextView) findViewById(R.id.tv_letter);
        pickCodeEdit = (EditText) findViewById(R.id.et_pick_code);
        pickCodeIcon = (ImageView) findViewById(R.id.iv_pick_code);
        waitForSendIcon = (ImageView) findViewById(R.id.iv_wait_for_send);

        expressText.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
        videoIcon.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sendMsgButton.setOnClickListener(this);
        templateText.setOnClickListener(this);
        pickCodeIcon.setOnClickListener(this);
        waitForSendIcon.setOnClickListener(this);
        deleteTemplateButton.setOnClickListener(this);
        letterText.setOnClickListener(this);
        clearIcon.setOnClickListener(this);

        // The phone watcher drives the clear icon and the re-entry capture; the ship watcher
        // rejects LP-prefixed numbers and drops lookup-filled recipient data on any edit; the
        // focus listener starts a lookup when the ship field loses focus.
        phoneEdit.addTextChangedListener(phoneWatcher);
        shipNoEdit.addTextChangedListener(shipWatcher);
        shipNoEdit.setOnFocusChangeListener(shipFocusListener);
        initDefaults();
    }

    private void initDefaults() {
        // Loads the user and the local queue, preselects the first company, configures pick-code
        // inputs for the user's pick-code type and builds the letter popup.
        userInfo = UserPrefs.getUser();
        waitForSendService = new WaitForSendService();
        companies = getResources().getStringArray(R.array.company);
        expressCodes = getResources().getStringArray(R.array.express);

        UserPrefs.getSharedPrefsHelper().get(PrefKeys.DownloadPrefKeys.EXPRESS_LIST);

        applyInputTypes();
        // Created here and released in onDestroy; the camera-icon and microphone-icon flows use it
        // only while the activity is alive.
        voiceRecognizer = new VoiceRecognizer(context, true);
        // Defaults to index 0 of both arrays, so a submit without opening the company picker uses
        // the first company.
        if (companies != null && expressCodes != null) {
            expressText.setText(companies[0]);
            companyCode = expressCodes[0];
        }

        initLetterPopup();
    }

    /**
     * 初始化字母弹窗
     */
    private void initLetterPopup() {
        // When the letter array is empty, letters stays the empty list from its initializer and
        // the popup is still created, just with nothing to pick.
        String[] strings = getResources().getStringArray(R.array.pick_up_code_letter);
        if (strings.length > 0) {
            LetterSpinnerAdapter adapter = new LetterSpinnerAdapter(this);
            letters = Arrays.asList(strings);
            adapter.setItems(letters);
        }

        letterPopup = new LetterPopupWindow<>(this, letters);
        ArrowDrawableUtils.setRightDrawable(this, letterText, R.drawable.arrow_down_gray);
        // An empty or null selection shows a blank prefix, which then contributes nothing to the
        // built pick code.
        letterPopup.setOnLetterSelectListener(new LetterPopupWindow.OnLetterSelectListener() {
            @Override
            public void onSelect(String letter, int position) {
                letterText.setText(TextUtils.isEmpty(letter) ? "" : letter);
            }
        });
        // Restores the down arrow that the tv_letter click switched to an up arrow while the popup
        // was open.
        letterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ArrowDrawableUtils.setRightDrawable(InWarehouseActivity.this, letterText, R.drawable.arrow_down_gray);
            }
        });
    }

    private void applyInputTypes() {
        // Configures the pick-code label, input and letter view for the current pickCodeType;
        // called again after the format screen returns.
        WaybillInputHelper.applyInputType(this, userInfo.pickCodeType, pickCodeText, pickCodeEdit, letterText);
    }

    @Override
    protected void onResume() {
        // Reloads the user because settings screens opened from here can change sendMode, scanMode
        // or pickCodeType; also refreshes the template title through templateTask and, in batch
        // mode, re-reads the queued count from the store.
        super.onResume();
        userInfo = UserPrefs.getUser();
        SendSmsNewNetManager.getCurrentTemplate(templateTask);

        if (StringUtils.isEqual("0", userInfo.sendMode)) {
            sendCount = waitForSendService.getWaitForCount();
            msgCountText.setText(getResources().getString(R.string.send_msg_count) + sendCount);

            msgCountLayout.setVisibility(View.VISIBLE);
        } else {
            msgCountLayout.setVisibility(View.GONE);
        }

        // A popup left open when another screen was launched is closed so its arrow state and the
        // view agree.
        if(letterPopup != null){
            letterPopup.dismiss();
        }

        initScanMode();
    }

    /**
     * 设置当前扫描模式
     */
    private void initScanMode() {
        // Tells the base class which preference holds the scan mode, then applies the stored mode,
        // which ends in onScanSwitched.
        setCurrentScanMode("scan_mode");
        onSwitchStateChanged(UserPrefs.getUser().scanMode);
    }

    @Override
    protected void onScanSuccess(String code, byte[] data) {
        // Codes of length 6 or more are handled as waybills, e.g. "1234567890123" (13 characters)
        // goes to lookup; shorter codes such as "A12" are tried as shelf codes that fill the
        // pick-code field.
        super.onScanSuccess(code, data);
        // On handheld phones in scanMode "1" the camera pauses after each hit so one waybill is
        // not read repeatedly.
        if (deviceType == DeviceType.Mobile) {
            if (StringUtils.isEqual("1", UserPrefs.getUser().scanMode)){
                pauseScanning();
            }
        }
        setScanInProgress(false);
        // A lookup started by an earlier scan is still running, so this read is dropped rather
        // than overwriting the form mid-request.
        if(!ready) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            return;
        }
        if (code.length() >= 6) {
            // Debounce, same-as-last and already-queued checks run before any format check.
            if(isDuplicateScan(code,true)) {
                return;
            }

            //运单号格式不能以LP开头
            if (Validator.isLpCode(code)) {
                ToastUtils.show("单号格式不能以LP开头");
                return;
            }

            // The number and time are recorded before the validity check, so scanning the same
            // invalid code twice in a row is reported as a repeat the second time.
            lastShipId = code;
            lastScanTime = System.currentTimeMillis();
            //过滤非法单号
            if (!Validator.isValidUsername(code)) {
                ToastUtils.show("请输入正确的运单号");
                return;
            }
            String company = expressText.getText().toString().trim();
            // Setting the text fires shipWatcher, which clears any phone and name filled by an
            // earlier lookup before the new lookup starts.
            shipNoEdit.setText(code);
            // Blocks further scans until the lookup chain resets ready.
            ready = false;
            queryPhoneAndName(company, true);
        } else {
            // Short codes never start a lookup, so ready is reopened; a shelf code containing I, J
            // or O is ignored, and only pick-code types "1" and "3" copy it into the pick-code
            // field.
            ready = true;
            if (Validator.isShelfCode(code)) {
                if (code.contains("I") || code.contains("J") || code.contains("O")) {
                    return;
                }
                String pickCodeMode = UserPrefs.getUser().pickCodeType;
                if (StringUtils.isEqual("1", pickCodeMode) || StringUtils.isEqual("3", pickCodeMode)) {
                    String pickCode = code;
                    pickCodeEdit.setText(pickCode);
                }
            }
        }
    }

    /**
     * 是否为重复扫描
     *
     * @param code   单号条码
     * @param isScan 是否为扫描
     * @return 结果
     */
    private boolean isDuplicateScan(final String code, boolean isScan) {
        // Apart from M7 devices, two reads less than 700 ms apart are silently dropped; e.g. last
        // scan at t=1000 ms and this one at t=1500 ms gives 500 < 700, so true with no toast.
        if (deviceType != DeviceType.M7 && (System.currentTimeMillis() - lastScanTime) < 700) {
            return true;
        }
        // Refreshed only once the debounce passes, so a burst of reads keeps measuring from the
        // last read that got through.
        lastScanTime = System.currentTimeMillis();
        LogUtils.error("lastShipId:----->" + lastShipId + "\nshipId---->" + code);
        //过滤重复扫描
        if (StringUtils.isEqual(code, lastShipId)) {
            showRepeatToast(isScan);
            return true;
        }
        //过滤待发送库中的重复单号
        if (StringUtils.isEqual("0", UserPrefs.getUser().sendMode) && waitForSendService.hasSendScan(code)) {
            showRepeatToast(isScan);
            return true;
        }

        return false;
    }

    /**
     * 是否为重复发送
     *
     * @param shipId 单号
     * @param isScan 是否为扫描
     * @return 结果
     */
    private boolean isDuplicateSend(String shipId, boolean isScan) {
        //过滤待发送库中的重复单号
        if (StringUtils.isEqual("0", UserPrefs.getUser().sendMode) && waitForSendService.hasSendScan(shipId)) {
            showRepeatToast(isScan);
            return true;
        }
        return false;
    }

    /**
     * 展示重复扫描提示
     */
    private void showRepeatToast(boolean isScan) {
        // The toast appears on M7 devices, when isScan is true, or in scanMode "0"; both callers
        // in this class pass true.
        if (deviceType == DeviceType.M7 || isScan || StringUtils.isEqual("0", UserPrefs.getUser().scanMode)) {
            ToastUtils.show(getResources().getString(R.string.entry_repeat));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                exitPage();
                break;
            case R.id.btn_send_msg:
                // With nothing queued the batch request is not sent; otherwise the button is
                // locked and sending set before the request, and every sendTask callback unlocks
                // it.
                if (sendCount == 0) {
                    ToastUtils.show("请先扫描录入");
                    return;
                }
                sendMsgButton.setEnabled(false);
                sendMsgButton.setText(getResources().getString(R.string.sending));
                sending = true;
                ToPieceNetNewManager.sendAllWaitShipRequest(sendTask, waitForSendService);
                break;
            case R.id.iv_scan:
                startActivityForResultOf(CaptureActivity.class);
                break;
            case R.id.tv_express:
                //快递公司
                startActivityForResult(new Intent(context, ExpressCompanyActivity.class), 0);
                break;
            case R.id.btn_template_delete:
                clearInputs();
                break;
            case R.id.btn_template_submit:
                // Phone choice for the check: fetchedPhone wins over the field. A phone containing
                // '*' or an empty phone goes straight to submitUpload (the empty case then stops
                // in submitShipment); any other phone first goes through customerTypeTask, whose
                // answer picks the upload flag.
                submitButton.setClickable(false);
                reenterPhone = false;
                if (WaybillInputHelper.validateInput(UserPrefs.getUser().pickCodeType, shipNoEdit, expressText, phoneEdit, pickCodeEdit)) {
                    String phone;
                    if (!StringUtils.isEmpty(fetchedPhone)) {
                        phone = fetchedPhone;
                    } else {
                        phone = phoneEdit.getText().toString().trim();
                    }
                    if (!StringUtils.isEmpty(phone)) {
                        if (phone.contains("*")) {
                            submitUpload();
                        } else {
                            ToPieceNetNewManager.getCustomerType(customerTypeTask, fetchedPhone != null ? fetchedPhone : phoneEdit.getText().toString().trim());
                        }
                    } else {
                        submitUpload();
                    }
                }
                submitButton.setClickable(true);
                break;
            case R.id.iv_video:
                // A true tag means the phone was filled and locked by a lookup, so voice input
                // must not overwrite it.
                if (phoneEdit.getTag() != null && ((boolean) phoneEdit.getTag())) {
                    return;
                }
                voiceRecognizer.start(new RecordListener() {
                    public void onSuccess(String phone) {
                        phoneEdit.setText(phone);
                    }

                    public void onError(String msg) {

                    }

                    public void onFail() {
                        ToastUtils.show(getResources().getString(R.string.baidu_voice_recognize_fail));
                    }
                });
                break;
            case R.id.iv_camera:
                // Ignores a second tap within 1000 ms so two recognition screens are not stacked.
                if (PhoneUtils.isFastClick(1000)) {
                    return;
                }
                Intent intent = new Intent(this, OcrActivity.class);
                // Request codes 0, 10 and 20 used here are the cases handled in
                // handleActivityResult.
                startActivityForResult(intent, 10);
                break;
            case R.id.iv_wait_for_send:
                startActivity(new Intent(this, WaitForSendActivity.class));
                break;
            case R.id.tv_sms_template:
                startActivity(new Intent(this, MsgTemplateListActivity.class));
                break;
            case R.id.tv_letter:
                // The popup is sized to the letter view so the list lines up under it; the up
                // arrow is reset by the dismiss listener.
                letterPopup.setWidth(letterText.getWidth());
                letterPopup.showAsDropDown(letterText);
                ArrowDrawableUtils.setRightDrawable(this, letterText, R.drawable.arrow_up_gray);
                break;
            case R.id.iv_pick_code:
                Intent intent1 = new Intent(this, PickCodeFormatActivity.class);
                // Tells the format screen which module it is editing; its return (code 20)
                // reapplies the input types here.
                intent1.putExtra("pick_code_module", "go_to_warehouse");
                startActivityForResult(intent1, 20);
                break;
            case R.id.iv_editclear:
                phoneEdit.setText("");
                break;
            default:
                break;

        }
    }

    private void submitUpload() {
        // Submits with the upload flag "true"; customer-type answers with codes 400 or 401 call
        // checkAndSubmit directly with a flag taken from the reminder rules instead.
        checkAndSubmit("true");
    }

    private void checkAndSubmit(String isUpload) {
        // Checks run in order: queued duplicate, the 500-record batch cap (e.g. sendCount 500
        // refuses the 501st), then form validation, because this can be reached from network
        // callbacks long after the user tapped submit.
        if (isDuplicateSend(shipNoEdit.getText().toString().trim(), true)) {
            return;
        }

        if (StringUtils.isEqual("0", UserPrefs.getUser().sendMode) && sendCount >= 500) {
            ToastUtils.show("统一发送最大条数为500，请发送后录入");
            return;
        }

        if (WaybillInputHelper.validateInput(UserPrefs.getUser().pickCodeType, shipNoEdit, expressText, phoneEdit, pickCodeEdit)) {
            submitShipment(isUpload);
        }
    }

    /**
     * 提交运单信息
     *
     * @param isUpload 是否上传
     */
    private void submitShipment(String isUpload) {
        // Consumes fetchedPhone so the next parcel cannot reuse this recipient's number; an empty
        // result stops the submission silently.
        String phone;
        if (fetchedPhone != null) {
            phone = fetchedPhone;
            fetchedPhone = null;
        } else {
            phone = phoneEdit.getText().toString().trim();
        }
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        String name = nameEdit.getText().toString().trim();
        String shipId = shipNoEdit.getText().toString().trim();
        // The stored pick code is built from the pick-code type, waybill, phone and the pick-code
        // and letter views, so it matches what the user sees.
        String pickCode = WaybillInputHelper.buildWaybillCode(UserPrefs.getUser().pickCodeType, shipId, phone, pickCodeEdit, letterText);
        // Batch mode: the record is only written to the local store and the form is reset at once;
        // direct mode: the entry button stays disabled until sendTask answers.
        if (StringUtils.isEqual("0", UserPrefs.getUser().sendMode)) {
            waitForSendService.addWaitForSend(shipId, companyCode, phone, name, pickCode, "", "", isUpload, fastArrive, address,"");
            incrementSendCount();
            afterSendSuccess();
        } else {
            WaybillInputHelper.updateEntryButton(submitButton, false, this);

            ToPieceScanReq.Request.ItemsBean itemsBean = new ToPieceScanReq.Request.ItemsBean();
            itemsBean.setCompany(companyCode);
            itemsBean.setFastArrive(fastArrive);
            itemsBean.setPickCode(pickCode);
            itemsBean.setReceAddress(address);
            itemsBean.setReceName(name);
            itemsBean.setRecePhone(phone);
            itemsBean.setShipId(shipId);
            itemsBean.setIsUpLogistics(isUpload);

            // The scan endpoint takes a list, so a single submission is wrapped in a one-item
            // list, the same shape the batch send uses.
            List<ToPieceScanReq.Request.ItemsBean> removalItem = new ArrayList<>();
            removalItem.add(itemsBean);
            ToPieceNetNewManager.toPieceScanByHttp(sendTask, removalItem);
        }
    }

    private HttpTask templateTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object req, Object res) {
            GetCurrentTemplateReq templateReq = (GetCurrentTemplateReq) req;
            GetCurrentTemplateRes templateRes = (GetCurrentTemplateRes) res;
            GetCurrentTemplateRes.Response body = templateRes.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            GetCurrentTemplateRes.Response.DataBean data = body.getData();
            if (body.isResult() && data != null) {
                String templateTitle = data.getTemplateTitle();
                templateText.setText(templateTitle);
            } else {
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }
    };
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int iStart, int iBefore, int iCount) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            // The clear icon is shown only while there is text to clear.
            if (s.length() <= 0) {
                clearIcon.setVisibility(View.INVISIBLE);
            } else {
                clearIcon.setVisibility(View.VISIBLE);
            }
            // At exactly 11 characters: if a masked-phone check asked for re-entry, the typed
            // number replaces fetchedPhone so submit uses it; the pick-code check runs only when a
            // waybill is present.
            if (11 == s.length()) {
                if (reenterPhone) {
                    fetchedPhone = phoneEdit.getText().toString().trim();
                    reenterPhone = false;
                }
                if (!TextUtils.isEmpty(shipNoEdit.getText().toString().trim())) {
                    WaybillInputHelper.checkPickupCode(UserPrefs.getUser().pickCodeType, pickCodeEdit);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private TextWatcher shipWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int iStart, int iBefore, int iCount) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
            // An LP-prefixed number is rejected as soon as two characters allow the check;
            // clearing the text re-enters this watcher with empty text.
            if (shipNoEdit.getText().toString().length() >= 2 && Validator.isLpCode(shipNoEdit.getText().toString())) {
                ToastUtils.show("单号格式不能以LP开头");
                shipNoEdit.setText("");
            }
            // Any change to the waybill drops a phone and name that a lookup filled for the
            // previous number, so a new parcel never keeps another recipient.
            clearPhoneTag();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private View.OnFocusChangeListener shipFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Leaving the ship field starts a lookup marked as not from a scan; queryPhoneAndName
            // detaches this listener while it runs to avoid repeated lookups from focus changes.
            if (!hasFocus) {
                String company = expressText.getText().toString().trim();
                queryPhoneAndName(company, false);
            }
        }
    };

    /**
     * 提交运单、统一发送的回调
     */
    private HttpTask sendTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object request, Object response) {
            handleTrue((ToPieceScanReq) request, (ToPieceScanRes) response);
        }

        private void handleTrue(ToPieceScanReq toPieceScanReq, ToPieceScanRes toPieceScanRes) {
            // The flag is cleared at once so later requests start clean, and put back only on
            // success so afterSendSuccess can tell a batch send (skip pick-code saving) from a
            // single one.
            boolean batchSend = sending;
            sending = false;
            sendMsgButton.setEnabled(true);
            sendMsgButton.setText(getResources().getString(R.string.send_msg));
            WaybillInputHelper.updateEntryButton(submitButton, true, InWarehouseActivity.this);
            ToPieceScanRes.Response body = toPieceScanRes.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            // Code -5 is handed to the manager's recharge dialog and nothing else changes.
            if (body.getCode() == -5) {
                ToPieceNetNewManager.showMsgRechargeDialog(body.getCode(), InWarehouseActivity.this);
                return;
            }
            String message = body.getMessage();
            // Code 103 still empties the local queue; the message is split on ';' and, e.g., "a;b"
            // gives two parts and opens the list dialog, while a single part becomes a toast.
            if (body.getCode() == 103) {
                resetSendCount();
                String[] express = message.split(";");
                if (express.length > 1) {
                    showUploadFailDialog(express);
                } else {
                    ToastUtils.show(StringUtils.isEmpty(message) ? getResources().getString(R.string.entry_repeat) : message);
                }
            } else if (!body.isResult()) {
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
            } else {
                // Success zeroes the counter and empties the local store for both kinds of
                // request, then resets the form.
                resetSendCount();
                sending = batchSend;
                afterSendSuccess();
                ToastUtils.show(StringUtils.isEmpty(message) ? "请求成功" : message);
            }
        }

        @Override
        public void onErrorMsg(Object req) {
            super.onErrorMsg(req);
            sending = false;
            sendMsgButton.setEnabled(true);
            sendMsgButton.setText(getResources().getString(R.string.send_msg));
            WaybillInputHelper.updateEntryButton(submitButton, true, InWarehouseActivity.this);
        }

        @Override
        public void onFalseMsg(Object request, Object response) {
            super.onFalseMsg(request, response);
            sending = false;
            sendMsgButton.setEnabled(true);
            sendMsgButton.setText(getResources().getString(R.string.send_msg));
            WaybillInputHelper.updateEntryButton(submitButton, true, InWarehouseActivity.this);
        }
    };

    private void resetSendCount() {
        // Counter text, counter and local store are cleared together so the badge always matches
        // the store.
        msgCountText.setText(getResources().getString(R.string.send_msg_count) + "0");
        sendCount = 0;
        waitForSendService.deleteAllByPhone();
    }

    /**
     * 到仓失败dialog
     */
    private void showUploadFailDialog(String[] phones) {
        // Each ';'-separated part becomes one row of the list; the dialog can be closed only by
        // its button, not by back or an outside tap.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_upload_fail, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_upload_fail);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        FailAdapter adapter = new FailAdapter(this, phones);
        recyclerView.setAdapter(adapter);

        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleText(getResources().getString(R.string.warehouse_upload_fail));
        confirmDialog.setOutsideCancelable(false);
        confirmDialog.setBackCancelable(false);
        confirmDialog.setContentLayout(view);
        confirmDialog.setLeftButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.close();
            }
        });
        confirmDialog.display();
    }

    private void afterSendSuccess() {
        // Batch sends just clear the flag; single submissions advance and persist the pick code
        // first, then both reset the form.
        if (sending) {
            sending = false;
        } else {
            saveLastPickCode();
        }
        clearInputs();
    }

    public void saveLastPickCode() {
        // Only pick-code types "0", "4", "5" and "6" advance automatically; for these the field is
        // incremented and the new value persisted so it survives restarts.
        String pickMode = UserPrefs.getUser().pickCodeType;
        if (StringUtils.isEqual("0", pickMode) || StringUtils.isEqual("4", pickMode) || StringUtils.isEqual("5", pickMode) || StringUtils.isEqual("6", pickMode)) {
            String pickCode = pickCodeEdit.getText().toString().trim();
            // No code entered means nothing to advance or persist.
            if (StringUtils.isEmpty(pickCode)) {
                return;
            }

            WaybillInputHelper.autoIncrementCode(pickCodeEdit, pickMode, pickCode);

            pickCode = pickCodeEdit.getText().toString().trim();
            // Type "6" stores the letter prefix with the number, e.g. letter "A" and field "0012"
            // store "A0012"; types "0" and "4" also store today's date with their value.
            if (StringUtils.isEqual("6", pickMode)) {
                pickCode = letterText.getText().toString().trim() + pickCode;
            }
            if (StringUtils.isEqual(pickMode, "0")) {
                PieceCodePrefs.getInstance(this).put("et_week_piece_code", pickCode, DateUtils.getToday());
            }
            if (StringUtils.isEqual(pickMode, "4")) {
                PieceCodePrefs.getInstance(this).put("et_date_piece_code", pickCode, DateUtils.getToday());
            }
            if (StringUtils.isEqual(pickMode, "5")) {
                PieceCodePrefs.getInstance(this).put("et_four_piece_code", pickCode);
            }
            if (StringUtils.isEqual(pickMode, "6")) {
                PieceCodePrefs.getInstance(this).put("et_letter_piece_code", pickCode);
            }
        }
    }

    /**
     * 增加短信发送计数
     */
    private void incrementSendCount() {
        // Mirrors a queued record in the counter shown on screen.
        sendCount++;
        msgCountText.setText(getResources().getString(R.string.send_msg_count) + sendCount);
    }

    /**
     * 清空文本
     */
    private void clearInputs() {
        // Clearing the waybill fires shipWatcher, and focus returns to the ship field for the next
        // parcel; the phone field is made editable again because a lookup may have locked it.
        shipNoEdit.setText("");
        phoneEdit.setText("");
        phoneEdit.setFocusableInTouchMode(true);
        phoneEdit.setFocusable(true);
        nameEdit.setText("");
        // Only type "2" clears the pick code; the other types keep it so the next parcel continues
        // from it.
        if (StringUtils.isEqual(UserPrefs.getUser().pickCodeType, "2")) {
            pickCodeEdit.setText("");
        }
        shipNoEdit.requestFocus();
    }

    /**
     * 清除由查询回填的手机号、姓名及其标识
     */
    private void clearPhoneTag() {
        // A true tag marks a value filled by a lookup; typed values are left alone, and clearing
        // also unlocks the phone field.
        if (null != phoneEdit && null != phoneEdit.getTag() && ((boolean) phoneEdit.getTag())) {
            phoneEdit.setText("");
            phoneEdit.setTag(false);
            phoneEdit.setFocusableInTouchMode(true);
            phoneEdit.setFocusable(true);
        }
        if (null != nameEdit && null != nameEdit.getTag() && ((boolean) nameEdit.getTag())) {
            nameEdit.setText("");
            nameEdit.setTag(false);
        }
    }

    /**
     * 查询名称、手机号，查询手机号
     *
     * @param company 快递公司
     * @param fromScan 是否扫描
     */
    private void queryPhoneAndName(String company, boolean fromScan) {
        //设置运单输入回调无效
        shipNoEdit.setOnFocusChangeListener(null);
        // The focus listener is reattached on these early exits and by every phone/name callback,
        // so it stays detached only while a request is running.
        if (StringUtils.isEmpty(company)) {
            shipNoEdit.setOnFocusChangeListener(shipFocusListener);
            return;
        }
        String shipId = shipNoEdit.getText().toString().trim();//运单号
        if (StringUtils.isEmpty(shipId)) {
            shipNoEdit.setOnFocusChangeListener(shipFocusListener);
            return;
        }
        // Values from the previous lookup are dropped before the request so a failed lookup cannot
        // leak them into this submission.
        fetchedPhone = null;
        address = "";
        ToPieceNetNewManager.getPhoneAndNameByHttp(phoneNameTask, userInfo, shipId, fromScan, companyCode);
    }

    private HttpTask phoneNameTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object request, Object response) {
            handleTrue((GetPhoneAndNameReq) request, (GetPhoneAndNameRes) response);
        }


        private void handleTrue(GetPhoneAndNameReq phoneAndNameReq, GetPhoneAndNameRes phoneAndNameRes) {
            // Missing body, failed result and empty data each reset fetchedPhone and address,
            // reattach the focus listener and reopen scanning, leaving manual entry to the user.
            GetPhoneAndNameRes.Response body = phoneAndNameRes.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                phoneAndNameReq.getData().isPlayVoice();
                fetchedPhone = null;
                address = "";
                shipNoEdit.setOnFocusChangeListener(shipFocusListener);
                ready = true;
                return;
            }
            if (!body.isResult()) {
                fetchedPhone = null;
                address = "";
                if (body.getCode() != 101) {
                    phoneAndNameReq.getData().isPlayVoice();
                }
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                shipNoEdit.setOnFocusChangeListener(shipFocusListener);
                ready = true;
                return;
            }

            GetPhoneAndNameRes.Response.DataBean dataBean = body.getData();

            if (dataBean == null) {
                ToastUtils.show("未查到手机号");
                fetchedPhone = null;
                address = "";
                phoneAndNameReq.getData().isPlayVoice();
                shipNoEdit.setOnFocusChangeListener(shipFocusListener);
                ready = true;
                return;
            }

            // fastArrive and address are set only here, from a lookup that returned data.
            fastArrive = StringUtils.isEmpty(dataBean.getFastArrive()) ? "false" : dataBean.getFastArrive();
            if (!StringUtils.isEmpty(dataBean.getName())) {
                // A tagged name is cleared again by clearPhoneTag when the waybill or company
                // changes.
                nameEdit.setText(dataBean.getName());
                nameEdit.setTag(true);
            }
            address = StringUtils.isEmpty(dataBean.getAddress()) ? "" : dataBean.getAddress();
            String phone = StringUtils.isEmpty(dataBean.getPhone()) ? "" : dataBean.getPhone().trim();

            //判断取到的手机号是否有效
            if (PhoneUtils.isMobile(phone, false) || PhoneUtils.isTelephone(phone, false)) {
                // A phone whose last six characters are zeros, or that is eleven asterisks, is
                // treated as not found: the field is unlocked and focused for typing.
                if (phone.endsWith("000000") || StringUtils.isEqual("***********", phone)) {
                    phoneAndNameReq.getData().isPlayVoice();
                    fetchedPhone = null;
                    resetPhoneInput();
                    ready = true;
                    shipNoEdit.setOnFocusChangeListener(shipFocusListener);
                    return;
                }
                // A usable phone is kept in fetchedPhone and the field is tagged and locked, so
                // only clearPhoneTag, resetPhoneInput or the masked re-entry path unlock it.
                fetchedPhone = phone;
                phoneEdit.setTag(true);
                //设置手机号不可编辑
                phoneEdit.setFocusable(false);
                phoneEdit.setFocusableInTouchMode(false);
                // An unmasked phone is shown formatted and always goes through the customer-type
                // check, which ends in a submission; a masked one is checked only when
                // maskedPhoneCheck is "0", otherwise it is submitted directly.
                if (!phone.contains("*")) {
                    phoneEdit.setText(StringUtils.formatPhone(phone));
                    ToPieceNetNewManager.getCustomerType(customerTypeTask, phone);
                } else {
                    phoneEdit.setText(phone);
                    //输入手机号被隐藏，手机号不可编辑
                    if (StringUtils.isEqual(UserPrefs.getUser().maskedPhoneCheck, "0")) {
                        ToPieceNetNewManager.getCustomerType(maskedPhoneCustomerTask, phone);
                    } else {
                        submitUpload();
                        ready = true;
                    }
                }
            } else {
                // Invalid phone: the field is emptied and unlocked for typing, and no submission
                // starts.
                phoneEdit.setText("");
                resetPhoneInput();
                ToastUtils.show("请输入手机号");
                ready = true;
            }
            shipNoEdit.setOnFocusChangeListener(shipFocusListener);
        }

        @Override
        public void onErrorMsg(Object req) {
            // Transport failure: scanning reopens and the focus listener is reattached, keeping
            // the form as it was.
            ready = true;
            shipNoEdit.setOnFocusChangeListener(shipFocusListener);
            super.onErrorMsg(req);
            GetPhoneAndNameReq phoneAndNameReq = (GetPhoneAndNameReq) req;
            phoneAndNameReq.getData().isPlayVoice();
        }

        @Override
        public void onFalseMsg(Object request, Object response) {
            // Rejected response: like a failed result, fetchedPhone and address are dropped so
            // nothing stale is submitted.
            super.onFalseMsg(request, response);
            ready = true;
            fetchedPhone = null;
            address = "";
            shipNoEdit.setOnFocusChangeListener(shipFocusListener);
            GetPhoneAndNameReq phoneAndNameReq = (GetPhoneAndNameReq) request;
            phoneAndNameReq.getData().isPlayVoice();
        }


    };

    private HttpTask customerTypeTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object request, Object response) {
            handleTrue((GetCustomerTypeReq) request, (GetCustomerTypeRes) response);
        }

        private void handleTrue(GetCustomerTypeReq customerTypeReq, GetCustomerTypeRes customerTypeRes) {
            // Success submits with upload "true"; code 400 uses reminderRule and code 401 uses
            // missReminderRule, each "0" giving "true" and anything else "false"; other failure
            // codes submit nothing. Every path, including errors, reopens scanning.
            GetCustomerTypeRes.Response body = customerTypeRes.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                ready = true;
                return;
            }
            if (!body.isResult()) {
                int code = body.getCode();
                if (code == 400) {
                    String reminderRule = UserPrefs.getUser().reminderRule;
                    checkAndSubmit(StringUtils.isEqual(reminderRule, "0") ? "true" : "false");
                } else if (code == 401) {
                    String misReminderRule = UserPrefs.getUser().missReminderRule;
                    checkAndSubmit(StringUtils.isEqual(misReminderRule, "0") ? "true" : "false");
                }
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                ready = true;
                return;
            }
            submitUpload();
            ready = true;
        }

        @Override
        public void onErrorMsg(Object req) {
            super.onErrorMsg(req);
            ready = true;
        }

        @Override
        public void onFalseMsg(Object request, Object response) {
            super.onFalseMsg(request, response);
            ready = true;
        }
    };

    private HttpTask maskedPhoneCustomerTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object request, Object response) {
            handleTrue((GetCustomerTypeReq) request, (GetCustomerTypeRes) response);
        }

        private void handleTrue(GetCustomerTypeReq customerTypeReq, GetCustomerTypeRes customerTypeRes) {
            // For masked phones, code 400 switches to manual re-entry: the phone field is
            // unlocked, focused with the cursor at the end, and reenterPhone makes phoneWatcher
            // copy the typed 11 digits into fetchedPhone. Other failure codes and success submit
            // with upload "true".
            GetCustomerTypeRes.Response body = customerTypeRes.getBody();
            if (body == null) {
                ToastUtils.show("暂无数据");
                ready = true;
                return;
            }
            if (!body.isResult()) {
                if (body.getCode() == 400) {
                    reenterPhone = true;//输入手机号
                    // Detached around requestFocus so the ship field losing focus does not start a
                    // new lookup and overwrite the phone being re-entered.
                    shipNoEdit.setOnFocusChangeListener(null);
                    phoneEdit.setFocusableInTouchMode(true);
                    phoneEdit.setFocusable(true);
                    phoneEdit.requestFocus();
                    phoneEdit.setSelection(phoneEdit.getText().length());
                    shipNoEdit.setOnFocusChangeListener(shipFocusListener);
                } else {
                    submitUpload();
                }
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                ready = true;
                return;
            }
            submitUpload();
            ready = true;
        }

        @Override
        public void onErrorMsg(Object req) {
            super.onErrorMsg(req);
            ready = true;
        }

        @Override
        public void onFalseMsg(Object request, Object response) {
            super.onFalseMsg(request, response);
            ready = true;
        }
    };


    /**
     * 重置电话输入
     */
    private void resetPhoneInput() {
        // Drops the lookup tag and fetchedPhone and hands focus to the phone field so the user
        // types the number.
        phoneEdit.setTag(false);
        phoneEdit.setFocusableInTouchMode(true);
        phoneEdit.setFocusable(true);
        phoneEdit.requestFocus();
        fetchedPhone = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not passed on; each case decides from the request code and whether data is
        // present.
        handleActivityResult(requestCode, data);
    }

    /**
     * 处理返回值
     *
     * @param requestCode 请求码
     * @param data        数据
     */
    public void handleActivityResult(int requestCode, Intent data) {
        switch (requestCode) {
            case 0:
                //快递公司
                if (data == null) {
                    return;
                }
                String company = data.getStringExtra("express");//公司
                // The returned name is matched against the display names and its index reused for
                // expressCodes; an unknown name (index -1) changes nothing.
                int index = Arrays.asList(companies).indexOf(company);
                if (index < 0) {
                    ToastUtils.show("快递公司获取错误，请重试！");
                    return;
                }
                // Recipient data tied to the old company is cleared before the new lookup, which
                // runs at once when a waybill is already entered.
                clearPhoneTag();
                expressText.setText(companies[index]);
                companyCode = expressCodes[index];

                // 快递公司选择后立刻查询手机号、姓名
                queryPhoneAndName(companies[index], false);
                break;
            case 10:
                //拍照识别
                if (data == null) {
                    return;
                }
                String phone = data.getStringExtra("phone");
                // An empty recognition result leaves the phone field untouched.
                if (TextUtils.isEmpty(phone))
                    return;
                phoneEdit.setText(phone);
                break;
            case 20:
                //取件码格式修改后刷新输入框
                userInfo = UserPrefs.getUser();
                applyInputTypes();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScanSwitched(boolean switchState) {
        // With the scan switch on, the camera-launch icon is hidden.
        if (switchState) {
            scanIcon.setVisibility(View.GONE);
        } else {
            scanIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 退出页面处理
     */
    private void exitPage() {
        // Direct mode queues nothing locally, so leaving never loses data; batch mode with queued
        // records asks for confirmation first, showing the pending count.
        if (StringUtils.isEqual("1", UserPrefs.getUser().sendMode)) {
            finish();
            return;
        }
        //没有待发送记录 直接退出
        if (sendCount <= 0) {
            finish();
        } else {
            final ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitleText("确认要离开入库吗？");
            confirmDialog.setIconRes(R.drawable.ruku_leaveicon);
            confirmDialog.setOutsideCancelable(false);
            confirmDialog.setBackCancelable(false);
            confirmDialog.setMessageText("您还有" + sendCount + "条短信未发送");
            confirmDialog.setLeftButton("继续录入", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.close();
                }
            });
            confirmDialog.setRightButton("确认离开", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    confirmDialog.close();
                }
            });
            confirmDialog.display();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same check as the top-left arrow, so queued records are never left
        // without a prompt.
        exitPage();
    }

    @Override
    public void onDestroy() {
        // Releasing before super.onDestroy frees the recognizer while the activity is still valid,
        // and the null guard keeps a second call harmless.
        if (voiceRecognizer != null) {
            voiceRecognizer.release();
            voiceRecognizer = null;
        }
        super.onDestroy();
    }
}
