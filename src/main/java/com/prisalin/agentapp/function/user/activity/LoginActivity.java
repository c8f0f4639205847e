/*
 * Signs a user in with phone and password, then routes by the returned account and audit data.
 * login validates the fields, disables the button and sends the request through UserNetManager.
 * loginTask copies the reply into a UserInfo, saves it, and initializes encryption on an io
 * thread. Back on the main thread it either shows a dialog for missing bindings or routes by audit
 * state to the home, waiting or failure screens. The login button's enabled state is shared by the
 * text watcher, the reply handlers and the dialog. The phone field is pre-filled on resume from an
 * intent extra or the last saved user.
 */
package com.prisalin.agentapp.function.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.star.merchant.common.helper.CryptoHelper;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.PackageUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.WindowInputUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.main.activity.AdvertiseWebViewActivity;
import com.prisalin.agentapp.function.main.activity.HomeActivity;
import com.prisalin.agentapp.function.user.bean.AgentTypeEnum;
import com.prisalin.agentapp.function.user.net.LoginReq;
import com.prisalin.agentapp.function.user.net.LoginRes;
import com.prisalin.agentapp.function.user.net.manager.UserNetManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEditText;
    private EditText passwordEditText;
    private TextView registerView;
    private Button loginButton;
    private TextView otherAccountView;
    private TextView agreementView;
    /**
     * Phone passed in as "extra_user_mobile". When empty, autoFillPhone falls back to the saved
     * user list.
     */
    private String mobileExtra;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * One watcher shared by both fields, so a change in either re-evaluates the button from both
     * fields' current text rather than from s.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Neither value is trimmed here, so whitespace-only text enables the button;
            // validateLogin then rejects an empty phone.
            if (passwordEditText.getText().toString().length() > 0 && phoneEditText.getText().toString().length() > 0) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (("").equals(s.toString())) {
                loginButton.setEnabled(false);
            }
        }
    };

    /**
     * Incomplete-binding dialog; kept in a field so onStop can dismiss it.
     */
    private ConfirmDialog dialog;

    // 登录请求
    private HttpTask loginTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object req, Object res) {
            handleLoginResponse((LoginReq) req, (LoginRes) res);
        }

        // The false-result and error paths keep the base HttpTask handling through super, then
        // re-enable the button that login disabled.
        @Override
        public void onFalseMsg(Object req, Object res) {
            handleLoginFalse((LoginReq) req, (LoginRes) res);
        }

        @Override
        public void onErrorMsg(Object req) {
            handleLoginError((LoginReq) req);
        }

        // Each of the three early returns (no body, false result, no data) re-enables the login
        // button, since login left it disabled while the request ran.
        public void handleLoginResponse(LoginReq request, LoginRes response) {
            LoginRes.Response result = response.getBody();
            if (result == null) {
                loginButton.setEnabled(true);
                ToastUtils.showToast("暂无数据");
                return;
            }
            if (!result.isResult()) {
                loginButton.setEnabled(true);
                String msg = result.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "接口异常" : msg);
                return;
            }
            final LoginRes.Response.DataBean dataBean = result.getData();
            if (dataBean == null) {
                loginButton.setEnabled(true);
                ToastUtils.showToast("暂无数据");
                return;
            }

            // 组装用户信息
            final UserInfo userInfo = new UserInfo();
            // Token, public key and openid come from the response envelope; every other server
            // field comes from the data bean.
            userInfo.token = result.getToken();
            userInfo.publicKey = result.getPublicKey();
            userInfo.openid = result.getOpenid();
            userInfo.userId = dataBean.getUserId();
            userInfo.phone = dataBean.getPhone();
            userInfo.username = dataBean.getUsername();
            userInfo.headIcon = dataBean.getHeadIcon();
            userInfo.agentId = dataBean.getAgentId();
            userInfo.agentName = dataBean.getAgentName();
            userInfo.address = dataBean.getAddress();
            userInfo.branchId = dataBean.getBranchId();
            userInfo.branchName = dataBean.getBranchName();
            userInfo.businessTime = dataBean.getBusinessTime();
            userInfo.photo = dataBean.getPhoto();
            userInfo.alipayAccount = dataBean.getAlipayAccount();
            userInfo.accountName = dataBean.getAccountName();
            userInfo.accType = dataBean.getAccType();
            userInfo.staffCode = dataBean.getStaffCode();
            userInfo.pickMode = dataBean.getPickMode();
            userInfo.smsMode = dataBean.getSmsMode();
            userInfo.batchInput = dataBean.getBatchInput();
            userInfo.smsTempMode = dataBean.getSmsTempMode();
            userInfo.assignId = dataBean.getAssignId();
            userInfo.assignName = dataBean.getAssignName();
            // The three scan modes are not taken from the server. They are read from local shared
            // preferences with default "1", so values stored on the device carry over into the new
            // UserInfo.
            userInfo.scanMode = UserPrefs.getSharedPrefsHelper().getString("scanMode", "1");
            userInfo.batchScanMode = UserPrefs.getSharedPrefsHelper().getString("batchScanMode", "1");
            userInfo.signScanMode = UserPrefs.getSharedPrefsHelper().getString("signScanMode", "1");
            userInfo.movePackMode = dataBean.getMovePackMode();
            userInfo.pickTimeStart = dataBean.getPickTimeStart();
            userInfo.pickTimeEnd = dataBean.getPickTimeEnd();
            userInfo.pickTime = dataBean.getPickTime();
            userInfo.bindStore = dataBean.getBindStore();
            userInfo.bindUser = dataBean.getBindUser();
            userInfo.doorReminderMode = dataBean.getDoorReminderMode();
            userInfo.firstReminderMode = dataBean.getFirstReminderMode();
            userInfo.doorReminderSetting = dataBean.getDoorReminderSetting();
            userInfo.firstReminderSetting = dataBean.getFirstReminderSetting();
            userInfo.contactPhone = dataBean.getContactPhone();
            // The server's agent type becomes bindType, which later selects both the binding
            // checks and the dialog text.
            userInfo.bindType = dataBean.getAgentType();
            userInfo.bindBranch = dataBean.getBindBranch();
            userInfo.state = dataBean.getState();
            userInfo.cityName = dataBean.getCityName();
            userInfo.countyName=  dataBean.getCountyName();
            userInfo.provinceName=dataBean.getProvinceName();
            userInfo.cityId=dataBean.getCityId();
            userInfo.countyId=dataBean.getCountyId();
            userInfo.provinceId=dataBean.getProvinceId();


            // Only when the other-account toggle is selected is the type set, to "acc_hy";
            // otherwise it keeps its initial value.
            if (otherAccountView.isSelected())
                userInfo.type = "acc_hy";

            // 保存用户信息
            UserPrefs.getInstance().saveUser(userInfo);
            // 初始化加解密
            LoginActivity.this.showLoading("正在登录中...");
            // Encryption setup runs on an io thread, and its Boolean is consumed on the main
            // thread, where the loading indicator is hidden before any UI change. saveUser has
            // already run at this point, so the user is stored even if initialization returns
            // false.
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                    boolean go = CryptoHelper.getInstance().initEncryption();
                    e.onNext(go);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Exception {
                            LoginActivity.this.hideLoading();
                            // A false result re-enables the button and skips addUser and all
                            // navigation.
                            if (!result) {
                                loginButton.setEnabled(true);
                                ToastUtils.showToast("初始化加解密失败");
                                return;
                            }

                            // addUser runs only after encryption initialized, unlike saveUser
                            // before the async step.
                            UserPrefs.getInstance().addUser(userInfo);  //保存用户信息
                            // A binding counts as missing when type 1 lacks a store or user, or
                            // type 2 or 3 lacks a branch or store. Example: bindType 2, bindBranch
                            // 0, bindStore 5 matches the third test and opens the dialog. Types
                            // outside 1 to 3 never match and go straight to the audit check.
                            if ((userInfo.bindType == 1 && userInfo.bindStore == 0)
                                    || (userInfo.bindType == 1 && userInfo.bindUser == 0)
                                    || (userInfo.bindType == 2 && userInfo.bindBranch == 0)
                                    || (userInfo.bindType == 2 && userInfo.bindStore == 0)
                                    || (userInfo.bindType == 3 && userInfo.bindBranch == 0)
                                    || (userInfo.bindType == 3 && userInfo.bindStore == 0)) {
                                // Kept disabled while the dialog is up; both dialog buttons
                                // re-enable it.
                                loginButton.setEnabled(false);
                                showIncompleteDialog(userInfo.bindType, userInfo.bindBranch, userInfo.bindStore,userInfo.userId,userInfo.agentId);
                            } else {
                                loginButton.setEnabled(true);

                                // 审核通过则进入首页
                                if (StringUtils.allSameNonEmpty("aduit_pass", dataBean.getAuditState())) {
                                    UserPrefs.getSharedPrefsHelper().putBoolean("public_auto_login", true);
                                    UserPrefs.getSharedPrefsHelper().putString("public_flavor", "");
                                    navigateToHome();
                                } else if (StringUtils.isEmpty(dataBean.getAuditState())) {
                                    ToastUtils.showToast("注册审核状态获取失败,请稍后再试");
                                } else if (StringUtils.allSameNonEmpty("aduit_close", dataBean.getAuditState())) {
                                    ToastUtils.showToast("您的门店代寄代收服务已关闭,请重新注册");
                                } else if (StringUtils.allSameNonEmpty("aduit_waitting", dataBean.getAuditState())) {
                                    navigateToWaiting();
                                } else if (StringUtils.allSameNonEmpty("aduit_fail", dataBean.getAuditState())) {
                                    // The server memo is passed on as the failure reason shown by
                                    // the register-failure screen.
                                    String msg = dataBean.getMemo();
                                    UserNavigator.openRegisterFailure(LoginActivity.this,msg);
                                } else if (StringUtils.allSameNonEmpty("aduit_suspend", dataBean.getAuditState())) {
                                    ToastUtils.showToast("该账号已被管理员暂停使用，有问题请咨询管理员");
                                }
                            }
                        }
                    });
        }

        public void handleLoginFalse(LoginReq request, LoginRes response) {
            super.onFalseMsg(request, response);
            loginButton.setEnabled(true);
        }

        public void handleLoginError(LoginReq request) {
            super.onErrorMsg(request);
            loginButton.setEnabled(true);
        }
    };

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_login);
        // Read once when the layout is built; autoFillPhone uses it on every resume.
        mobileExtra = getIntent().getStringExtra("extra_user_mobile");
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
    }

    @Override
    protected void initViews() {
        super.initViews();
        phoneEditText = (EditText) findViewById(R.id.et_phone);     // 输入手机框
        passwordEditText = (EditText) findViewById(R.id.et_password);        // 输入密码框
        registerView = (TextView) findViewById(R.id.tv_register);         // 去注册
        TextView forgetPwd = (TextView) findViewById(R.id.tv_toReset);      // 忘记密码
        loginButton = (Button) findViewById(R.id.btn_go);               // 登录按钮
        TextView versionView = (TextView) findViewById(R.id.tv_version);
        otherAccountView = (TextView) findViewById(R.id.tv_other_account); // 其它账号
        agreementView = (TextView) findViewById(R.id.tv_agreement);//服务条款

        registerView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPwd.setOnClickListener(this);
        otherAccountView.setOnClickListener(this);
        // Starts disabled; inputWatcher enables it once both fields have text.
        loginButton.setEnabled(false);

        // Link ranges are found by searching the agreement text. The terms link runs from
        // "《快递服务条款》" up to the first "和", and the privacy link from "《隐私政策》" to the end. The
        // resource must contain these markers in that order, or indexOf yields -1 or a reversed
        // range and setSpan rejects it.
        String strTemp = context.getResources().getString(R.string.agreements_text);
        SpannableString spanStrTemp = new SpannableString(strTemp);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.yellow_agreement));
        // Each link pairs a ClickableSpan for the tap with a ForegroundColorSpan covering the same
        // range for its color.
        spanStrTemp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字的颜色和样式，这里去掉下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // Both links open the same web view activity with isLogin set; only the title and
                // url extras differ.
                Intent intent = new Intent(LoginActivity.this, AdvertiseWebViewActivity.class);
                intent.putExtra("isLogin", true);
                intent.putExtra("title", "快递服务条款");
                intent.putExtra("url", "http://agreements.example/opserver/pages/agreements_files/server_agreement.html");
                startActivity(intent);
            }
        }, strTemp.indexOf("《快递服务条款》"), strTemp.indexOf("和"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStrTemp.setSpan(colorSpan, strTemp.indexOf("《快递服务条款》"), strTemp.indexOf("和"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(context.getResources().getColor(R.color.yellow_agreement));
        spanStrTemp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置文字的颜色和样式，这里去掉下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, AdvertiseWebViewActivity.class);
                intent.putExtra("isLogin", true);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "http://agreements.example/opserver/pages/agreements_files/yinsi_agreement.html");
                startActivity(intent);
            }
        }, strTemp.indexOf("《隐私政策》"), spanStrTemp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanStrTemp.setSpan(colorSpan1, strTemp.indexOf("《隐私政策》"), spanStrTemp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        /*
         * 设置Link的点击事件必须加上下面这个属性否则不会响应点击事件
         */
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(spanStrTemp);

        // The label prefix is chosen by comparing these host-name strings with allSameNonEmpty;
        // every branch appends the version name from PackageUtils.
        if (StringUtils.allSameNonEmpty("API_RELEASE_HOST", "API_DEV_HOST"))
            versionView.setText("开发版：V" + PackageUtils.getVersionName());
        else if (StringUtils.allSameNonEmpty("API_RELEASE_HOST", "API_TEST_HOST"))
            versionView.setText("测试版：V" + PackageUtils.getVersionName());
        else if (StringUtils.allSameNonEmpty("API_RELEASE_HOST", "API_RELEASE_HOST"))
            versionView.setText("版本号：V" + PackageUtils.getVersionName());
        else
            versionView.setText("版本号：V" + PackageUtils.getVersionName());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //监听手机号和密码
        passwordEditText.addTextChangedListener(inputWatcher);
        phoneEditText.addTextChangedListener(inputWatcher);

        // Runs after the watchers are attached, so the filled phone passes through inputWatcher;
        // with the password still empty the button stays disabled.
        autoFillPhone();
    }

    private void autoFillPhone() {
        // An explicit extra wins. Otherwise the last entry of the saved user list is used, and an
        // empty list leaves the field as is. Example: users [A, B] fills in B's phone.
        if (StringUtils.isEmpty(mobileExtra)) {
            List<UserInfo> users = UserPrefs.getInstance().getUserList();
            if (!ListUtils.isEmpty(users))
                setPhone(users.get(users.size() - 1).phone);
        } else {
            setPhone(mobileExtra);
        }
    }

    public void setPhone(String phone) {
        // Null or empty values are ignored, so existing text is not cleared.
        if (!StringUtils.isEmpty(phone))
            phoneEditText.setText(phone);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go:       // 登录
                login();
                break;
            case R.id.tv_register: //注册
                navigateToRegister();
                break;
            case R.id.tv_toReset:       // 找回密码
                navigateToFindPwd();
                break;
            case R.id.tv_other_account: // 其它账号
                // Flips the selected state. login sends it as the other-account flag, and a
                // successful reply then tags the user with type "acc_hy".
                otherAccountView.setSelected(otherAccountView.isSelected() ? false : true);
                break;
        }
    }


    public void navigateToFindPwd() {
        startActivity(new Intent(this, FindPwdActivity.class));
    }

    public void navigateToRegister() {
        startActivity(new Intent(this, RegisterAccountActivity.class));
    }

    public void navigateToWaiting() {
        startActivity(new Intent(this, WaitingActivity.class));
    }

    public void login() {
        WindowInputUtils.hideKeyboardFromWindow(getWindow());
        if (!validateLogin())
            return;

        // Disabled before sending so further taps cannot start a second request; the reply
        // handlers in loginTask re-enable it or hand control to the dialog.
        loginButton.setEnabled(false);
        AgentTypeEnum.getValueByType("");
        // The phone is trimmed, but the password is sent exactly as typed.
        UserNetManager.loginRequest(loginTask, phoneEditText.getText().toString().trim(), passwordEditText.getText().toString(), otherAccountView.isSelected());
    }

    private void navigateToHome() {
        startActivity(new Intent(this, HomeActivity.class));
        // finish removes the login screen, so back from home does not return here.
        finish();
    }

    // 显示登录未完善弹窗
    private void showIncompleteDialog(final int bindType, final int bindBranch, final int bindStore, final String registerId,String agentId) {
        // Type 1 reports a missing store when bindStore is 0, otherwise a missing identity. Types
        // 2 and 3 report a missing branch first, otherwise a missing store. Example: bindType 3,
        // bindBranch 7, bindStore 0 gives the store message.
        String msg = "";
        if (bindType == 1)
            msg = bindStore == 0 ? getResources().getString(R.string.un_perfect_store) : getResources().getString(R.string.un_perfect_identity);
        else
            msg = bindBranch == 0 ? getResources().getString(R.string.un_perfect_branch) : getResources().getString(R.string.un_perfect_store);

        // Neither back nor an outside tap can cancel the dialog, so one of its two buttons must be
        // pressed, and each of them re-enables login.
        dialog = new ConfirmDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginButton.setEnabled(true);
                dialog.dismiss();
                // Types 2 and 3 go to RegisterDotActivity when their branch is 0. Type 1, which
                // never needs a branch, goes to RegisterOtherStoreActivity.
                if (bindType != 1 && bindBranch == 0) {
                    Intent intent = new Intent(LoginActivity.this, RegisterDotActivity.class);
                    intent.putExtra("register_from", "login");
                    intent.putExtra("register_user_id", registerId);
                    intent.putExtra("register_agent_type",bindType);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(LoginActivity.this, RegisterOtherStoreActivity.class);
                    intent.putExtra("register_from", "login");
                    intent.putExtra("register_user_id", registerId);
                    intent.putExtra("register_agent_type",bindType);
                    startActivity(intent);
                }
            }
        });

        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loginButton.setEnabled(true);
            }
        });

        dialog.show();
    }

    // 校验登录
    private boolean validateLogin() {
        // The phone is trimmed before its checks, but the password is only rejected when exactly
        // empty, so a spaces-only password passes.
        String phone = phoneEditText.getText().toString().trim();
        String password = passwordEditText.getText().toString();
        if ("".equals(phone)) {
            ToastUtils.showToast("请输入手机号");
            return false;
        }
        if (!PhoneUtils.isPhoneNumber(phone, false)) {
            ToastUtils.showToast("请输入正确的手机号");
            return false;
        }
        if ("".equals(password)) {
            ToastUtils.showToast("请输入密码");
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Double-press exit: a press more than 2000 ms after the last toast shows it again and
        // restarts the window, while a press within 2000 ms finishes and exits the process.
        // Example: presses at 0 s and 1.5 s exit; presses at 0 s and 3 s only show the toast
        // again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                ToastUtils.showToast("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is closed when the activity stops; a new one is built on the next incomplete
        // login.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notifies the Umeng analytics agent through onKillProcess whenever this activity is
        // destroyed.
        MobclickAgent.onKillProcess(context);
    }
}
