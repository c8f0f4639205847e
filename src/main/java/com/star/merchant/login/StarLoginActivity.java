/*
 * Runs the merchant login screen in two modes, SMS verification code or account password. Both
 * modes share one phone field and one secondary field, and every mode switch resets that field's
 * input type, length limit, hint and masking. While wiring the views, the screen also starts the
 * GPS check and the location permission request, so any coordinates received later go into the
 * login request. A successful HTTP login saves the returned user info to UserPrefs, then logs into
 * NIM with the account and token read back from there, and only then opens the home screen. Until
 * the stored agreement flag is true, onResume and the agreement popup's dismiss listener keep
 * reopening a consent dialog that cannot be cancelled.
 */
package com.star.merchant.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.association.DemoCache;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.star.merchant.common.app.StarMerchantAPP;
import com.star.merchant.common.helper.LocationHelper;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.view.ConfirmDialog;
import com.star.merchant.common.util2.GsonUtils;
import com.star.merchant.common.util2.PermissionUtils;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.http.HttpCallback;
import com.star.merchant.http.HttpUtils;
import com.star.merchant.login.net.StarUserInfo;
import com.star.merchant.login.net.UserLoginReq;
import com.star.merchant.login.net.UserLoginResp;
import com.star.merchant.login.net.UserVerCodeReq;
import com.star.merchant.login.net.UserVerCodeResp;
import com.star.merchant.utils.ActivityJumpUtil;
import com.star.merchant.utils.CountdownHelper;
import com.star.merchant.utils.FieldMapper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.prisalin.agentapp.R;

import okhttp3.Call;

/**
 * 登录页面
 */

