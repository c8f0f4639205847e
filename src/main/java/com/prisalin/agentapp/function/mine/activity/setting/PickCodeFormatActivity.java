/*
 * Lets the user pick one of seven pick-code formats, each sent to the server as a "pickMode"
 * string from "0" to "6". initView binds the radio buttons, loads the stored user into settings
 * and calls initPickMode, which checks the button for the stored pickMode without closing the
 * screen. A click sends a modify-setting request through modifySettingTask unless the chosen code
 * already equals settings.pickMode. On a successful reply, applyPickMode checks the matching
 * button, saves the code into the stored user and finishes the activity.
 */
package com.prisalin.agentapp.function.mine.activity.setting;

import android.view.View;
import android.widget.RadioButton;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

public class PickCodeFormatActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton     numberRadio;
    private RadioButton     orderRadio;
    private RadioButton     phoneRadio;
    private RadioButton     dateRadio;
    private RadioButton     manualRadio;
    private RadioButton     shelvesIncreaseRadio;
    private RadioButton     letterShelvesIncreaseRadio;
    /**
     * Stored user loaded in initView; onClick compares against its pickMode and applyPickMode
     * overwrites and saves it, so it must be assigned before either of them runs.
     */
    private UserInfo settings;
    private String pickCodeModule;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_pickcode_format);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopLayout(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.pick_code_format));

    }

    @Override
    protected void initView() {
        super.initView();
        numberRadio = (RadioButton) findViewById(R.id.rb_into_number);
        orderRadio = (RadioButton) findViewById(R.id.rb_into_order);
        phoneRadio = (RadioButton) findViewById(R.id.rb_into_phone);
        dateRadio = (RadioButton) findViewById(R.id.rb_into_date);
        manualRadio = (RadioButton) findViewById(R.id.rb_into_manual);
        shelvesIncreaseRadio = (RadioButton) findViewById(R.id.rb_shelves_increase);
        letterShelvesIncreaseRadio = (RadioButton) findViewById(R.id.rb_letter_shelves_increase);
        numberRadio.setOnClickListener(this);
        orderRadio.setOnClickListener(this);
        phoneRadio.setOnClickListener(this);
        dateRadio.setOnClickListener(this);
        manualRadio.setOnClickListener(this);
        shelvesIncreaseRadio.setOnClickListener(this);
        letterShelvesIncreaseRadio.setOnClickListener(this);
        // Must be assigned before initPickMode, because applyPickMode writes pickMode into this
        // object and saves it.
        settings = UserPrefs.getUser();
        initPickMode();

    }

    /**
     * Without an intent it returns early, so no button is checked and nothing is saved.
     */
    private void initPickMode() {
        if (getIntent() == null) return;
        pickCodeModule =getIntent().getStringExtra("pick_code_module");
        // Passing false keeps the screen open; the stored value is checked and saved back
        // unchanged.
        applyPickMode(UserPrefs.getUser().pickMode, false);
    }

    /********************** 网络请求 *************************/
    private HttpTask modifySettingTask = new HttpTask(this) {
        @Override
        public void onFalseMsg(Object req, Object res) {
            handleModifyFailure((ModifySettingReq) req, (ModifySettingRes) res);
        }

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleModifyResult((ModifySettingReq) req, (ModifySettingRes) res);
        }

        // A null body only shows a toast. On success the code applied is taken from the request,
        // not the response, so the screen shows what was sent: clicking rb_into_date sends "4",
        // and a successful reply checks dateRadio, stores "4" and closes the screen. A false
        // result leaves the stored value as it was.
        public void handleModifyResult(ModifySettingReq req, ModifySettingRes res) {
            if (res.getBody() == null) {
                ToastUtils.show("接口异常");
                return;
            }
            if (res.getBody().isResult()) {
                ToastUtils.show("设置成功");
                applyPickMode(req.getData().getModelValue(), true);
            } else {
                ToastUtils.show("设置失败");
            }
        }

        // Runs the base failure handling first, then shows the message carried by the response.
        public void handleModifyFailure(ModifySettingReq req, ModifySettingRes res) {
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }
    };

    /********************** 点击事件 *************************/
    @Override
    public void onClick(View v) {
        // Each case returns early when the stored pickMode already equals its code, so clicking
        // the current format sends nothing. The codes do not follow screen order: manual is "2",
        // phone "3" and date "4".
        switch (v.getId()) {
            case R.id.rb_into_number:
                if (StringUtils.allSameNonEmpty("0", settings.pickMode)) {
                    return;
                }
                MineNetManager.setModifySetting(modifySettingTask, "pickMode", "0");
                break;
            case R.id.rb_into_order:
                if (StringUtils.allSameNonEmpty("1", settings.pickMode)) {
                    return;
                }
                MineNetManager.setModifySetting(modifySettingTask, "pickMode", "1");
                break;

            case R.id.rb_into_phone:
                if (StringUtils.allSameNonEmpty("3", settings.pickMode)) {
                    return;
                }
                // The warning toast appears before the request is sent, whatever the reply turns
                // out to be.
                ToastUtils.show("非示例申通的淘系订单无法使用，请谨慎选择!");
                MineNetManager.setModifySetting(modifySettingTask, "pickMode", "3");

                break;

            case R.id.rb_into_date:
                if (StringUtils.allSameNonEmpty("4", settings.pickMode)) {
                    return;
                }
                MineNetManager.setModifySetting(modifySettingTask, "pickMode", "4");
                break;
            case R.id.rb_into_manual:
                if (StringUtils.allSameNonEmpty("2", settings.pickMode)) {
                    return;
                }
                MineNetManager.setModifySetting(modifySettingTask, "pickMode", "2");
                break;

            case R.id.rb_shelves_increase:
                if (StringUtils.allSameNonEmpty("5", settings.pickMode)) {
                    return;
                }
                MineNetManager.setModifySetting(modifySettingTask, "pickMode", "5");
                break;

            case R.id.rb_letter_shelves_increase:
                if (StringUtils.allSameNonEmpty("6", settings.pickMode)) {
                    return;
                }
                MineNetManager.setModifySetting(modifySettingTask, "pickMode", "6");
                break;

        }
    }

    /**
     * Maps a code to its button; a code outside "0" to "6" checks nothing but is still stored.
     * isJump is true only on the success path, where the activity then finishes.
     */
    private void applyPickMode(String pickCode, boolean isJump) {

        switch (pickCode) {
            case "0":
                numberRadio.setChecked(true);
                break;
            case "1":
                orderRadio.setChecked(true);
                break;
            case "2":
                manualRadio.setChecked(true);
                break;
            case "3":
                phoneRadio.setChecked(true);
                break;
            case "4":
                dateRadio.setChecked(true);
                break;
            case "5":
                shelvesIncreaseRadio.setChecked(true);
                break;
            case "6":
                letterShelvesIncreaseRadio.setChecked(true);
                break;
        }
        // Runs for every code, including unmatched ones, so the stored user always ends with the
        // code that was passed in.
        settings.pickMode = pickCode;
        UserPrefs.getInstance().saveUser(settings);
        if (isJump) finish();
    }

}
