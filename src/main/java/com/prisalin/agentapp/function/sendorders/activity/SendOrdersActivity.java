/*
 * Builds and submits a courier order from the sender's name and ID number, a chosen express
 * company, freight, sender and receiver addresses, insurance flag, goods type, weight and remarks.
 * Addresses come back from the address-book and edit screens through onActivityResult, which calls
 * setAddress. setAddress asks for a freight quote once both provinces, the branch and the weight
 * are present. queryFreightTask writes the quote into the freight field. Pressing the order button
 * runs checkInput, then sends everything through sendOrderTask. On success, sendOrderTask opens
 * the receiver list and closes this screen.
 */
package com.prisalin.agentapp.function.sendorders.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.in_warehouse.adapter.CompanyAdapter;
import com.prisalin.agentapp.function.main.net.QueryFreightReq;
import com.prisalin.agentapp.function.main.net.QueryFreightRes;
import com.prisalin.agentapp.function.main.net.manager.MainNetManager;
import com.prisalin.agentapp.function.ocridentify.activity.CameraIdentifyActivity;
import com.prisalin.agentapp.function.receiver.activity.ReceiverListActivity;
import com.prisalin.agentapp.function.sendorders.adapter.GoodsTypeMultiAdapter;
import com.prisalin.agentapp.function.sendorders.adapter.GoodsTypeSingleAdapter;
import com.prisalin.agentapp.function.sendorders.bean.AddressInfo;
import com.prisalin.agentapp.function.sendorders.net.AddressRes;
import com.prisalin.agentapp.function.sendorders.net.SendOrdersReq;
import com.prisalin.agentapp.function.sendorders.net.manager.SendOrdersNetManager;

import java.util.Arrays;

/** 下单 */
public class SendOrdersActivity extends BaseActivity implements View.OnClickListener {

    private EditText realNameEdit;
    private EditText identityIdEdit;
    private ImageView cameraIcon;
    private RecyclerView companyList;
    private EditText freightEdit;
    private LinearLayout sendInfoLayout;
    private ImageView sendAddressIcon;
    private TextView sendInfoText;
    private LinearLayout receiverInfoLayout;
    private ImageView receiverAddressIcon;
    private TextView receiverInfoText;
    private Switch insuredSwitch;
    private TextView goodsTypeText;
    private EditText weightEdit;
    private TextView remarksText;
    private ToggleButton hasSheetToggle;
    private EditText mailNoEdit;
    private ImageView scanIcon;
    private CheckBox protocolCheckBox;
    private TextView protocolText;
    private Button ensureButton;

    /**
     * Its selected index picks the entry of expressNames; -1 means no company is selected, and
     * both queryFreight and checkInput stop on it.
     */
    public CompanyAdapter companyAdapter;
    public GoodsTypeSingleAdapter goodsTypeAdapter;
    public GoodsTypeMultiAdapter remarkAdapter;

    /**
     * Both addresses start as empty objects, so isInfoMissing and checkInput can call their
     * getters before the user picks anything; setAddress replaces them with the returned data.
     */
    private AddressInfo sendAddress;
    private AddressInfo receiverAddress;

    private String[] expressNames;
    private String[] goodsTypeNames;

    private UserInfo session;

