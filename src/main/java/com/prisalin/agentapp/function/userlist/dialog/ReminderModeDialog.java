/*
 * Popup that offers three reminder modes, coded "0", "1" and "2", for the setting key in
 * settingType, and sends the chosen one to the server. setSettingType binds the option clicks and
 * highlights the mode cached in the user record, so it has effect only once the view exists. A
 * click posts the code through MineNetManager with settingTask as callback. That callback closes
 * the popup and, on a non-null reply, writes the value into the cached user so the next highlight
 * shows it.
 */
package com.prisalin.agentapp.function.userlist.dialog;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.popup.BasePopup;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

public class ReminderModeDialog extends BasePopup implements View.OnClickListener {
    private Activity activity;
    private View rootView;
    private TextView autoUploadText;
    private TextView autoUnuploadText;
    private TextView openRemindText;
    /**
     * Setting key sent with each request; "firstReminderMode" selects the first-reminder field of
     * the cached user, and any other value selects the door-reminder field.
     */
    private String settingType;

    public void setSettingType(String settingType) {
        this.settingType = settingType;
        bindViews();
    }

    public ReminderModeDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public View createView() {
        rootView = ToastUtils.inflate(R.layout.pop_remind_upload);
        return rootView;
    }

    @Override
    public View getAnimationView() {
        return rootView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation createAnimation() {
        return buildAnimation(500, 0, 300);
    }

    @Override
    public View getDismissView() {
        return rootView.findViewById(R.id.click_to_dismiss);
    }

    /**
     * Does nothing until createView has set rootView; if setSettingType runs before that, no
     * listeners are attached and the option colours stay as the layout defines them.
     */
    private void bindViews() {
        if (null != rootView) {
            autoUploadText = (TextView) rootView.findViewById(R.id.tv_auto_upload);
            autoUnuploadText = (TextView) rootView.findViewById(R.id.tv_auto_unupload);
            openRemindText = (TextView) rootView.findViewById(R.id.tv_open_remind);
            autoUploadText.setOnClickListener(this);
            autoUnuploadText.setOnClickListener(this);
            openRemindText.setOnClickListener(this);
            rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
            refreshOptionColors();
        }
    }

    private void refreshOptionColors() {
        UserInfo user = UserPrefs.getUser();
        String mode = user.firstReminderMode;
        // Example: settingType "firstReminderMode" keeps firstReminderMode, while null, empty or
        // any other key falls back to doorReminderMode.
        mode = StringUtils.equals("firstReminderMode", settingType) ? mode : user.doorReminderMode;
        // A null mode becomes "" because switching on a null String throws; "" and any code
        // outside 0–2 match no case and leave all three colours unchanged. For mode "1" only the
        // auto-unupload option turns blue.
        switch (null == mode ? "" : mode) {
            case "0":
                autoUploadText.setTextColor(ContextCompat.getColor(activity, R.color.bg_blue_2057f1));
                autoUnuploadText.setTextColor(ContextCompat.getColor(activity, R.color.text_black_2));
                openRemindText.setTextColor(ContextCompat.getColor(activity, R.color.text_black_2));
                break;
            case "1":
                autoUploadText.setTextColor(ContextCompat.getColor(activity, R.color.text_black_2));
                autoUnuploadText.setTextColor(ContextCompat.getColor(activity, R.color.bg_blue_2057f1));
                openRemindText.setTextColor(ContextCompat.getColor(activity, R.color.text_black_2));
                break;
            case "2":
                autoUploadText.setTextColor(ContextCompat.getColor(activity, R.color.text_black_2));
                autoUnuploadText.setTextColor(ContextCompat.getColor(activity, R.color.text_black_2));
                openRemindText.setTextColor(ContextCompat.getColor(activity, R.color.bg_blue_2057f1));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Without a setting key no request can be built, so every click, an option included, just
        // closes the popup.
        if (StringUtils.isEmpty(settingType)) {
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_auto_upload:
                // These codes are the ones refreshOptionColors highlights; the popup stays open
                // until settingTask reports back.
                MineNetManager.setModifySetting(settingTask, settingType, "0");
                break;
            case R.id.tv_auto_unupload:
                MineNetManager.setModifySetting(settingTask, settingType, "1");
                break;
            case R.id.tv_open_remind:
                MineNetManager.setModifySetting(settingTask, settingType, "2");
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * One callback serves all three option requests; both branches cast the beans to the
     * modify-setting types, so this task is only suited to MineNetManager.setModifySetting.
     */
    private HttpTask settingTask = new HttpTask(activity) {
        @Override
        public void onFalseMsg(Object requestBean, Object responseBean) {
            handleModifyFailure((ModifySettingReq) requestBean, (ModifySettingRes) responseBean);
        }

        @Override
        public void onTrueMsg(Object requestBean, Object responseBean) {
            handleModifyResult((ModifySettingReq) requestBean, (ModifySettingRes) responseBean);
        }

        public void handleModifyResult(ModifySettingReq modifySettingReq, ModifySettingRes responseBean) {
            ReminderModeDialog.this.dismiss();
            if (null == responseBean || null == responseBean.getBody()) {
                ToastUtils.showToast("接口异常");
            } else {
                // The stored value comes from the request that was sent, not from the reply, and
                // it is saved before isResult is read; only the toast differs between a true and a
                // false result.
                String modelType = modifySettingReq.getData().getModelType();
                String modelValue = modifySettingReq.getData().getModelValue();
                UserInfo userInfo = UserPrefs.getUser();
                // Same key test as refreshOptionColors, so the field written here is the one the
                // next highlight reads.
                if (StringUtils.equals("firstReminderMode", modelType)) {
                    userInfo.firstReminderMode = modelValue;
                } else {
                    userInfo.doorReminderMode = modelValue;
                }
                UserPrefs.getInstance().saveUser(userInfo);
                ToastUtils.showToast(responseBean.getBody().isResult() ? "更新成功" : "更新失败");
            }
        }

        public void handleModifyFailure(ModifySettingReq requestBean, ModifySettingRes responseBean) {
            // Runs HttpTask's own failure handling before showing the server message and closing
            // the popup.
            super.onFalseMsg(requestBean, responseBean);
            ToastUtils.showToast(responseBean.getMsg());
            ReminderModeDialog.this.dismiss();
        }
    };
}
