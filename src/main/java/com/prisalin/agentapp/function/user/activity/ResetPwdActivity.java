/*
 * Final step of password recovery: takes the phone number from the 'phone' extra, lets the user
 * type a new password twice, and sends it with the phone through resetTask. A watcher on the
 * confirm field switches the ensure button's highlighted look, but the button stays clickable
 * either way. validatePasswords decides whether a request goes out, and a true result returns to
 * LoginActivity.
 */
package com.prisalin.agentapp.function.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.star.merchant.common.util.Validator;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.user.net.FindPwdRes;
import com.prisalin.agentapp.function.user.net.ResetPasswordReq;
import com.prisalin.agentapp.function.user.net.manager.UserNetManager;

public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText newPwdEdit;
    private EditText againPwdEdit;

    private Button ensureButton;

    /**
     * Overwritten from the intent in onCreate; submitReset refuses to send while it is null or
     * empty.
     */
    private String phone = "";

    /**
     * Only success is overridden, so failure messages go to HttpTask's own handling. A body whose
     * result is false shows the server message, or a generic one if empty, and keeps the user on
     * this screen.
     */
    private HttpTask resetTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleSuccess((ResetPasswordReq) req, (FindPwdRes) res);
        }

        public void handleSuccess(ResetPasswordReq req, FindPwdRes res) {
            FindPwdRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            boolean result = response.isResult();
            if (!result) {
                String message = response.getMessage();
                message = StringUtils.isEmpty(message) ? "接口异常" : message;
                ToastUtils.show(message);
                return;
            }
            goToLogin();
        }
    };

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_reset_password);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.tab_reset_password));
    }

    @Override
    protected void initView() {
        super.initView();

        newPwdEdit = (EditText) findViewById(R.id.et_new_pwd);
        againPwdEdit = (EditText) findViewById(R.id.et_again_pwd);

        ensureButton = (Button) findViewById(R.id.btn_ensure);

        ensureButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The highlight follows the confirm field only: any text turns the button brown and
        // selected, and afterTextChanged reverts it to grey and unselected once the field is empty
        // again.
        againPwdEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (againPwdEdit.getText().toString().length() > 0 && againPwdEdit.getText().toString().length() > 0) {
                    ensureButton.setTextColor(getResources().getColor(R.color.text_main_brown));
                    ensureButton.setSelected(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String strValue = s.toString();
                if ("".equals(strValue)) {
                    ensureButton.setTextColor(getResources().getColor(R.color.text_main_gray));
                    ensureButton.setSelected(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ensure:
                submitReset();
                break;
            default:
                break;
        }
    }

    private void submitReset() {
        // Password checks come before the phone check, so a bad password is reported even when the
        // phone is missing.
        if (!validatePasswords(newPwdEdit, againPwdEdit)) {
            return;
        }

        if (StringUtils.isEmpty(phone)) {
            ToastUtils.show("手机号错误,请返回上一级界面重试");
            return;
        }

        // Sends the new password text as typed; trimming is used only when comparing the two
        // entries.
        UserNetManager.ensureResetPwdRequest(resetTask, phone, newPwdEdit.getText().toString());
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP brings an existing LoginActivity in the task to the front and removes the
        // screens above it, including this one; otherwise a new login screen starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 验证两次输入的密码是否一致
     *
     * @param pwdEdit         输入密码
     * @param confirmwdEdit 再次输入密码
     * @return 输入是否合法
     */
    private boolean validatePasswords(EditText pwdEdit, EditText confirmwdEdit) {
        // Checks run in order and move focus to the failing field. The first entry must be
        // non-empty and accepted by Validator.isValidPassword, and the confirm entry must be
        // non-empty and 6 to 16 characters. Both must then match. A null EditText skips its own
        // checks and the comparison.
        if (pwdEdit != null) {
            String password = pwdEdit.getText().toString();
            if (StringUtils.isEmpty(password)) {
                ToastUtils.show("请输入密码");
                pwdEdit.requestFocus();
                return false;
            } else {
                if (!Validator.isValidPassword(password)) {
                    pwdEdit.requestFocus();
                    return false;
                }
            }
        }

        if (confirmwdEdit != null) {
            String password2 = confirmwdEdit.getText().toString();
            if (StringUtils.isEmpty(password2)) {
                ToastUtils.show("再次输入密码不能为空");
                confirmwdEdit.requestFocus();

                return false;
            } else if (confirmwdEdit.getText().length() < 6
                    || confirmwdEdit.getText().length() > 16) {
                ToastUtils.show("请输入6-16位数字加字母的密码");
                confirmwdEdit.requestFocus();
                return false;
            }
        }

        // Both sides are trimmed, so 'abc123' and 'abc123 ' count as matching, while 'abc123' and
        // 'abc1234' pass the length checks but fail here.
        if (pwdEdit != null && confirmwdEdit != null
                && !StringUtils.equals(pwdEdit.getText().toString().trim(),
                confirmwdEdit.getText().toString().trim())) {
            ToastUtils.show("两次输入密码不一致");
            confirmwdEdit.requestFocus();

            return false;
        }

        return true;
    }
}