public class StarLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * View references are assigned in findViews. The listeners and mode logic below assume
     * findViews has already run.
     */
    private ImageView leftIcon;
    private EditText phoneEdit;
    private TextView verificationCodeView;
    private ImageView clearPhoneIcon;
    private EditText pwEdit;
    private ImageView clearPwIcon;
    private ImageView pwShowIcon;
    private TextView forgetPwView;
    private TextView loginButton;
    private TextView registerView;
    private TextView accountLoginView;
    private TextView agreementView;
    private TextView privacyView;
    private TextView loginTypeView;
    private TextView accountLogin2View;
    private TextView footerView;

    /**
     * 登录模式；true: 验证码登录 ； false：账号密码登录
     */

    private boolean codeLoginMode = true;

    /**
     * 密码是否隐藏
     */

    private boolean pwHidden = true;

    /**
     * 定位
     */

    private double latitude;
    /**
     * Both coordinates stay at 0.0 until the location callback fires. doLogin sends whatever
     * values are current, so a login before a fix sends "0.0" for both.
     */
    private double longitude;
    private String city;
    private String cityCode;
    private String province;
    /**
     * Created on first use and then reused. Its content view is inflated again on every show.
     */
    private PopupWindow agreementPopup;

    @Override
    protected void setupTopBar() {
        super.setupTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        // updateLoginMode also sets the title, so whichever of the two runs later decides the text
        // shown.
        setTitleText("验证码登录");
    }

    @Override
    protected void setupLayout() {
        super.setupLayout();
        setContentView(R.layout.activity_star_login);
    }

    @Override
    protected void findViews() {
        super.findViews();
        phoneEdit = (EditText) findViewById(R.id.et_login_phone);
        verificationCodeView = (TextView) findViewById(R.id.tv_login_verification_code);
        clearPhoneIcon = (ImageView) findViewById(R.id.iv_login_close_phone);
        pwEdit = (EditText) findViewById(R.id.et_login_pw);
        clearPwIcon = (ImageView) findViewById(R.id.iv_login_close_pw);
        pwShowIcon = (ImageView) findViewById(R.id.iv_login_pw_show);
        forgetPwView = (TextView) findViewById(R.id.tv_login_forget_pw);
        loginButton = (TextView) findViewById(R.id.tv_login_dologin);
        registerView = (TextView) findViewById(R.id.tv_login_register);
        accountLoginView = (TextView) findViewById(R.id.tv_account_login);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        privacyView = (TextView) findViewById(R.id.tv_agreement2);
        loginTypeView = (TextView) findViewById(R.id.tv_login_type);
        accountLogin2View = (TextView) findViewById(R.id.tv_account_login2);
        footerView = (TextView) findViewById(R.id.tv_login_footer);

        // With the top-bar back icon hidden, the system back key is the only way off this screen,
        // and onBackPressed simply finishes.
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftIcon.setVisibility(View.GONE);
        accountLoginView.setOnClickListener(this);
        clearPwIcon.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);
        pwShowIcon.setOnClickListener(this);
        verificationCodeView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerView.setOnClickListener(this);
        forgetPwView.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        // Runs last because setupListeners and updateLoginMode use the view fields assigned above.
        setupListeners();
    }

    private void setupListeners() {
        // Location work starts before the mode is applied, so a fix may already be in the fields
        // by the time the user taps login.
        initHelpers();
        updateLoginMode();
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible exactly while the phone field has text.
                if (s.length() > 0) {
                    clearPhoneIcon.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pwEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearPwIcon.setVisibility(View.VISIBLE);
                    // In code mode the show/hide icon stays hidden even when text exists, because
                    // codes are always shown in plain text.
                    if (codeLoginMode) {
                        pwShowIcon.setVisibility(View.GONE);
                    } else {
                        pwShowIcon.setVisibility(View.VISIBLE);
                    }
                } else { /* 无密码 */
                    // When the field becomes empty, whether from typing, the clear icon, a mode
                    // switch or a returned result, the icon and the pwHidden state reset to
                    // hidden. The transformation is chosen by the current mode: plain in code
                    // mode, masked in password mode.
                    pwShowIcon.setImageDrawable(ContextCompat.getDrawable(StarLoginActivity.this, R.drawable.star_et_hide));
                    clearPwIcon.setVisibility(View.GONE);
                    pwShowIcon.setVisibility(View.GONE);
                    pwHidden = true;
                    pwEdit.setTransformationMethod(codeLoginMode ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Switches the shared secondary field between modes. Code mode uses numeric input, plain
     * display and a maximum of 6 characters. Password mode uses text input, masked display and a
     * maximum of 18. Combined with checkPasswordInput's minimum of 6, a code must be exactly 6
     * digits and a password 6 to 18 characters long.
     */
    private void updateLoginMode() {
        if (codeLoginMode) { /* 验证码登录模式 */
            setTitleText("快捷登录");
            loginTypeView.setText("欢迎来到企服星球");
            accountLoginView.setText("账号密码登录");
            verificationCodeView.setVisibility(View.VISIBLE);
            pwShowIcon.setVisibility(View.GONE);
            // The transformation is set after the input type, so the plain display chosen here is
            // the one that applies.
            pwEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            pwEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwEdit.setHint("请输入验证码");
            pwHidden = false;
            // setFilters replaces the whole filter array, so switching modes swaps the length
            // limit instead of adding a second one.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(6);
            pwEdit.setFilters(filters);
        } else { /* 账号密码登录模式 */
            setTitleText("账号密码登录");
            loginTypeView.setText("账号密码登录");
            accountLoginView.setText("手机快捷登录");
            verificationCodeView.setVisibility(View.GONE);
            pwHidden = true;
            pwEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            pwEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(18);
            pwEdit.setHint("请输入密码");
            pwEdit.setFilters(filters);
        }
    }

    @Override
    public void onClick(View v) {

        // One listener handles every registered view and dispatches by id.
        switch (v.getId()) {
            case R.id.iv_login_close_phone: /* 清除手机号 */
                phoneEdit.setText("");
                break;
            case R.id.iv_login_close_pw: /* 清除密码/验证码 */
                pwEdit.setText("");
                break;
            case R.id.iv_login_pw_show: /* 显示隐藏密码 */
                // Toggling does nothing in code mode, where the icon is normally hidden anyway.
                if (codeLoginMode) {
                    return;
                }
                if (pwHidden) { // 当前隐藏 --> 显示
                    pwEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwShowIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_et_show));
                } else { // 当前显示 --> 隐藏
                    pwEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwShowIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_et_hide));
                }
                // Puts the cursor back at the end of the text after the display method changes.
                pwEdit.setSelection(pwEdit.length());
                // The flag is flipped after the branch, so it always describes the display state
                // that was just applied.
                pwHidden = !pwHidden;
                break;
            case R.id.tv_account_login: /* 切换登录模式 */
                // The mode is flipped before the fields are cleared. Clearing pwEdit fires its
                // watcher, and the watcher needs the new mode to choose the right masking, before
                // updateLoginMode reconfigures the field.
                codeLoginMode = !codeLoginMode;
                phoneEdit.setText("");
                pwEdit.setText("");
                updateLoginMode();
                break;
            case R.id.tv_login_verification_code: /* 获取短信验证码 */
                // 获取验证码
                String p1 = phoneEdit.getText().toString().trim();
                // checkPhone shows its own toast, so returning silently here is enough.
                if (!checkPhone(p1)) {
                    return;
                }
                // Every path through both callbacks calls hideLoading, so the spinner never stays
                // up after a reply or a failure.
                showLoading("获取中");
                UserVerCodeReq req = new UserVerCodeReq();
                req.setPhone(p1);
                // The request object goes through FieldMapper.getFieldValues to build the post
                // parameters. Only the phone number is set.
                HttpUtils.post("http://www.merchant.example:8080/app/app/login/sendCodeToPhone.do", FieldMapper.getFieldValues(req),
                        new HttpCallback.StringCallback() {
                            @Override
                            public void onFailure(Call call, Exception e) {
                                hideLoading();
                                ToastUtils.showToast(e.toString());
                            }

                            @Override
                            public void onResponse(String response) {
                                hideLoading();
                                // An empty body or one Gson cannot parse both end with the same
                                // generic error toast.
                                if (TextUtils.isEmpty(response)) {
                                    ToastUtils.showToast("数据返回错误");
                                    return;
                                }
                                UserVerCodeResp resp = GsonUtils.fromJson(response, UserVerCodeResp.class);
                                if (null == resp) {
                                    ToastUtils.showToast("数据返回错误");
                                    return;
                                }
                                // Only a status equal to the literal "10001" counts as success.
                                // Any other status shows the server's message, or the generic text
                                // if that message is empty.
                                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage())
                                            ? "数据返回错误" : resp.getMessage());
                                    return;
                                }
                                ToastUtils.showToast("发送成功");
                                // Focus moves to the code field, and the code button is handed to
                                // CountdownHelper only after a successful send.
                                pwEdit.requestFocus();
                                // 开始验证码倒计时
                                CountdownHelper.startCountdown(verificationCodeView);
                            }
                        });
                break;
            case R.id.tv_login_dologin: /* 登录点击事件 */
                doLogin();
                break;
            case R.id.tv_login_register: /* 注册新用户 */
                // Request code 300 (register) and 200 (forgot password) are the two codes
                // onActivityResult uses to refill the phone number.
                startActivityForResult(new Intent(this, StarRegisterActivity.class), 300);
                break;
            case R.id.tv_login_forget_pw: /* 忘记密码 */
                startActivityForResult(new Intent(this, StarForgetPwdActivity.class), 200);
                break;
            case R.id.tv_agreement: /* 协议 */
                showAgreementPopup("服务协议");
                break;
            case R.id.tv_agreement2: /* 隐私政策 */
                showAgreementPopup("隐私政策");
                break;
            default:
                break;
        }
    }

    /**
     * Validates the phone, then the secondary field by mode, then posts to one of two login
     * endpoints. Code mode sends the code plus the invitation code held by the application object;
     * password mode sends only pwd. Coordinates are sent as String.valueOf of the doubles, for
     * example 31.23 becomes "31.23".
     */
    private void doLogin() {
        String p1 = phoneEdit.getText().toString().trim();
        if (!checkPhone(p1)) {
            return;
        }
        // Trimming means spaces at either end of a password are never sent.
        String p2 = pwEdit.getText().toString().trim();
        if (!checkPasswordInput(p2)) {
            return;
        }
        showLoading("登录中...");
        UserLoginReq req = new UserLoginReq();
        req.setPhone(p1);
        req.setLat(String.valueOf(latitude));
        req.setLng(String.valueOf(longitude));
        String url;
        if (codeLoginMode) {
            url = "http://www.merchant.example:8080/app/app/login/businessLoginByCode.do";
            req.setCode(p2);
            req.setInvitationCode(((StarMerchantAPP) getApplication()).getInvitationCode());
        } else {
            url = "http://www.merchant.example:8080/app/app/login/businessLogin.do";
            req.setPwd(p2);
        }
        HttpUtils.post(url, FieldMapper.getFieldValues(req), new HttpCallback.StringCallback() {
            @Override
            public void onFailure(Call call, Exception e) {
                ToastUtils.showToast(e.toString());
                hideLoading();
            }

            @Override
            public void onResponse(String response) {
                hideLoading();
                if (TextUtils.isEmpty(response)) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                UserLoginResp resp = GsonUtils.fromJson(response, UserLoginResp.class);
                // resp is checked for null before getData is called. A reply with no data object
                // is treated as a format error even before its status is checked.
                StarUserInfo userInfo = resp == null ? null : resp.getData();
                if (null == resp || null == userInfo) {
                    ToastUtils.showToast("数据返回错误");
                    return;
                }
                if (!StringUtils.allSameNonEmpty("10001", resp.getStatus())) {
                    ToastUtils.showToast(StringUtils.isEmpty(resp.getMessage()) ? "数据返回错误" : resp.getMessage());
                    return;
                }
                ToastUtils.showToast("登录成功");
                // The save must come before loginIm, because loginIm reads accid and im_token back
                // from UserPrefs rather than from userInfo.
                UserPrefs.getInstance().saveStarUserInfo(userInfo);
                loginIm();
            }
        });
    }

    /*
     * 初始化定位权限和定位帮助类
     */

    private LocationHelper locationHelper;

    private void initHelpers() {
        // Starts the GPS-enabled check. If the user comes back from the GPS settings screen,
        // onActivityResult handles REQUEST_CODE_GPS and continues from there.
        PermissionUtils.checkGpsEnabled(this);
        locationHelper = new LocationHelper(this);
        // permissionHelper must be assigned before requestLocationPermission, which uses it
        // straight away.
        permissionHelper = new RxPermissions(this);
        requestLocationPermission();
    }

    /**
     * 请求定位权限的帮助类
     */

    private RxPermissions permissionHelper;

    /**
     * 执行请求定位权限操作，并返回是否已经获取权限的结果
     */

    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        // The result arrives asynchronously in onLocationPermissionResult. The returned
        // subscription is not kept, which is why the CheckResult lint warning is suppressed.
        permissionHelper.request(Manifest.permission.ACCESS_COARSE_LOCATION)
        .subscribe(this::onLocationPermissionResult);
    }

    private void onLocationPermissionResult(Boolean granted) {
        // Only a granted result starts a location request. On denial the coordinates stay at 0.0
        // for every later login.
        if (granted) {
            // 已经获取权限
            locationHelper.requestLocation(locationListener);
            Log.d(TAG, Manifest.permission.ACCESS_COARSE_LOCATION + " is granted.");
        } else {
            // 未获取权限
            ToastUtils.showToast("App未能获取相关权限，部分功能可能不能正常使用.");
        }
    }

    /**
     * 定位监听
     */

    private LocationHelper.LocationCallback locationListener = new LocationHelper.LocationCallback() {

        // Overwrites the coordinate and region fields. doLogin reads the coordinates at the moment
        // the login is tapped.
        @Override
        public void onLocationReceived(AMapLocation aMapLocation) {
            // 定位成功的返回监听
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            city = aMapLocation.getCity();
            cityCode = aMapLocation.getCityCode();
            province = aMapLocation.getProvince();
        }

        // A failure leaves the previous values in place, which are 0.0 if no fix ever arrived.
        @Override
        public void onError() {
            // 定位失败的提示
            ToastUtils.showToast("定位失败, 请重试");
        }
    };

    /**
     * Logs into NIM with the stored accid and im_token. On success it saves the lower-cased accid
     * in DemoCache, opens the home screen and finishes this activity. On failure or exception it
     * only shows a toast, so the user stays here even though the HTTP login info is already saved.
     */
    private void loginIm() {

        NimUIKit.login(new LoginInfo(UserPrefs.getStarUserInfo().getAccid(), UserPrefs.getStarUserInfo().getIm_token()), new RequestCallback() {
            @Override
            public void onSuccess(Object o) {
                LoginInfo info = (LoginInfo) o;
                LogUtil.i(TAG, "login success");
                DemoCache.setAccount(UserPrefs.getStarUserInfo().getAccid().toLowerCase());
                ActivityJumpUtil.jumpToHomeActivity(StarLoginActivity.this);
                finish();
            }

            @Override
            public void onFailed(int i) {
                ToastUtils.showToast("IM登录失败--->" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                ToastUtils.showToast("IM登录异常--->" + throwable.toString());
            }
        });
    }

    /**
     * Back always closes this activity and never goes to any earlier screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The GPS request code is checked first, whatever the resultCode. If GPS is still off the
     * prompt is shown again; otherwise the location permission is requested. The other results are
     * handled only when they come back with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PermissionUtils.REQUEST_CODE_GPS) {
            // 检查权限
            if (!PermissionUtils.isGpsEnabled(this)) {
                PermissionUtils.checkGpsEnabled(this);
            } else {
                requestLocationPermission();
            }
        } else if (resultCode == RESULT_OK) {
            if (requestCode == 300 || requestCode == 200) {
                // A returned phone number fills the phone field. Clearing pwEdit fires its
                // watcher, which resets the icons and masking.
                String phone = data.getStringExtra("phone");
                if (!StringUtils.isEmpty(phone)) {
                    phoneEdit.setText(phone);
                    pwEdit.setText("");
                }
            }
        }
    }

    /**
     * Shows the consent dialog. It cannot be cancelled, so only its buttons or links close it.
     * "同意" stores the agreement flag as true. "暂不使用" stores false and finishes the activity.
     * Either link closes the dialog and opens the matching agreement popup.
     */
    private void showAgreementDialog() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        View view = ToastUtils.inflate(R.layout.dialog_association);
        TextView contentView= view.findViewById(R.id.tv_content);

        SpannableString sp1 = new SpannableString("《服务协议》");
        // The span covers the whole label. The click closes the dialog first; when the popup is
        // later dismissed, its listener reopens the dialog if the flag is still false.
        sp1.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                dialog.dismiss();
                showAgreementPopup("服务协议");
            }

            /*为了显示效果，实现重写文字颜色方法*/
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The colour is set after super, so it replaces the default link colour while
                // keeping the rest of the default drawing.
                ds.setColor(Color.parseColor("#3D7EFF"));
            }
        }, 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString sp2 = new SpannableString("《隐私政策》");
        sp2.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                dialog.dismiss();
                showAgreementPopup("隐私政策");
            }

            /*为了显示效果，实现重写文字颜色方法*/
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#3D7EFF"));
            }
        }, 0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.append("请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于：为了向你提供即时通讯、内容分享等服务，我们需贾收集你的设备信息、操作日志等个人信息。你可以在“设置中查看、变更、删除个人信息并管理你的授权。" +
                " 你可阅读");
        contentView.append(sp1);
        contentView.append("和");
        contentView.append(sp2);
        contentView.append("了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.setPositiveButton("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPrefs.getSharedPrefsHelper().putBoolean("is_agree_association", true);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // Together with setCancelable(false), neither the back key nor a tap outside can close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setNegativeButton("暂不使用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the activity to close, so the preference write and the
                // dismiss below still run.
                finish();
                UserPrefs.getSharedPrefsHelper().putBoolean("is_agree_association", false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Holds the WebView of the popup currently on screen. The dismiss listener destroys it and
     * sets this field to null.
     */
    private WebView agreementWebView;
    /*
     * 展示协议信息
     */

    private void showAgreementPopup(String title) {
        // A new content view and WebView are inflated every time, so a WebView destroyed by an
        // earlier dismiss is never reused.
        if (agreementPopup == null) {
            agreementPopup = new PopupWindow();
        }
        agreementPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        agreementPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        View popupView = View.inflate(this, R.layout.pop_user_agreement, null);
        TextView titleView = (TextView) popupView.findViewById(R.id.tv_title);
        titleView.setText(title);
        ImageView closeIcon = (ImageView) popupView.findViewById(R.id.iv_close);
        agreementWebView = (WebView) popupView.findViewById(R.id.webview_agreement);
        agreementPopup.setContentView(popupView);
        // A full-screen popup with a translucent dark background over the activity.
        // setOutsideTouchable lets touches outside the content dismiss it.
        agreementPopup.setBackgroundDrawable(new ColorDrawable(0xB0000000));
        agreementPopup.setOutsideTouchable(true);
        agreementPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // The content view is already set and the popup shown before the page starts loading into
        // the new WebView.
        loadAgreementWebView(agreementWebView);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreementPopup.dismiss();
            }
        });

        // The dismiss listener is replaced on every call. Until the user agrees, it keeps the
        // dialog-then-popup-then-dialog loop going by reopening the consent dialog.
        agreementPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The null check stops a second dismiss from touching a WebView that has already
                // been destroyed.
                if (agreementWebView != null) {
                    agreementWebView.removeAllViews();
                    agreementWebView.destroy();
                    agreementWebView = null;
                }
                if (!UserPrefs.getSharedPrefsHelper().getBoolean("is_agree_association", false)) {
                    showAgreementDialog();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The check runs every time the screen returns to the foreground, not only at first
        // launch.
        if (!UserPrefs.getSharedPrefsHelper().getBoolean("is_agree_association", false)) {
            showAgreementDialog();
        }
    }

    /*
     * 加载协议内容
     */

    private void loadAgreementWebView(WebView agreementWebView) {
        // Both titles load the same address; only the popup heading differs.
        WebSettings webSettings = agreementWebView.getSettings();
        //设置webview支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //设置滚动条样式
        agreementWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        //加载该链接
        agreementWebView.loadUrl("http://www.merchant.example:8080/upload/file/xieyi.txt");
        // The parameter shadows the field, so these callbacks always use the WebView passed in.
        // Loading the URL here and returning true keeps followed links inside this view.
        agreementWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //这样写使得用户点击链接还是会在H5内跳转
                agreementWebView.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * 判断密码/验证码输入是否合法
     *
     * @param pw 输入字符串
     * @return true: 合法 ； false: 不合法
     */
    private boolean checkPasswordInput(String pw) {
        // Code mode needs a non-empty value of at least 6 digits only. With the length filter of
        // 6, "12345" and "12a456" are rejected and "123456" passes.
        if (codeLoginMode) { /* 验证码登录 */
            if (TextUtils.isEmpty(pw)) {
                ToastUtils.showToast("请输入验证码");
                return false;
            }
            if (pw.length() < 6 || !TextUtils.isDigitsOnly(pw)) {
                ToastUtils.showToast("请输入正确格式的验证码");
                return false;
            }
        } else { /* 账号密码登录 */
            if (TextUtils.isEmpty(pw)) {
                ToastUtils.showToast("请输入密码");
                return false;
            }
            // Password mode checks only the minimum length; the length filter already caps the
            // input at 18 characters.
            if (pw.length() < 6) {
                ToastUtils.showToast("请输入正确格式的密码");
                return false;
            }
        }

        return true;
    }

    /**
     * 判断手机号是否合法
     *
     * @param phone 手机号
     * @return true: 合法 ； false: 不合法
     */
    private boolean checkPhone(String phone) {
        // The empty case is checked separately so it can show a different message from a badly
        // formatted number.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号");
            return false;
        }
        // The final format check is left entirely to PhoneUtils.isValidPhone.
        if (!PhoneUtils.isValidPhone(phone, false)) {
            ToastUtils.showToast("请输入正确格式的手机号");
            return false;
        }

        return true;
    }

}
