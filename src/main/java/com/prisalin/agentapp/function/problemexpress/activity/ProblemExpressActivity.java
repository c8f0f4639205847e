/*
 * Records a problem parcel or sends it back to its courier company. The form takes a ship number,
 * typed or scanned; a company, chosen in ExpressCompanyActivity with the first array entry as
 * default; a problem type, fetched per company and picked in a bottom dialog; and a remark. The
 * save and return buttons share validateInput and submit and differ only in the action string,
 * which saveTask later reads to choose its success toast. After a scan or a company change,
 * resetSplash looks up any stored record so the type text and remark can be prefilled. State
 * shared across these steps: expressCode, selectedType, selectedTypeIndex and action.
 */
package com.prisalin.agentapp.function.problemexpress.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.star.merchant.common.device.DeviceType;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.scanner.camera.CaptureActivity;
import com.star.merchant.common.ui.activity.BaseZBarHalfScanCurrentActivity;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.util.Validator;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.ex_warehouse.activity.ExpressCompanyActivity;
import com.prisalin.agentapp.function.problemexpress.adapter.ProblemTypeAdapter;
import com.prisalin.agentapp.function.problemexpress.net.GetProblemDetailReq;
import com.prisalin.agentapp.function.problemexpress.net.GetProblemDetailRes;
import com.prisalin.agentapp.function.problemexpress.net.GetProblemTypeReq;
import com.prisalin.agentapp.function.problemexpress.net.GetProblemTypeRes;
import com.prisalin.agentapp.function.problemexpress.net.SaveOrBackProblemExpressReq;
import com.prisalin.agentapp.function.problemexpress.net.SaveOrBackProblemExpressRes;
import com.prisalin.agentapp.function.problemexpress.net.manager.ProblemExpressManager;

import java.util.Arrays;
import java.util.List;

/**
 * 问题快递录入
 */

