/*
 * Registers a new merchant account from a phone-number and password form. initViews looks up the
 * inputs and icons, sends every click to onClick, and installs text watchers that show the clear
 * and reveal icons only while a field has text. The submit branch of onClick checks the phone and
 * then the password, posts both with the application's invitation code, and on an accepted reply
 * returns the phone to the caller with RESULT_OK before finishing. The pwHidden flag is shared by
 * the reveal toggle and the password watcher, and both keep it in step with the field's input
 * type.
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

import com.star.merchant.common.app.StarMerchantAPP;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.login.net.UserRegisterReq;
import com.star.merchant.login.net.UserRegisterResp;
import com.star.merchant.utils.FieldMapper;
import com.prisalin.agentapp.R;

import java.util.Map;

import okhttp3.Call;

/**
 * The BaseActivity hooks set the layout, the title bar and the views in turn, and all click
 * handling goes through this activity's single onClick.
 */
public class StarRegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneInput;
    private ImageView phoneClearIcon;

    private EditText pwInput;
    private ImageView pwClearIcon;
    private ImageView pwShowIcon;

    private TextView loginButton;

    /**
     * True while the password is masked. onClick flips it after each toggle, and the password
     * watcher forces it back to true when the field empties, so the next toggle always starts by
     * revealing.
     */
    private boolean pwHidden = true;


    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_star_register);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopBarTitle("注册");
    }

    @Override
    protected void initViews() {
        super.initViews();

        phoneInput = findViewById(R.id.et_login_phone);
        phoneClearIcon = findViewById(R.id.iv_login_close_phone);

        pwInput = findViewById(R.id.et_login_pw);
        pwClearIcon = findViewById(R.id.iv_login_close_pw);
        pwShowIcon = findViewById(R.id.iv_login_pw_show);

        loginButton = findViewById(R.id.tv_login_dologin);

        // One listener serves all four views, and onClick tells them apart by view id.
        pwClearIcon.setOnClickListener(this);
        phoneClearIcon.setOnClickListener(this);
        pwShowIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // This has to run after the findViewById calls above, because the watchers and the
        // visibility reset use pwInput and the icons.
        bindInputWatchers();
    }

    private void bindInputWatchers() {

        // Starts the field masked, so pwHidden and the input type agree before the first toggle.
        resetPasswordVisibility();

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon appears only when there is something to clear: typing one
                // character shows it, and deleting back to zero hides it.
                if (s.length() > 0) {
                    phoneClearIcon.setVisibility(View.VISIBLE);
                } else {
                    phoneClearIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        pwInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    pwClearIcon.setVisibility(View.VISIBLE);
                    pwShowIcon.setVisibility(View.VISIBLE);
                } else {
                    // 密码清空后，恢复隐藏状态
                    pwShowIcon.setImageDrawable(ContextCompat.getDrawable(StarRegisterActivity.this, R.drawable.star_et_hide));

                    // Both icons hide together and the field is masked again, so a password that
                    // was revealed and then fully deleted is not shown when typing resumes.
                    pwClearIcon.setVisibility(View.GONE);
                    pwShowIcon.setVisibility(View.GONE);

                    pwHidden = true;
                    pwInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 密码默认隐藏
    private void resetPasswordVisibility() {
        pwHidden = true;
        pwInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * Dispatches on the clicked view id, and any other id falls to default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_close_phone:
                // 清除手机号码
                phoneInput.setText("");
                break;
            // Setting empty text fires the password watcher, which hides both icons and masks the
            // field again.
            case R.id.iv_login_close_pw:
                // 清除密码
                pwInput.setText("");
                break;
            // The input type is chosen from the flag before the flag is flipped: while pwHidden is
            // true the text is shown with the show icon, and pwHidden then becomes false.
            case R.id.iv_login_pw_show:
                // 显示、隐藏密码
                if (pwHidden) {
                    pwInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwShowIcon.setImageDrawable(ContextCompat.getDrawable(StarRegisterActivity.this,R.drawable.star_et_show));
                } else {
                    pwInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwShowIcon.setImageDrawable(ContextCompat.getDrawable(StarRegisterActivity.this,R.drawable.star_et_hide));
                }

                // 设置光标移动到末尾
                pwInput.setSelection(pwInput.length());

                // Toggle password visibility flag
                pwHidden = !pwHidden;
                break;
            case R.id.tv_login_dologin:
                // The phone is checked before the password, so when both are invalid only the
                // phone message appears. Both values are trimmed, so " 12345 " counts as 5
                // characters and is rejected.
                String phone = phoneInput.getText().toString().trim();
                if (!validatePhone(phone)) {
                    return;
                }

                String pw = pwInput.getText().toString().trim();
                if (!validatePassword(pw)) {
                    return;
                }

                // Loading is shown only after validation passes, and every path of the callback
                // below hides it again.
                showLoading("正在注册");

                UserRegisterReq registerModel = new UserRegisterReq();
                registerModel.setPhone(phone);
                registerModel.setPwd(pw);

                // FieldMapper turns the request object's fields into form parameters, and the
                // invitation code is then added to the same map.
                Map<String, String> params = FieldMapper.getFieldValues(registerModel);
                // 邀请码
                params.put("invitationCode", ((StarMerchantAPP) getApplication()).getInvitationCode());
                // The callback runs when the request completes. It captures phone from this branch
                // so it can hand it back to the caller.
                HttpUtils.post("http://api.merchant.example:8080/app/app/login/businessReg.do", params, new HttpCallback.StringCallback() {

                    @Override
                    public void onResponse(Object response) {
                        // The cast to String matches the StringCallback type.
                        handleResponse((String) response);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        hideLoading();
                        ToastUtils.show(e.toString());
                    }

                    public void handleResponse(String resp) {
                        hideLoading();
                        // An empty body, JSON that fails to parse, or a reply without data all
                        // give the same generic error toast.
                        if (TextUtils.isEmpty(resp)) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        UserRegisterResp registerResp = GsonUtils.fromJson(resp, UserRegisterResp.class);
                        if (registerResp == null || registerResp.getData() == null) {
                            ToastUtils.show("数据返回错误");
                            return;
                        }

                        // Any status that allSameNonEmpty does not accept against "10001" shows
                        // the server's message, or the generic error when that message is empty.
                        if (!StringUtils.allSameNonEmpty("10001", registerResp.getStatus())) {
                            ToastUtils.show(StringUtils.isEmpty(registerResp.getMessage()) ? "数据返回错误" : registerResp.getMessage());
                            return;
                        }

                        // 注册成功
                        ToastUtils.show("注册成功");
                        // The caller receives the registered phone under the extra key "phone"
                        // together with RESULT_OK.
                        Intent intent = new Intent();
                        intent.putExtra("phone", phone);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

                break;
            default:
                break;
        }
    }

    // 校验密码
    private boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show("请输入密码");
            return false;
        }

        if (password.length() < 6) {
            ToastUtils.show("请输入正确格式的密码");
            return false;
        }

        return true;
    }

    // 校验手机号码
    private boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请输入手机号");
            return false;
        }

        if (!PhoneUtils.isValidPhone(phone, false)) {
            ToastUtils.show("请输入正确格式的手机号");
            return false;
        }

        return true;
    }
}
