/*
 * Shows a popup with three reminder-mode choices for one user setting, highlights the choice
 * stored in the cached UserInfo, and sends the tapped choice to the server. setData must run after
 * onCreatePopupView has inflated the view, because bindEvent only finds and wires the views when
 * popupView is non-null. mType picks the setting: "firstReminderMode" targets firstReminderMode
 * and any other text targets doorReminderMode. When a response arrives, the popup closes, the
 * cached user is updated from the request's own type and value, and a toast reports the outcome.
 */
package com.prisalin.agentapp.function.userlist.pop;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.bean.UserInfo;
import com.star.merchant.common.manager.SPManager;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.popwindow.BasePopupWindow;
import com.star.merchant.common.utils.StringUtils;
import com.star.merchant.common.utils.UIUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

public class PopRemindUpload extends BasePopupWindow implements View.OnClickListener {

    private Activity mActivity;
    private View popupView;
    private TextView tv_auto_upload,tv_auto_unupload,tv_open_remind;

    /**
     * Sent as the modelType of the request; when it is empty, every click only dismisses the popup
     * and no request is sent.
     */
    private String mType;

    public PopRemindUpload(Activity context) {
        super(context);
        this.mActivity = context;
    }

    /**
     * 设置
     */
    public void setData(String type) {
        // The type is stored before binding because showSelectedTag reads it to choose which
        // cached mode to highlight; calling setData again re-binds the listeners and refreshes the
        // colours.
        mType = type;
        bindEvent();
    }

    @Override
    public View onCreatePopupView() {
        popupView = UIUtils.inflate(R.layout.pop_remind_upload);

        return popupView;
    }

    @Override
    public View initAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    @Override
    protected Animation initShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    /**
     * 绑定事件
     */
    private void bindEvent() {
        // If setData runs before the view is inflated, nothing is bound and the TextView fields
        // stay null.
        if (popupView != null) {
            tv_auto_upload = (TextView) popupView.findViewById(R.id.tv_auto_upload);
            tv_auto_unupload = (TextView) popupView.findViewById(R.id.tv_auto_unupload);
            tv_open_remind = (TextView) popupView.findViewById(R.id.tv_open_remind);

            tv_auto_upload.setOnClickListener(this);
            tv_auto_unupload.setOnClickListener(this);
            tv_open_remind.setOnClickListener(this);
            popupView.findViewById(R.id.tv_cancel).setOnClickListener(this);

            showSelectedTag();
        }
    }

    //展示选中值
    private void showSelectedTag() {
        // Java's switch on a String throws NullPointerException when the value is null, so both
        // cached mode fields are expected to hold a value.
        UserInfo userInfo = SPManager.getUser();
        String firstReminderMode = userInfo.firstReminderMode;
        String doorReminderMode = userInfo.doorReminderMode;

        // Stays -1 when the mode is not "0", "1" or "2", and then no colour is changed, leaving
        // the layout's defaults.
        int selectIndex = -1;
        if (StringUtils.equals("firstReminderMode",mType)){
            switch (firstReminderMode) {
                case "0"://入柜自动上传
                    selectIndex = 0;
                    break;
                case "1"://入柜不自动上传
                    selectIndex = 1;
                    break;
                case "2"://入柜提醒
                    selectIndex = 2;
                    break;
            }
        }else {
            switch (doorReminderMode) {
                case "0"://入柜自动上传
                    selectIndex = 0;
                    break;
                case "1"://入柜不自动上传
                    selectIndex = 1;
                    break;
                case "2"://入柜提醒
                    selectIndex = 2;
                    break;
            }
        }

        // Example: mType "doorReminderMode" with cached doorReminderMode "1" gives selectIndex 1,
        // so only the "not auto upload" option turns blue.
        switch (selectIndex){
            case 0:
                tv_auto_upload.setTextColor(ContextCompat.getColor(mActivity, R.color.bg_blue_2057f1));
                tv_auto_unupload.setTextColor(ContextCompat.getColor(mActivity, R.color.text_black_2));
                tv_open_remind.setTextColor(ContextCompat.getColor(mActivity, R.color.text_black_2));
                break;
            case 1:
                tv_auto_upload.setTextColor(ContextCompat.getColor(mActivity, R.color.text_black_2));
                tv_auto_unupload.setTextColor(ContextCompat.getColor(mActivity, R.color.bg_blue_2057f1));
                tv_open_remind.setTextColor(ContextCompat.getColor(mActivity, R.color.text_black_2));
                break;
            case 2:
                tv_auto_upload.setTextColor(ContextCompat.getColor(mActivity, R.color.text_black_2));
                tv_auto_unupload.setTextColor(ContextCompat.getColor(mActivity, R.color.text_black_2));
                tv_open_remind.setTextColor(ContextCompat.getColor(mActivity, R.color.bg_blue_2057f1));
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // A missing type would give the request no setting to change, so the popup just closes.
        if (StringUtils.isEmpty(mType)){
            dismiss();
            return;
        }

        // The values sent match the indexes used in showSelectedTag: auto upload is "0", no auto
        // upload is "1", reminder is "2". The popup stays open until a callback closes it.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_auto_upload://自动上传
                MineNetManager.setModifySetting(mModifySettingTask,mType,"0");
                break;
            case R.id.tv_open_remind://入柜提醒
                MineNetManager.setModifySetting(mModifySettingTask,mType,"2");
                break;
            case R.id.tv_auto_unupload://不自动上传
                MineNetManager.setModifySetting(mModifySettingTask,mType,"1");
                break;
        }
    }


    /**
     * One task object is shared by all three options; its callbacks close the popup and keep the
     * local cache in step.
     */
    private HttpTask mModifySettingTask = new HttpTask<ModifySettingReq, ModifySettingRes>(mActivity) {

        @Override
        public void onTrueMsg(ModifySettingReq request, ModifySettingRes response) {
            // The popup closes first, so it also closes when the response is empty.
            PopRemindUpload.this.dismiss();

            if (response == null || response.getBody() == null) {
                UIUtils.showToastSafe("接口异常");
                return;
            }

            //同步本地缓存
            String modelType = request.getData().getModelType();
            String modelValue = request.getData().getModelValue();
            UserInfo userInfo = SPManager.getUser();
            // This uses the same rule as showSelectedTag: any type other than "firstReminderMode"
            // updates doorReminderMode.
            if (StringUtils.equals("firstReminderMode",modelType)){
                userInfo.firstReminderMode = modelValue;
            }else {
                userInfo.doorReminderMode = modelValue;
            }
            SPManager.getInstance().saveUser(userInfo);

            // The body's result flag decides whether the toast says the update succeeded or
            // failed.
            UIUtils.showToastSafe(response.getBody().isResult()?"更新成功":"更新失败");

        }

        @Override
        public void onFalseMsg(ModifySettingReq request, ModifySettingRes response) {
            // The server's message is shown as the toast before the popup closes.
            super.onFalseMsg(request, response);
            UIUtils.showToastSafe(response.getMsg());
            PopRemindUpload.this.dismiss();
        }
    };
}
