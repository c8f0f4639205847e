/*
 * Runs the first step of password recovery. The user enters a phone number and requests an SMS
 * code, then types the code; once the server confirms it, ResetPwdActivity opens with the phone as
 * the "phone" extra. The base activity's initLayout, initTopBar and initViews hooks build the
 * screen, and onCreate then configures the code widget. Two HttpTask fields receive the replies:
 * sendCodeTask starts the widget's countdown, and verifyPhoneTask opens the reset screen. Text
 * watchers added in onResume switch the verify button and the code widget between gray and active
 * as the fields fill or empty.
 */
package com.prisalin.agentapp.function.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.widget.VerifyCodeView;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.WindowInputUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.user.net.FindPwdRes;
import com.prisalin.agentapp.function.user.net.GetVerifyCodeReq;
import com.prisalin.agentapp.function.user.net.GetVerifyCodeRes;
import com.prisalin.agentapp.function.user.net.VerifyPhoneReq;
import com.prisalin.agentapp.function.user.net.manager.UserNetManager;

public class FindPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEditText;
    private EditText verifyCodeEditText;
    private Button verifyButton;
    /**
     * Combined send-code control; it starts unclickable, the phone watcher enables it, and its own
     * OnSendCodeListener triggers sendVerifyCode.
     */
    private VerifyCodeView verifyCodeView;

    // 发送验证码请求
    private HttpTask sendCodeTask = new HttpTask(this) {
        // The casts rely on this task only being passed to UserNetManager.fetchVerifyCodeRequest,
        // which builds a GetVerifyCodeReq and replies with a GetVerifyCodeRes.
        @Override
        public void onTrueMsg(Object req, Object res) {
            handleVerifyCodeResponse((GetVerifyCodeReq) req, (GetVerifyCodeRes) res);
        }

        // A missing body shows "no data". A false result shows the server message, or a generic
        // interface-error text when that message is empty. Only a true result reaches the
        // countdown.
        public void handleVerifyCodeResponse(GetVerifyCodeReq request, GetVerifyCodeRes response) {
            GetVerifyCodeRes.Response result = response.getBody();
            if (result == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!result.isResult()) {
                String msg = result.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            // 开始倒计时，结束后可重新获取短信验证码
            verifyCodeView.startCountDown();
            ToastUtils.showToast("发送短信成功");
        }
    };

    // 验证手机号码请求
    private HttpTask verifyPhoneTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object req, Object res) {
            handleVerifyPhoneResponse((VerifyPhoneReq) req, (FindPwdRes) res);
        }

        // Same failure handling as the code request: a null body or a false result toasts and
        // stops, and nothing is navigated.
        public void handleVerifyPhoneResponse(VerifyPhoneReq request, FindPwdRes response) {
            FindPwdRes.Response result = response.getBody();
            if (result == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!result.isResult()) {
                String msg = result.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            // The phone is read back from the request that was sent, not from the edit text, so
            // editing the field while the call is in flight does not change which number reaches
            // the reset screen.
            startResetPwd(request.getData().getPhone());
        }
    };

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_find_password);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.tab_find_password));
    }

    @Override
    protected void initViews() {
        super.initViews();
        phoneEditText = (EditText) findViewById(R.id.et_phone);
        verifyCodeEditText = (EditText) findViewById(R.id.et_verify_code);
        verifyButton = (Button) findViewById(R.id.btn_verify_phone);
        verifyCodeView = (VerifyCodeView) findViewById(R.id.vcv_code);       // 验证码布局

        // Only the verify button uses onClick; the code widget reports taps through the listener
        // set in setupVerifyCodeView.
        verifyButton.setOnClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupVerifyCodeView uses verifyCodeView, so initViews must already have assigned it when
        // this runs.
        setupVerifyCodeView();      // 初始化验证码布局
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 监听手机号
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields must be non-empty for the brown, selected look. There is no else
                // branch, so the gray look comes back only in afterTextChanged when a field
                // becomes exactly empty.
                if (verifyCodeEditText.getText().toString().length() > 0 && phoneEditText.getText().toString().length() > 0) {
                    verifyButton.setTextColor(getResources().getColor(R.color.text_main_brown));
                    verifyButton.setSelected(true);
                }
                // This check trims, unlike the one above, so a phone of spaces alone does not
                // activate the code widget.
                if (phoneEditText.getText().toString().trim().length() > 0) {
                    verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_yellow);
                    verifyCodeView.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the phone grays and disables both the code widget and the verify
                // button, because neither can work without a number.
                if ("".equals(s.toString())) {
                    verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_gray);
                    verifyCodeView.setClickable(false);
                    verifyButton.setTextColor(getResources().getColor(R.color.text_main_gray));
                    verifyButton.setSelected(false);
                }
            }
        });

        // 监听验证码
        verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same two-field test as the phone watcher, so typing in either field can enable
                // the button.
                if (verifyCodeEditText.getText().toString().length() > 0 && phoneEditText.getText().toString().length() > 0) {
                    verifyButton.setTextColor(getResources().getColor(R.color.text_main_brown));
                    verifyButton.setSelected(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the code resets only the verify button; the code widget depends on the
                // phone alone.
                if (("").equals(s.toString())) {
                    verifyButton.setTextColor(getResources().getColor(R.color.text_main_gray));
                    verifyButton.setSelected(false);
                }
            }
        });
    }

    // 设置验证码布局
    private void setupVerifyCodeView() {
        verifyCodeView.setMaxTime(60);    // 验证码的最大时间（秒）
        // Unclickable until the phone watcher sees non-blank text.
        verifyCodeView.setClickable(false);

        // 获取短信验证码
        verifyCodeView.setSendCodeListener(new VerifyCodeView.OnSendCodeListener() {
            @Override
            public void onSendCode() {
                WindowInputUtils.hideKeyboardFromWindow(getWindow());
                // The keyboard has been closed before validation and the request run.
                sendVerifyCode();
            }
        });
    }

    // 发送短信验证码
    private void sendVerifyCode() {
        // Null for the code field makes validateInputs check only the phone, since no code exists
        // yet at this step.
        if (!validateInputs(phoneEditText, null))
            return;
        String phone = phoneEditText.getText().toString().trim();
        // The reply is delivered to sendCodeTask.
        UserNetManager.fetchVerifyCodeRequest(sendCodeTask, "message_Request02", phone);
    }

    // 校验手机和验证码
    private void verifyPhone() {
        // Both fields are checked; a failure toasts, focuses the failing field and sends nothing.
        if (!validateInputs(phoneEditText, verifyCodeEditText))
            return;
        String phone = phoneEditText.getText().toString().trim();
        String code = verifyCodeEditText.getText().toString().trim();
        // The reply is delivered to verifyPhoneTask, which opens the reset screen on success.
        UserNetManager.verifyPhoneInFindPwdRequest(verifyPhoneTask, phone, code);
    }

    // 校验输入
    private boolean validateInputs(EditText etPhone, EditText etCode) {
        // Either argument may be null to skip its check, and with both null the method returns
        // true. The phone is checked first, so a bad phone is reported even when the code is also
        // empty.
        if (etPhone != null) {
            String phone = etPhone.getText().toString().trim();
            if (StringUtils.isEmpty(phone)) {
                ToastUtils.showToast("请输入手机号");
                etPhone.requestFocus();
                return false;
            }
            if (!PhoneUtils.isPhoneNumber(phone, false)) {
                ToastUtils.showToast("无效电话号码");
                etPhone.requestFocus();
                return false;
            }
        }

        if (etCode != null) {
            String code = etCode.getText().toString().trim();
            if (StringUtils.isEmpty(code)) {
                ToastUtils.showToast("验证码不能为空");
                etCode.requestFocus();
                return false;
            }
        }

        return true;
    }

    private void startResetPwd(String phone) {
        // This activity is not finished, so back from the reset screen returns here.
        Intent intent = new Intent(this, ResetPwdActivity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_verify_phone) {
            verifyPhone();
        }
    }
}
