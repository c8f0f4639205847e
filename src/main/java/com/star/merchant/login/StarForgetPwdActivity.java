/*
 * Runs the forgotten-password screen: the user enters a phone number, asks the server to text a
 * code, then submits phone, code and a new password. initViews binds the views and routes every
 * clickable one to the shared onClick, which tells them apart by view id. Both server calls parse
 * a JSON reply and accept it only when its status matches the same literal. A successful reset
 * returns the phone number to the calling activity as the result and finishes the screen. The
 * passwordHidden flag is shared by the reveal button and the password watcher so the icon and
 * masking stay in step.
 */
package com.star.merchant.login;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.login.net.ForgetPwdReq;
import com.star.merchant.login.net.ForgetPwdResp;
import com.star.merchant.login.net.UserVerCodeReq;
import com.star.merchant.login.net.UserVerCodeResp;
import com.star.merchant.utils.CountdownHelper;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import okhttp3.Call;

public class StarForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;
    private ImageView clearPhoneView;
    private EditText passwordInput;
    private EditText codeInput;
    private ImageView clearPasswordView;
    private ImageView showPasswordView;
    private TextView submitView;
    private TextView sendCodeView;

    /**
     * True while the password is masked; the reveal icon is chosen from this flag, so every change
     * of input type must update it too.
     */
    private boolean passwordHidden = true;

    @Override
    protected void setContentLayout() {
        super.setContentLayout();
        setContentView(R.layout.activity_star_forget_pwd);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTitle("找回密码");
    }

    @Override
    protected void initViews() {
        super.initViews();

        phoneInput = findViewById(R.id.et_login_phone);
        clearPhoneView = findViewById(R.id.iv_login_close_phone);

        passwordInput = findViewById(R.id.et_login_pw);
        codeInput = findViewById(R.id.et_login_code);
        clearPasswordView = findViewById(R.id.iv_login_close_pw);
        showPasswordView = findViewById(R.id.iv_login_pw_show);
        submitView = findViewById(R.id.tv_login_dologin);
        sendCodeView = findViewById(R.id.tv_login_verification_code);

        clearPasswordView.setOnClickListener(this);
        clearPhoneView.setOnClickListener(this);
        showPasswordView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);

        // Must run after the findViewById calls above, because resetPasswordHidden and the
        // watchers use passwordInput and the icon views.
        setupTextWatchers();
    }

    private void setupTextWatchers() {
        // Forces the masked input type at start so the field matches passwordHidden = true before
        // any text is typed.
        resetPasswordHidden();

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the phone field has text.
                if (s.length() > 0) {
                    clearPhoneView.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the field is emptied, the reveal state is reset to masked with the hide
                // icon, so the next password typed starts hidden even if it was revealed before.
                if (s.length() > 0) {
                    clearPasswordView.setVisibility(View.VISIBLE);
                    showPasswordView.setVisibility(View.VISIBLE);
                } else {
                    showPasswordView.setImageDrawable(ContextCompat.getDrawable(StarForgetPwdActivity.this, R.drawable.star_et_hide));
                    clearPasswordView.setVisibility(View.GONE);
                    showPasswordView.setVisibility(View.GONE);
                    passwordHidden = true;
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void resetPasswordHidden() {
        passwordHidden = true;
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_login_close_phone) {
            //手机号
            phoneInput.setText("");
        } else if (id == R.id.iv_login_close_pw) {
            //密码
            passwordInput.setText("");
        } else if (id == R.id.iv_login_pw_show) {
            //显示密码
            if (passwordHidden) {
                // The branch reads the old state of passwordHidden, which is flipped only after
                // it.
                passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showPasswordView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_et_show));
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showPasswordView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_et_hide));
            }
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            passwordInput.setSelection(passwordInput.length());
            passwordHidden = !passwordHidden;
        } else if (id == R.id.tv_login_verification_code) {
            //发送验证码
            String phone = phoneInput.getText().toString().trim();
            // An empty or badly formatted number shows a toast and sends nothing.
            if (!validatePhone(phone)) {
                return;
            }

            UserVerCodeReq req = new UserVerCodeReq();
            req.setPhone(phone);
            // The request fields come from FieldMapper reading the UserVerCodeReq object; the
            // reply is handled in handleResponse below.
            HttpUtils.post("http://www.backend.example:8080/app/app/login/sendCodeToPhone.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((String) response);
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    // Network failures show the exception text as a toast; no retry is made.
                    ToastUtils.show(e.toString());
                }

                public void handleResponse(String response) {
                    if (TextUtils.isEmpty(response)) {
                        ToastUtils.show("数据返回错误");
                        return;
                    }
                    UserVerCodeResp resp = GsonUtils.fromJson(response, UserVerCodeResp.class);
                    if (resp == null) {
                        ToastUtils.show("数据返回错误");
                        return;
                    }

                    // Unless allSameNonEmpty accepts the status against the literal, the server
                    // message is shown, or a generic error when that message is empty.
                    if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                        ToastUtils.show(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                        return;
                    }

                    ToastUtils.show("发送成功");
                    // The countdown is started on the send button only after a successful send, so
                    // a failed request leaves it ready to be pressed again.
                    CountdownHelper.startCountdown(sendCodeView);
                }
            });
        } else if (id == R.id.tv_login_dologin) {
            //提交
            String phone = phoneInput.getText().toString().trim();
            // The checks run in order phone, code, password, and the first failure stops with its
            // own toast, so at most one message appears per tap.
            if (!validatePhone(phone)) {
                return;
            }

            String code = codeInput.getText().toString().trim();
            if (!validateCode(code)) {
                return;
            }

            // The password is trimmed like the other fields, so leading and trailing spaces never
            // reach the server and do not count toward its length.
            String password = passwordInput.getText().toString().trim();
            if (!validatePassword(password)) {
                return;
            }

            ForgetPwdReq req = new ForgetPwdReq();
            req.setPhone(phone);
            req.setCode(code);
            req.setNew_pwd(password);
            HttpUtils.post("http://www.backend.example:8080/app/app/login/forgetBsPwd.do", FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((String) response);
                }

                @Override
                public void onFailure(Call call, Exception e) {
                    ToastUtils.show(e.toString());
                }

                public void handleResponse(String response) {
                    if (TextUtils.isEmpty(response)) {
                        ToastUtils.show("数据返回错误");
                        return;
                    }
                    ForgetPwdResp resp = GsonUtils.fromJson(response, ForgetPwdResp.class);
                    // A reply with no data object is treated as an error even though data is not
                    // read afterwards.
                    if (resp == null || resp.getData() == null) {
                        ToastUtils.show("数据返回错误");
                        return;
                    }

                    if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                        String tip = StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage();
                        ToastUtils.show(tip);
                        return;
                    }
                    ToastUtils.show("修改成功");

                    Intent data = new Intent();
                    // phone is the value captured when the tap happened, not a fresh read of the
                    // field, so editing the field during the request has no effect on the result.
                    data.putExtra("phone", phone);
                    // The caller gets RESULT_OK with the phone extra only on success; on every
                    // failure the screen stays open and no result is set.
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
    }

    /**
     * Needs at least 6 characters after trimming and checks nothing else; for example "  abc12 "
     * trims to "abc12", 5 characters, and is rejected.
     */
    private boolean validatePassword(String password) {
        boolean valid = true;
        if (TextUtils.isEmpty(password)) {
            valid = false;
            ToastUtils.show("请输入密码");
        }

        // The valid guard stops this length check from running on an empty string and keeps it
        // from showing a second toast.
        if (valid && password.length() < 6) {
            valid = false;
            ToastUtils.show("请输入正确格式的密码");
        }
        return valid;
    }

    /**
     * Accepts only digit strings of length 6 or more: "12345" fails on length, "12a456" fails on
     * digits, and "123456" or "1234567" pass.
     */
    private boolean validateCode(String code) {
        boolean valid = true;

        if (TextUtils.isEmpty(code)) {
            valid = false;
            ToastUtils.show("请输入验证码");
        }

        if (valid && (code.length() < 6 || !TextUtils.isDigitsOnly(code))) {
            valid = false;
            ToastUtils.show("请输入正确格式的验证码");
        }
        return valid;
    }

    private boolean validatePhone(String phone) {
        boolean valid = true;

        if (TextUtils.isEmpty(phone)) {
            valid = false;
            ToastUtils.show("请输入手机号");
        }

        // The format check is left to PhoneUtils.isValidPhone, called here with false as its
        // second argument; it runs only when the field is not empty.
        if (valid && !PhoneUtils.isValidPhone(phone, false)) {
            valid = false;
            ToastUtils.show("请输入正确格式的手机号");
        }

        return valid;
    }
}
