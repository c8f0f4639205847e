/*
 * Registration form for the store's details. The user types in name, address, contact and times,
 * and picks the area on a separate screen whose result fills province, city and county. Pressing
 * submit runs validateInput and, only if it passes, submit sends everything through
 * UserNetManager.registerBranch3 with registerTask as the callback. A successful reply opens
 * WaitingActivity and closes this form, while a failure shows a toast and keeps the form as it is.
 */
package com.prisalin.agentapp.function.user.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.address.activity.ChooseAreaAddressActivity;
import com.prisalin.agentapp.function.user.net.RegisterBranch3ReqReq;
import com.prisalin.agentapp.function.user.net.RegisterBranch3Res;
import com.prisalin.agentapp.function.user.net.manager.UserNetManager;

/**
 * 注册第三步：门店信息（门店名称、省市区、详细地址、联系人、营业和取件时间）。
 * 由网点注册页或登录页（门店未完善）进入，extra：register_from、register_user_id、register_agent_type；
 * 提交成功后进入审核等待页
 */
public class RegisterOtherStoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the area picker. onActivityResult only applies returned data when the code
     * matches this value.
     */
    private static final int REQUEST_AREA = 1;

    /**
     * Taken from the register_user_id extra and sent unchanged. It is null if the extra is
     * missing.
     */
    private String userId;
    private EditText storeNameEdit;
    private TextView areaText;
    private EditText addressEdit;
    private EditText contactNameEdit;
    private EditText contactPhoneEdit;
    private EditText businessStartEdit;
    private EditText businessEndEdit;
    private EditText pickStartEdit;
    private EditText pickEndEdit;

    /**
     * These start as empty strings rather than null, so validation and the joined area text work
     * before any area is picked. An empty province is what marks "no area chosen".
     */
    private String province = "";
    private String city = "";
    private String county = "";

    /**
     * Callback bound to this activity that handles the registration reply. A missing body and a
     * false result each end in a toast, and only a true result moves on.
     */
    private HttpTask registerTask = new HttpTask<RegisterBranch3ReqReq, RegisterBranch3Res>(this) {
        @Override
        public void onTrueMsg(RegisterBranch3ReqReq req, RegisterBranch3Res res) {
            RegisterBranch3Res.Response response = res.getBody();
            if (response == null) {
                ToastUtils.show("暂无数据");
                return;
            }
            if (!response.isResult()) {
                String message = response.getMessage();
                // Falls back to a generic text when the server sends no message, so the user
                // always sees some reason.
                ToastUtils.show(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }
            startActivity(new Intent(RegisterOtherStoreActivity.this, WaitingActivity.class));
            // Finishing here removes the form from the back stack, so pressing back on the waiting
            // screen does not return to it.
            finish();
        }
    };

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_register_other_store);
        // Only register_user_id is read here; the register_from and register_agent_type extras are
        // not used by this screen.
        userId = getIntent().getStringExtra("register_user_id");
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.tab_register));
    }

    @Override
    protected void initView() {
        super.initView();
        storeNameEdit = findViewById(R.id.et_store_name);
        areaText = findViewById(R.id.tv_store_area);
        addressEdit = findViewById(R.id.et_store_address);
        contactNameEdit = findViewById(R.id.et_contact_name);
        contactPhoneEdit = findViewById(R.id.et_contact_phone);
        businessStartEdit = findViewById(R.id.et_business_start);
        businessEndEdit = findViewById(R.id.et_business_end);
        pickStartEdit = findViewById(R.id.et_pick_start);
        pickEndEdit = findViewById(R.id.et_pick_end);
        Button submit = findViewById(R.id.btn_submit_store);

        // Only the area label and the submit button react to taps. The text fields are read
        // directly when the form is submitted.
        areaText.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_store_area:
                // The pick happens on another screen, and its outcome arrives in onActivityResult
                // under REQUEST_AREA.
                startActivityForResult(new Intent(this, ChooseAreaAddressActivity.class), REQUEST_AREA);
                break;
            case R.id.btn_submit_store:
                if (validateInput()) {
                    submit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not examined. Any returned Intent updates the area, and a cancel that
        // returns no Intent leaves the previous choice in place.
        super.onActivityResult(requestCode, resultCode, data);
        // 选择地区页选好后带回省、市、区名称
        if (requestCode == REQUEST_AREA && data != null) {
            // nullToEmpty keeps the three fields non-null, so a missing name becomes "" instead of
            // "null" in the label.
            province = StringUtils.nullToEmpty(data.getStringExtra("extra_province_name"));
            city = StringUtils.nullToEmpty(data.getStringExtra("extra_city_name"));
            county = StringUtils.nullToEmpty(data.getStringExtra("extra_county_name"));
            // The label joins the names with no separator. For example, province A, city B and
            // county C show as "ABC".
            areaText.setText(province + city + county);
        }
    }

    private void submit() {
        // Every value goes through text(), so it is trimmed. The order must match
        // registerBranch3's parameter list, which takes the contact phone before the contact name.
        UserNetManager.registerBranch3(registerTask, userId, text(storeNameEdit), province, city, county,
                text(addressEdit), text(contactPhoneEdit), text(contactNameEdit),
                text(businessStartEdit), text(businessEndEdit), text(pickStartEdit), text(pickEndEdit));
    }

    /*********************************数据验证***********************************/
    private boolean validateInput() {
        // Checks run in screen order, and the first failing field shows its hint and stops the
        // rest. For the area, only province is tested, so a result with a province but an empty
        // city or county still passes.
        if (StringUtils.isEmpty(text(storeNameEdit))) {
            ToastUtils.show(getResources().getString(R.string.hint_store_name));
            return false;
        }
        if (StringUtils.isEmpty(province)) {
            ToastUtils.show(getResources().getString(R.string.hint_store_area));
            return false;
        }
        if (StringUtils.isEmpty(text(addressEdit))) {
            ToastUtils.show(getResources().getString(R.string.hint_store_address));
            return false;
        }
        if (StringUtils.isEmpty(text(contactNameEdit))) {
            ToastUtils.show(getResources().getString(R.string.hint_contact_name));
            return false;
        }
        // The phone must pass PhoneUtils.isPhoneNumber with its flag set to false. Anything it
        // rejects, including an empty field, shows the phone hint.
        if (!PhoneUtils.isPhoneNumber(text(contactPhoneEdit), false)) {
            ToastUtils.show(getResources().getString(R.string.hint_contact_current_phone));
            return false;
        }
        // Each of the four times must be HH:mm on its own. They are not compared with each other.
        if (!isTime(text(businessStartEdit)) || !isTime(text(businessEndEdit))
                || !isTime(text(pickStartEdit)) || !isTime(text(pickEndEdit))) {
            ToastUtils.show(getResources().getString(R.string.hint_store_time));
            return false;
        }
        return true;
    }

    /** 时间格式 HH:mm，如 08:30 */
    static boolean isTime(String value) {
        // matches() must cover the whole string. So "08:30" and "23:59" pass, while "8:30" fails
        // because the hour needs two digits, "24:00" fails the hour range, and "12:60" fails the
        // minute range. null returns false instead of throwing.
        return value != null && value.matches("([01]\\d|2[0-3]):[0-5]\\d");
    }

    private static String text(EditText edit) {
        // Trimming makes a field of only spaces count as empty, so it fails the isEmpty checks
        // above.
        return edit.getText().toString().trim();
    }
}
