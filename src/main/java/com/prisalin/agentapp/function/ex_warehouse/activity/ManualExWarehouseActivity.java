/*
 * Manual sign-off form for cases where scanning is not used. The user picks an express company on
 * a separate screen, enters a waybill number, and can add a phone number and a take number.
 * Submitting validates the form, sends a check request, and on success sends the sign request. The
 * sign request reads the form fields again when the check response arrives. A successful sign, or
 * code 603, resets the form; 603 also shows the server message in a dialog.
 */
package com.prisalin.agentapp.function.ex_warehouse.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util.Validator;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanCheckReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanCheckRes;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanReq;
import com.prisalin.agentapp.function.ex_warehouse.net.SignScanRes;
import com.prisalin.agentapp.function.ex_warehouse.net.manager.SignNetManager;

import java.util.Arrays;
import java.util.List;

public class ManualExWarehouseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set only by a successful company pick. resetForm clears the shown name but not this field,
     * so validation relies on the view text instead.
     */
    private String expressCode;
    private TextView expressView;
    private EditText noEdit;
    private EditText phoneEdit;
    private EditText takeNumberEdit;
    /**
     * Parallel to companyNames: the same index gives the code sent to the server for a company
     * name.
     */
    private String[] expressNames;
    private String[] companyNames;
    /**
     * Request code for the company picker, matched by case 0 in onActivityResult.
     */
    private final int zeroCode = 0;
    private int expressIndex;


    @Override
    protected void setupLayout() {
        super.setupLayout();
        setContentView(R.layout.activity_manual_scan);
        expressNames = getResources().getStringArray(R.array.express);
        companyNames = getResources().getStringArray(R.array.company);
    }

    @Override
    protected void initData() {
        super.initData();
        setTopBar(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.manual_scan));
    }

    @Override
    protected void initViews() {
        super.initViews();

        expressView = (TextView) findViewById(R.id.tv_express);
        noEdit = (EditText) findViewById(R.id.et_no);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        takeNumberEdit = (EditText) findViewById(R.id.et_take_number);
        Button submit = (Button) findViewById(R.id.btn_true);

        submit.setOnClickListener(this);
        expressView.setOnClickListener(this);


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_express:
                startActivityForResult(new Intent(mContext, ExpressCompanyActivity.class), zeroCode);
                break;
            case R.id.btn_true:
                submitManualInput();
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked name is looked up in companyNames, and its index selects the matching code.
        // For example, a name at index 2 gives expressCode = expressNames[2]. A name that is not
        // found gives -1, which shows an error and keeps the previous choice.
        switch (requestCode) {
            case 0:

                // Null when the picker was left without tapping a company.
                if (data == null) return;
                String companyName = data.getStringExtra("express");
                List<String> companyNameList = Arrays.asList(companyNames);
                expressIndex = companyNameList.indexOf(companyName);
                if (expressIndex < 0) {
                    ToastUtils.show("快递公司获取错误，请重试！");
                    return;
                }
                expressCode = expressNames[expressIndex];
                expressView.setText(companyNames[expressIndex]);
                break;
        }
    }


    private void submitManualInput() {

        String no = noEdit.getText().toString().trim();
        String takeNumber = takeNumberEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();

        // Checks run in this order: number present, phone valid if given, company chosen, number
        // format. Only the first failure is shown.
        if (StringUtils.isEmpty(no)) {
            ToastUtils.show(getResources().getString(R.string.manual_hint_no));
            return;
        }
        // Phone is optional; an empty one skips this check.
        if (!TextUtils.isEmpty(phone) && !Validator.isPhoneNumber(phone, false)) {
            ToastUtils.show("手机号错误");
            return;
        }

        String expressTitle = expressView.getText().toString();

        if (StringUtils.isEmpty(expressTitle)) {
            ToastUtils.show(getResources().getString(R.string.manual_hint_express));
            return;
        }
        if (!Validator.isValidUsername(no)) {
            ToastUtils.show("请输入正确的运单号");
            return;
        }

        SignNetManager.signShipCheck(checkTask, expressCode, no);
    }

    /**
     * First stage: checks the entered ship. Codes 104, -7 and -8 end silently; any other failure
     * shows a message.
     */
    HttpTask checkTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object from, Object result) {
            handleCheckResult((SignScanCheckReq) from, (SignScanCheckRes) result);
        }

        @Override
        public void onFalseMsg(Object from, Object delegate) {
            handleCheckFailure((SignScanCheckReq) from, (SignScanCheckRes) delegate);
        }

        @Override
        public void onErrorMsg(Object delegate) {
            handleCheckError((SignScanCheckReq) delegate);
        }


        public void handleCheckResult(SignScanCheckReq from, SignScanCheckRes result) {

            SignScanCheckRes.Response body = result.getBody();

            if (body == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!body.isResult()) {
                if (body.getCode() == 104 || body.getCode() == -7 || body.getCode() == -8) {
                    // these status codes need no toast
                } else {
                    ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                }
                return;
            } else {

                // The fields are read again here, so edits made while the check was running go
                // into the sign request.
                String no = noEdit.getText().toString().trim();
                String takeNumber = takeNumberEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                SignNetManager.signScanRequest(signTask, expressCode, takeNumber, phone, no);

            }

        }

        public void handleCheckFailure(SignScanCheckReq from, SignScanCheckRes delegate) {
            super.onFalseMsg(from, delegate);
            ToastUtils.show(delegate.getMsg());
        }

        public void handleCheckError(SignScanCheckReq delegate) {
            super.onErrorMsg(delegate);
        }
    };

    /**
     * Only success responses are overridden; failure and error responses get the base HttpTask
     * handling.
     */
    HttpTask signTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object from, Object result) {
            handleSignResult((SignScanReq) from, (SignScanRes) result);
        }

        public void handleSignResult(SignScanReq from, SignScanRes result) {
            SignScanRes.Response signRes = result.getBody();
            if (signRes == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (signRes.isResult()) {
                resetForm();
            } else {
                // 603 is treated as signed: resetForm shows the success toast and clears the form
                // before the message dialog opens.
                if (signRes.getCode() == 603) {
                    resetForm();
                    String msg = signRes.getMessage();
                    showMessageDialog(msg);
                } else {
                    ToastUtils.show(StringUtils.isEmpty(signRes.getMessage()) ? "接口异常" : signRes.getMessage());
                }
            }
        }
    };

    /**
     * Also called for code 603, so the success toast appears in both cases. The company must be
     * picked again, because submit checks the cleared view text.
     */
    private void resetForm() {

        ToastUtils.show("签收成功");
        noEdit.setText("");
        phoneEdit.setText("");
        takeNumberEdit.setText("");
        expressView.setText("");
        expressView.setHint("请选择快递公司");

    }

    private void showMessageDialog(String msg) {

        // An empty message opens no dialog.
        if (TextUtils.isEmpty(msg)) return;

        final Dialog expressDialog = new Dialog(this);
        View popupExpressView = LayoutInflater.from(this).inflate(R.layout.dialog_sign_scan, null);
        expressDialog.setContentView(popupExpressView);
        expressDialog.setCancelable(true);
        // The dialog can be closed with back, by touching outside, or with the close icon.
        expressDialog.setCanceledOnTouchOutside(true);

        TextView tvMsg = (TextView) popupExpressView.findViewById(R.id.tv_msg);
        ImageView ivClose = (ImageView) popupExpressView.findViewById(R.id.iv_close);
        tvMsg.setText(msg);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expressDialog.dismiss();
            }
        });
        expressDialog.show();
    }


}