    /**
     * Index into goodsTypeNames, -1 until the user confirms a choice. It changes only when the
     * goods-type dialog's ensure button is pressed.
     */
    private int goodsTypeIndex = -1;
    /**
     * The committed remark text; the remarks dialog edits a copy and writes back here only on
     * ensure, so cancel discards edits.
     */
    private String remarks = "";
    private String[] remarkOptions;
    /**
     * Shared by both dialog kinds; each showSelectDialog call replaces it, and the inner
     * cancel/ensure listeners dismiss whichever dialog the field holds at that moment.
     */
    private Dialog dialog;

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_send_orders);
        // The user is read once here; isInfoMissing reads session.branchId on every check, so a
        // stored user must exist when this screen opens.
        session = UserPrefs.getUser();
        expressNames = getResources().getStringArray(R.array.express);
        goodsTypeNames = getResources().getStringArray(R.array.goods_type);
        remarkOptions = getResources().getStringArray(R.array.remarks);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.title_send_orders));
    }

    @Override
    protected void initViews() {
        super.initViews();
        realNameEdit = findViewById(R.id.et_real_name);
        identityIdEdit = findViewById(R.id.et_identity_id);
        companyList = findViewById(R.id.rv_select_company);
        freightEdit = findViewById(R.id.et_freight);
        sendInfoLayout = findViewById(R.id.ll_send_info);
        receiverInfoLayout = findViewById(R.id.ll_receiver_info);
        sendInfoText = findViewById(R.id.tv_send_info);
        receiverInfoText = findViewById(R.id.tv_receiver_info);
        cameraIcon = findViewById(R.id.iv_camera);
        sendAddressIcon = findViewById(R.id.iv_send_address);
        receiverAddressIcon = findViewById(R.id.iv_receiver_address);
        insuredSwitch = findViewById(R.id.switch_insured);
        goodsTypeText = findViewById(R.id.tv_good_type);
        weightEdit = findViewById(R.id.et_weight);
        remarksText = findViewById(R.id.tv_remarks);
        hasSheetToggle = findViewById(R.id.tb_has_sheet);
        mailNoEdit = findViewById(R.id.et_mail_no);
        scanIcon = findViewById(R.id.iv_scan);
        protocolCheckBox = findViewById(R.id.cb_protocol);
        protocolText = findViewById(R.id.tv_protocol);
        ensureButton = findViewById(R.id.btn_ensure_order);

        // The click targets listed here are dispatched by onClick through their view ids.
        sendInfoLayout.setOnClickListener(this);
        receiverInfoLayout.setOnClickListener(this);
        sendAddressIcon.setOnClickListener(this);
        receiverAddressIcon.setOnClickListener(this);
        goodsTypeText.setOnClickListener(this);
        remarksText.setOnClickListener(this);
        ensureButton.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        protocolText.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initAdapters and initListeners use companyList, freightEdit and weightEdit, so those
        // views must already be bound when they run.
        super.onCreate(savedInstanceState);
        initAdapters();
        initListeners();
    }

    private void initAdapters() {
        goodsTypeAdapter = new GoodsTypeSingleAdapter(this);
        remarkAdapter = new GoodsTypeMultiAdapter(this);
        // Placeholder addresses with no province or name, which isInfoMissing and checkInput treat
        // as not yet chosen.
        sendAddress = new AddressInfo();
        receiverAddress = new AddressInfo();
        companyAdapter = new CompanyAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal row of express companies.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        companyList.setLayoutManager(linearLayoutManager);
        companyList.setItemAnimator(new DefaultItemAnimator());
        companyList.setAdapter(companyAdapter);
    }

    private void initListeners() {
        freightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 最多保留两位小数
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot < 0) {
                    return;
                }
                try {
                    if (2 < temp.length() - posDot - 1) {
                        s.delete(temp.length() - 1, temp.length());
                    }
                } catch (Exception e) {
                    ToastUtils.showMessageRes(0);
                    e.printStackTrace();
                }
            }
        });

        weightEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus with complete info requests a quote; queryFreight still returns
                // early if no company is selected.
                if (!hasFocus && !isInfoMissing()){
                    queryFreight();
                }
            }
        });

        weightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 重量不超过 60，最多保留两位小数
                String weightStr = s.toString();
                try {
                    // Typing past 60 drops the last character: "605" becomes "60", and "60.5"
                    // becomes "60.", which parses to 60.0 and is kept.
                    if (60.0 < Double.valueOf(weightStr))
                        s.delete(weightStr.length() - 1, weightStr.length());
                } catch (NumberFormatException e) {
                    // Empty text or a lone "." cannot be parsed, so the decimal check is skipped
                    // for them.
                    return;
                }
                // Re-reads the text because the range check above may already have shortened it.
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot < 0) {
                    return;
                }
                try {
                    if (2 < temp.length() - posDot - 1) {
                        s.delete(temp.length() - 1, temp.length());
                    }
                } catch (Exception e) {
                    ToastUtils.showMessageRes(0);
                    e.printStackTrace();
                }
            }
        });
    }

    /** 判断信息是否缺失 */
    public boolean isInfoMissing() {
        // True when either address lacks a province, the session has no branch id or the trimmed
        // weight is empty. The company is not checked here; queryFreight checks it.
        return StringUtils.isEmpty(sendAddress.getProvince()) || StringUtils.isEmpty(receiverAddress.getProvince()) || StringUtils.isEmpty(session.branchId) || StringUtils.isEmpty(weightEdit.getText().toString().trim());
    }

    /**
     * Needs a selected company. An index of -1 would go out of range for expressNames, so no
     * query is sent until a company is selected.
     */
    private void queryFreight(){
        if (-1 == companyAdapter.getSelectedIndex()) {
            return;
        }
        // The weight is sent as typed, untrimmed, while isInfoMissing tests the trimmed text.
        MainNetManager.queryFreightRequest(queryFreightTask, expressNames[companyAdapter.getSelectedIndex()], sendAddress.getProvince(), receiverAddress.getProvince(), weightEdit.getText().toString());
    }

    /**
     * Builds a fresh bottom-sheet dialog each time: the id of the goods-type text opens a
     * single-choice grid, and any other id opens the remarks editor.
     */
    public void showSelectDialog(int viewId) {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view;
        if (R.id.tv_good_type == viewId) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_goods_type, null);
            GridView typeGrid = view.findViewById(R.id.gv_type);
            TextView cancel = view.findViewById(R.id.tv_cancel);
            TextView ensure = view.findViewById(R.id.tv_ensure);

            typeGrid.setAdapter(goodsTypeAdapter);
            goodsTypeAdapter.setItems(Arrays.asList(goodsTypeNames));
            // Preselects the committed index; grid taps only move the adapter's selection until
            // ensure copies it into goodsTypeIndex.
            goodsTypeAdapter.setSelectedPosition(goodsTypeIndex);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goodsTypeIndex = goodsTypeAdapter.getSelectedPosition();
                    // With nothing selected, goodsTypeIndex stays -1 and the label keeps its old
                    // text.
                    if (-1 != goodsTypeIndex) {
                        goodsTypeText.setText(goodsTypeNames[goodsTypeIndex]);
                    }
                    dialog.dismiss();
                }
            });
            typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    goodsTypeAdapter.setSelectedPosition(position);
                }
            });
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_courier_remarks, null);
            GridView remarksGrid = view.findViewById(R.id.gv_choose);
            EditText edit = view.findViewById(R.id.et_remarks);
            TextView count = view.findViewById(R.id.tv_count);
            TextView cancel = view.findViewById(R.id.tv_cancel);
            TextView ensure = view.findViewById(R.id.tv_ensure);

            remarksGrid.setAdapter(remarkAdapter);
            remarkAdapter.setItems(Arrays.asList(remarkOptions));
            // Restores the committed remarks and puts the cursor at their end, with the counter in
            // the form "n/50".
            edit.setText(remarks);
            count.setText(remarks.length() + "/50");
            edit.setSelection(remarks.length());

            // An option is shown as selected when the current remark text contains it as a
            // substring.
            for (int i = 0; i < remarkOptions.length; ++i){
                remarkAdapter.setSelected(i, remarks.contains(remarkOptions[i]));
            }
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count1, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count1) {
                    String text = s.toString();
                    int length = text.length();
                    // Empty text shows the limit string instead of "0/50".
                    if (0 == length) {
                        count.setText(R.string.limit_50);
                        return;
                    }
                    // Over 50 characters the text is cut back to 50. That setText re-enters this
                    // method with length 50, which updates the counter.
                    if (50 < length) {
                        String restoreText = text.substring(0, 50);
                        edit.setText(restoreText);
                        return;
                    }
                    count.setText(length + "/50");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    remarks = edit.getText().toString();
                    remarksText.setText(remarks);
                    dialog.dismiss();
                }
            });
            remarksGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Toggles an option in the text: if it is present, every occurrence is
                    // removed, otherwise it is appended. For example, with text "A", tapping B
                    // gives "AB", and tapping A then gives "B". Appending can pass 50 characters,
                    // which the watcher then truncates.
                    remarkAdapter.toggleSelection(position);
                    String current = edit.getText().toString();
                    String newText;
                    if (current.contains(remarkOptions[position])) {
                        newText = current.replace(remarkOptions[position], "");
                    } else {
                        newText = current + remarkOptions[position];
                    }
                    edit.setText(newText);
                    // setText moves the cursor to the start, so it is put back at the end.
                    edit.setSelection(edit.getText().length());
                }
            });
        }
        dialog.setContentView(view);
        // Shown at the bottom of the window, matching the action-sheet style.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private void setAddress(boolean isSend, AddressInfo data) {
        // The display lines are name, a full-width space and phone, then address and detail
        // address, each passed through ellipsize with 15.
        String name = data.getName() + "　" + data.getPhone();
        String address = data.getAddress() + " " + data.getDetailAddress();

        name = StringUtils.ellipsize(name,15);
        address = StringUtils.ellipsize(address, 15);

        if (isSend) {
            // The returned object replaces the stored address, so later edits and the order use
            // its id, name and province.
            sendAddress = data;
            sendInfoText.setText(getResources().getString(R.string.send_person_info, name, address));
        } else {
            receiverAddress = data;
            receiverInfoText.setText(getResources().getString(R.string.send_person_info, name, address));
        }
        // Each address change re-quotes freight as soon as everything isInfoMissing needs is
        // present.
        if(!isInfoMissing()){
            queryFreight();
        }

    }

    /** 提交订单 */
    private void submitOrder() {
        // checkInput guarantees a selected company and a goodsTypeIndex other than -1, so the
        // array lookups below stay in range.
        if (!checkInput()) {
            return;
        }
        String senderName = realNameEdit.getText().toString().trim();
        String senderIdentity = identityIdEdit.getText().toString().trim();
        String expressCompany = expressNames[companyAdapter.getSelectedIndex()];
        String freight = freightEdit.getText().toString().trim();
        // Addresses are sent by id only, converted to strings.
        String senderAddressId = String.valueOf(sendAddress.getId());
        String receiverAddressId = String.valueOf(receiverAddress.getId());
        boolean isInsure = insuredSwitch.isChecked();
        String goodsType = goodsTypeNames[goodsTypeIndex];
        String weight = weightEdit.getText().toString().trim();

        // Remarks come from the committed field, not from any open dialog.
        SendOrdersNetManager.sendOrderRequest(sendOrderTask, senderName, senderIdentity, expressCompany, freight, senderAddressId, receiverAddressId, isInsure, goodsType, weight, remarks);
    }

    /** 填写信息是否符合要求 */
    private boolean checkInput() {
        // Checks run in form order and stop at the first failure, so only one toast shows per
        // press.
        if (StringUtils.isEmpty(realNameEdit.getText().toString().trim())) {
            ToastUtils.showMessage("请输入姓名");
            return false;
        }
        String id = identityIdEdit.getText().toString().trim();
        if (StringUtils.isEmpty(id)) {
            ToastUtils.showMessage("请输入身份证号");
            return false;
        }
        // A non-empty message from checkIdCard means the number is rejected, and that message is
        // shown.
        String msg = PhoneUtils.checkIdCard(id);
        if (!StringUtils.isEmpty(msg)) {
            ToastUtils.showMessage(msg);
            return false;
        }
        if (-1 == companyAdapter.getSelectedIndex()) {
            ToastUtils.showMessage("请选择快递公司!");
            return false;
        }
        if (StringUtils.isEmpty(freightEdit.getText().toString().trim())) {
            ToastUtils.showMessage("请输入快递运费");
            return false;
        }
        if(!PhoneUtils.isValidMoney(freightEdit.getText().toString().trim())){
            ToastUtils.showMessage("请输入正确的运费金额");
            return false;
        }
        // An address counts as chosen once it has a name; isInfoMissing uses the province instead.
        if (StringUtils.isEmpty(sendAddress.getName())){
            ToastUtils.showMessage("请添加寄件人");
            return false;
        }
        if (StringUtils.isEmpty(receiverAddress.getName())){
            ToastUtils.showMessage("请添加收件人");
            return false;
        }
        if (-1 == goodsTypeIndex){
            ToastUtils.showMessage("请选择物品类型");
            return false;
        }
        if (StringUtils.isEmpty(weightEdit.getText().toString().trim())) {
            ToastUtils.showMessage("请输入物品预估重量");
            return false;
        }
        // The 60 limit in the message comes from the weight watcher; this call passes
        // Float.MAX_VALUE and 0.01F.
        if (!PhoneUtils.isInRange(weightEdit.getText().toString().trim(), Float.MAX_VALUE, 0.01F)) {
            ToastUtils.showMessage("请输入正确的重量(0.01-60.00)");
            return false;
        }
        if (!protocolCheckBox.isChecked()){
            ToastUtils.showMessage("请阅读并同意服务协议");
            return false;
        }
        return true;
    }

    /** 打开身份证摄像头 */
    private void openCameraIdentify(){
        Intent intent = new Intent(this, CameraIdentifyActivity.class);
        // Request code 1111 is matched in onActivityResult, which reads the "idCard" extra.
        startActivityForResult(intent, 1111);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_protocol:
                Intent serviceAgreementIntent = new Intent(this, ServiceAgreementActivity.class);
                startActivity(serviceAgreementIntent);
                break;
            case R.id.ll_send_info:
                Intent editSendIntent = new Intent();
                // Empty display text means no sender yet, so the address book opens with index 0
                // under request 11. Otherwise the current sender opens for editing under request
                // 0.
                if (StringUtils.isEmpty(sendInfoText.getText().toString().trim())) {
                    editSendIntent.setClass(SendOrdersActivity.this, MyAddressBookActivity.class);
                    editSendIntent.putExtra("index", 0);
                    startActivityForResult(editSendIntent, 11);
                } else {
                    editSendIntent.setClass(SendOrdersActivity.this, AddChangeAddressActivity.class);
                    editSendIntent.putExtra("isAdd", false);
                    editSendIntent.putExtra("addressInfo", sendAddress);
                    startActivityForResult(editSendIntent, 0);
                }
                break;
            case R.id.ll_receiver_info:
                Intent editReceiveIntent = new Intent();
                // Same as the sender branch, with index 1 for the address book and request code 1
                // for editing.
                if (StringUtils.isEmpty(receiverInfoText.getText().toString().trim())) {
                    editReceiveIntent.setClass(SendOrdersActivity.this, MyAddressBookActivity.class);
                    editReceiveIntent.putExtra("index", 1);
                    startActivityForResult(editReceiveIntent, 11);
                } else {
                    editReceiveIntent.setClass(SendOrdersActivity.this, AddChangeAddressActivity.class);
                    editReceiveIntent.putExtra("isAdd", false);
                    editReceiveIntent.putExtra("addressInfo", receiverAddress);
                    startActivityForResult(editReceiveIntent, 1);
                }
                break;
            // The icons always open the address book, even when an address is already set.
            case R.id.iv_send_address:
                Intent addSendIntent = new Intent(this, MyAddressBookActivity.class);
                addSendIntent.putExtra("index", 0);
                startActivityForResult(addSendIntent, 11);
                break;
            case R.id.iv_receiver_address:
                Intent addReceiverIntent = new Intent(this, MyAddressBookActivity.class);
                addReceiverIntent.putExtra("index", 1);
                startActivityForResult(addReceiverIntent, 11);
                break;
            case R.id.iv_camera:
                openCameraIdentify();
                break;
            case R.id.tv_good_type:
            case R.id.tv_remarks:
                showSelectDialog(v.getId());
                break;
            case R.id.btn_ensure_order:
                submitOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch requires result code 1, not RESULT_OK. Request 0 sets the sender and
        // request 1 sets the receiver.
        if (0 == requestCode && 1 == resultCode) {
            AddressInfo info = data.getParcelableExtra("addressInfo");
            setAddress(true, info);
        }
        if (1 == requestCode && 1 == resultCode) {
            AddressInfo info = data.getParcelableExtra("addressInfo");
            setAddress(false, info);
        }
        if (11 == requestCode && 1 == resultCode) {
            AddressInfo info = data.getParcelableExtra("addressInfo");
            // Address-book picks (request 11) go to the sender when allSameNonEmpty reports the
            // type as "0"; otherwise they go to the receiver.
            setAddress(StringUtils.allSameNonEmpty("0", info.getType()), info);
        }
        if (1111 == requestCode && 1 == resultCode){
            String idCard = data.getStringExtra("idCard");
            // An empty or absent ID leaves the typed number untouched.
            if(!StringUtils.isEmpty(idCard)) {
                identityIdEdit.setText(idCard);
            }
        }
    }

    /** 请求查询运费 */
    HttpTask queryFreightTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object req, Object res) {
            handleFreightResponse((QueryFreightReq) req, (QueryFreightRes) res);
        }

        public void handleFreightResponse(QueryFreightReq req, QueryFreightRes res) {
            QueryFreightRes.QueryFreightResponse bodyRes = res.getBody();
            // A missing body, a false result and absent data each show a toast and leave the
            // freight field unchanged. A false result uses the server message, or a fallback when
            // it is empty.
            if (bodyRes == null) {
                ToastUtils.showMessage("暂无数据");
                return;
            }
            if (!bodyRes.isResult()) {
                String msg = bodyRes.getMessage();
                ToastUtils.showMessage(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            if (null != bodyRes.getData()) {
                // A null freight value becomes an empty string, so the field is cleared instead of
                // showing "null".
                freightEdit.setText(StringUtils.nullToEmpty(bodyRes.getData().getFreight()));
            } else {
                ToastUtils.showMessage("服务器无返回数据！");
            }
        }
    };

    /** 请求下单 */
    private HttpTask sendOrderTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object req, Object res) {
            handleSendResponse((SendOrdersReq) req, (AddressRes) res);
        }

        public void handleSendResponse(SendOrdersReq req, AddressRes res) {
            AddressRes.Response bodyRes = res.getBody();
            if (bodyRes == null) {
                ToastUtils.showMessage("暂无数据");
                return;
            }
            if (!bodyRes.isResult()) {
                String msg = bodyRes.getMessage();
                ToastUtils.showMessage(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            ToastUtils.showMessage("下单成功!");
            Intent intent = new Intent(SendOrdersActivity.this, ReceiverListActivity.class);
            SendOrdersActivity.this.startActivity(intent);
            // finish removes the order form from the back stack after the receiver list is opened.
            SendOrdersActivity.this.finish();
        }
    };

}