public class ProblemExpressActivity extends BaseZBarHalfScanCurrentActivity
        implements View.OnClickListener {


    /**
     * Instance field initializers run before this body, and scanType has none, so the device type
     * set here is the value kept.
     */
    public ProblemExpressActivity() {
        scanType = DeviceType.getType();
    }

    private DeviceType scanType;

    // 运单号输入框
    private EditText shipNoInput;
    // 快递输入框
    private TextView expressView;
    // 问题类型输入框
    private TextView problemTypeView;
    // 保存问题信息按钮
    private Button saveButton;
    // 退回快递公司按钮
    private Button backButton;

    // 备注输入框
    private EditText remarkInput;
    // scan_code
    private ImageView scanButton;

    /**
     * companyNames holds display names and expressNames the matching codes at the same index;
     * expressCode always comes from expressNames.
     */
    private String[] companyNames, expressNames;
    private String expressCode;
    private UserInfo userInfo;
    /**
     * Set just before submit and read in saveTask's handler to pick the success message.
     */
    private String action;


    /**
     * 跳转到选择快递公司页面的请求码
     */
    private final int expressRequestCode = 0;
    public ProblemTypeAdapter<GetProblemTypeRes.Response.DataBean> problemTypeAdapter;
    /**
     * selectedTypeIndex drives the highlighted cell in the dialog, and selectedType is the object
     * sent on submit; -1 and null mean nothing is chosen.
     */
    private int selectedTypeIndex = -1;
    private GetProblemTypeRes.Response.DataBean selectedType = null;

    @Override
    protected void initContentView() {
        super.initContentView();
        userInfo = UserPrefs.getUser();
        // The form layout is added through the scan base class rather than set as the whole
        // content view.
        addResultView(R.layout.activity_problem_express);

    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopBarTitle(getResources().getString(R.string.handle_problem));
        setTopBarRightImage(R.drawable.problem_list);
        // The top-bar image opens ProblemListActivity.
        topBarRight.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                startActivity(new Intent(ProblemExpressActivity.this, ProblemListActivity.class));
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        shipNoInput = (EditText) findViewById(R.id.et_ship_no);
        expressView = (TextView) findViewById(R.id.tv_express);
        problemTypeView = (TextView) findViewById(R.id.tv_problem_type);

        saveButton = (Button) findViewById(R.id.btn_save_info);
        backButton = (Button) findViewById(R.id.btn_back_to_express);

        remarkInput = (EditText) findViewById(R.id.et_problem_remark);
        scanButton = (ImageView) findViewById(R.id.iv_scan);
        scanButton.setOnClickListener(this);
        expressView.setOnClickListener(this);
        problemTypeView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs expressView already bound by initView, since toggleSplash writes the default
        // company into it.
        toggleSplash();

    }

    private void toggleSplash() {
        problemTypeAdapter = new ProblemTypeAdapter<>(this);
        companyNames = getResources().getStringArray(R.array.company);
        expressNames = getResources().getStringArray(R.array.express);
        // Defaults the form to the first company: its name goes into the label and its code into
        // expressCode.
        if (companyNames != null && expressNames != null) {
            expressView.setText(companyNames[0]);
            expressCode = expressNames[0];
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan: //扫码录单号
                startActivityForResultOf(CaptureActivity.class);
                break;
            case R.id.tv_express: //选择快递公司
                startActivityForResult(new Intent(context, ExpressCompanyActivity.class), expressRequestCode);
                break;
            case R.id.tv_problem_type: //选择问题类型
                loadProblemTypes();
                break;
            case R.id.btn_save_info: //保存问题类型

                // Validation failure returns before action is changed, so the previous value
                // stays.
                if (!validateInput(shipNoInput, expressView, problemTypeView)) {
                    return;
                }
                action = "save_problem_express";
                //保存问题快递
                submit();
                break;

            case R.id.btn_back_to_express: //退回问题快递
                if (!validateInput(shipNoInput, expressView, problemTypeView)) {
                    return;
                }
                // Same checks and request as save; only the action string differs.
                action = "back_to_company";
                //退回问题快递
                submit();
                break;
        }
    }

    /**
     * 根据运单号和快递公司查询问题快递详情
     */
    private void resetSplash() {
        // The lookup is skipped unless both the trimmed ship number and the company label are
        // non-empty; the request is sent with an empty idx.
        String shipNo = shipNoInput.getText().toString().trim();
        if (StringUtils.isEmpty(shipNo)) {
            return;
        }

        if (StringUtils.isEmpty(expressView.getText().toString().trim())) {
            return;
        }
        //查询问题快递
        ProblemExpressManager.getProblemDetail(queryTask, "", expressCode, shipNo);
    }

    HttpTask queryTask = new HttpTask(context) {
        @Override
        public void onFalseMsg(Object reqData, Object resData) {
            GetProblemDetailReq req = (GetProblemDetailReq) reqData;
            GetProblemDetailRes res = (GetProblemDetailRes) resData;
            handleFailure(req, res);
        }

        @Override
        public void onTrueMsg(Object reqData, Object resData) {
            GetProblemDetailReq req = (GetProblemDetailReq) reqData;
            GetProblemDetailRes res = (GetProblemDetailRes) resData;
            handleSuccess(req, res);
        }

        /**
         * 请求成功
         */
        public void handleSuccess(GetProblemDetailReq req, GetProblemDetailRes res) {
            final GetProblemDetailRes.Response body = res.getBody();

            GetProblemDetailRes.Response.DataBean data = body != null ? body.getData() : null;

            // The ship number is read when the reply arrives, so if the field was edited after the
            // request, the match below fails and nothing is prefilled.
            String shipNo = shipNoInput.getText().toString().trim();
            if (body != null && body.isResult() && body.getData() != null) {
                // The form is prefilled with the stored type and remark only when the record matches
                // this ship and company and already has status 1.
                if (data.getShipId().equals(shipNo) && data.getCompany().equals(expressCode) && data.getStatus() == 1) {
                    // Only the label text is set here; validateInput also requires selectedType,
                    // which only a tap in the type dialog sets.
                    problemTypeView.setText(body.getData().getDesc()); //设置类型描述
                    remarkInput.setText(body.getData().getRemark()); //设置备注
                }

            }
        }

        /**
         * 请求失败
         */
        public void handleFailure(GetProblemDetailReq req, GetProblemDetailRes res) {
            // Default HttpTask failure handling, then the response msg as a toast.
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }
    };


    /**
     * 提交保存/退回
     */
    private void submit() {
        String shipNo = shipNoInput.getText().toString();
        // validateInput has already rejected a null selectedType, so these reads are reached only
        // with a chosen type.
        int idx = selectedType.getIdx();
        int code = selectedType.getCode();
        String remark = remarkInput.getText().toString();
        // idx and code go out as decimal strings, and the ship number and remark go out untrimmed.
        ProblemExpressManager.saveOrBackProblemExpress(saveTask, expressCode, shipNo, String.valueOf(idx), String.valueOf(code), remark, action);

    }

    /**
     * 判断 save/退回 是否可提交
     */
    private boolean validateInput(EditText shipNoInput, TextView expressView, TextView problemTypeView) {
        // Checks run in order and stop at the first failure, each with its own toast: empty ship
        // number, empty company label, ship number rejected by Validator.isValidUsername after
        // trimming, then an empty type label or no selectedType.
        String shipNo = shipNoInput.getText().toString();
        if (StringUtils.isEmpty(shipNo)) {
            ToastUtils.show(getResources().getString(R.string.scan_input_ship_no));
            return false;
        }

        if (StringUtils.isEmpty(expressView.getText().toString().trim())) {
            ToastUtils.show(getResources().getString(R.string.choose_express));
            return false;
        }

        // Only the format check trims the ship number; the emptiness check above uses it as typed.
        if (!Validator.isValidUsername(shipNo.trim())) {
            ToastUtils.show("请输入正确的运单号");
            return false;
        }

        if (StringUtils.isEmpty(problemTypeView.getText().toString().trim()) || selectedType == null) {
            ToastUtils.show(getResources().getString(R.string.choose_problem_type));
            return false;
        }
        return true;
    }


    /**
     * 加载全部问题类型
     */
    private void loadProblemTypes() {
        //请求问题快递类型
        ProblemExpressManager.getProblemType(typeTask, expressCode);
    }

    /**
     * There is no onFalseMsg override, so HttpTask's default failure handling applies; the dialog
     * opens only for a body whose result flag is true.
     */
    HttpTask typeTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object reqData, Object resData) {
            GetProblemTypeReq req = (GetProblemTypeReq) reqData;
            GetProblemTypeRes res = (GetProblemTypeRes) resData;
            handleSuccess(req, res);
        }

        /**
         * 请求成功
         */
        public void handleSuccess(GetProblemTypeReq req, GetProblemTypeRes res) {
            final GetProblemTypeRes.Response body = res.getBody();
            if (body == null) { //为空
                ToastUtils.show("接口异常");
                return;
            }
            if (!body.isResult()) { //失败
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            // The list comes from the request for the current expressCode, so types follow the
            // chosen company.
            List<GetProblemTypeRes.Response.DataBean> dataList = body.getData();
            showProblemTypes(dataList); //弹出问题类型选择框
        }
    };

    /**
     * 选择查询问题快递类型 弹层
     */
    public void showProblemTypes(final List<GetProblemTypeRes.Response.DataBean> problemTypes) {
        // A new dialog is built on every tap, while problemTypeAdapter is shared, so the items and
        // the highlight are reset on it each time.
        final Dialog dialog = new Dialog(ProblemExpressActivity.this, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(ProblemExpressActivity.this).inflate(
                R.layout.layout_dialog_goods_type, null);

        GridView gv_type = (GridView) inflate.findViewById(R.id.gv_type);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
        TextView tv_ensure = (TextView) inflate.findViewById(R.id.tv_ensure);

        gv_type.setAdapter(problemTypeAdapter);
        problemTypeAdapter.setItems(problemTypes); //初始化问题选项
        // Restores the last confirmed choice as the highlight; -1 shows no cell highlighted.
        problemTypeAdapter.setSelectedPosition(selectedTypeIndex); //初始化索引
        tv_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
            }
        });
        tv_ensure.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // The label and selectedTypeIndex change only on confirm; cancel keeps the old
                // label and index.
                selectedTypeIndex = problemTypeAdapter.getSelectedPosition(); //选中选项索引
                if (-1 != selectedTypeIndex) {
                    GetProblemTypeRes.Response.DataBean bean = problemTypes.get(selectedTypeIndex); //选中选项对象
                    if (bean != null) {
                        problemTypeView.setText(bean.getDesc()); //渲染选项描述
                    }
                }
                dialog.dismiss();
            }
        });
        // 设置list item的监听器
        gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, android.view.View arg1, int position, long id) {
                // selectedType changes on the tap itself, before confirm or cancel, while the
                // label waits for confirm.
                selectedType = problemTypeAdapter.getItem(position); //选中当前对象
                problemTypeAdapter.setSelectedPosition(position); //更新选中位置
            }
        });

        dialog.setContentView(inflate);

        Window dialogWindow = dialog.getWindow();
        // Anchors the dialog to the bottom of the screen as an action sheet.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
    }


    // 保存问题信息 回调监听
    HttpTask saveTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object reqData, Object resData) {
            SaveOrBackProblemExpressReq req = (SaveOrBackProblemExpressReq) reqData;
            SaveOrBackProblemExpressRes res = (SaveOrBackProblemExpressRes) resData;
            handleSuccess(req, res);
        }

        /**
         * 请求成功
         */
        public void handleSuccess(SaveOrBackProblemExpressReq req, SaveOrBackProblemExpressRes res) {
            final SaveOrBackProblemExpressRes.Response body = res.getBody();
            // Ship number, remark, type label and selectedTypeIndex are cleared on any reply that
            // reaches this handler, before the body and result are checked.
            shipNoInput.setText("");
            remarkInput.setText("");
            problemTypeView.setText("");
            selectedTypeIndex = -1;
            if (body == null) {
                ToastUtils.show("接口异常");
                return;
            }
            if (!body.isResult()) {
                // Code -1 opens a dialog; confirming it closes the dialog and resets the company
                // to the first entry. Codes 701 and 702 have fixed messages, and any other code
                // shows the server message or the generic text.
                if (body.getCode() == -1) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(ProblemExpressActivity.this);
                    confirmDialog.setTitle("未绑定快递公司");
                    confirmDialog.setMessage("前往PC端公司设置绑定");
                    confirmDialog.setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (confirmDialog != null) {
                                confirmDialog.dismiss();
                            }
                            expressView.setText(companyNames[0]);
                            expressCode = expressNames[0];
                        }
                    });
                    confirmDialog.show();

                } else if (body.getCode() == 701) {
                    ToastUtils.show("已出库，请勿重复");
                } else if (body.getCode() == 702) {
                    ToastUtils.show("已退回，请勿重复操作");
                } else {
                    ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                }

            } else {
                // action holds the button that started this request, so a save and a return show
                // different success messages.
                if (action.equals("save_problem_express")) {
                    ToastUtils.show("请尽快联系快递员退回");
                } else if (action.equals("back_to_company")) {
                    ToastUtils.show("退回成功");
                }
            }

        }


    };

    @Override
    protected void onScanSuccess(String s, byte[] bytes) {
        super.onScanSuccess(s, bytes);
        // On a Mobile device, scanning is paused after each hit when StringUtils.allSameNonEmpty
        // matches the user's problemScanMode with "1".
        if (scanType == DeviceType.Mobile
                && StringUtils.allSameNonEmpty("1", UserPrefs.getUser().problemScanMode)) {
            pauseScanning();
        }

        // The in-progress flag is cleared before the checks, so a rejected code still ends the
        // current scan.
        setScanInProgress(false);
        if (TextUtils.isEmpty(s)) {
            return;
        }

        // A scanned code goes through the same format check as typed input and is dropped with a
        // toast if it fails.
        if (!Validator.isValidUsername(s)) {
            ToastUtils.show("请输入正确的运单号");
            return;
        }

        // 裁剪字符串
        if (StringUtils.allSameNonEmpty(expressView.getText().toString().trim(), "韵达") && s.length() > 13){
            // With the company label equal to "韵达", a longer code keeps only its first 13
            // characters; for example, a 15-character scan keeps characters 0 to 12.
            s = s.substring(0, 13);
        }
        // The cursor is placed after the scanned text, and then any stored record for this ship
        // number and company is looked up.
        shipNoInput.setText(s);
        shipNoInput.setSelection(s.length());
        resetSplash();
    }

    @Override
    protected void onScanSwitched(boolean isScanOn) {
        // The manual scan icon is shown only while scanning is off.
        if (isScanOn) {
            scanButton.setVisibility(View.GONE);
        } else {
            scanButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scan mode is set again each time the activity returns to the foreground, so a change
        // made on another screen takes effect.
        setupScanner();
    }

    /**
     * 复原对应扫描功能的开关
     */
    private void setupScanner() {
        // problemScanMode in the stored user decides the switch state applied here.
        setCurrentScanMode("problem_scan");
        onSwitchStateChanged(UserPrefs.getUser().problemScanMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case expressRequestCode:
                // 跳转到选择快递公司的页面 回调
                if (data == null) {
                    // With no result intent, the current company is kept.
                    return;
                }
                // The returned "express" extra is matched against display names; the index found
                // picks the code, for example index 2 gives expressNames[2].
                List<String> expressList = Arrays.asList(companyNames);
                int i = expressList.indexOf(data.getStringExtra("express"));
                if (i >= 0 && i <= expressList.size() - 1) {
                    expressView.setText(companyNames[i]);
                    expressCode = expressNames[i];
                    // Types are fetched per company, so the previous type label and index are
                    // cleared, and then a lookup runs for the current ship number.
                    problemTypeView.setText("");
                    selectedTypeIndex = -1;
                    resetSplash();
                } else {
                    ToastUtils.show("快递公司获取错误，请重试！");
                }

                break;
        }
    }

}
