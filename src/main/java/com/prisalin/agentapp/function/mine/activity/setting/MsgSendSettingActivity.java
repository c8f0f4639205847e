/*
 * Lets the user choose between two SMS sending modes, held in the user's smsMode as "0" or "1",
 * and keeps the server, the stored user and the two buttons in agreement. On setup the stored mode
 * decides which button looks selected. A click on the other button sends a smsMode change through
 * MineNetManager, asking first when switching to "1" while waiting records exist. Only after the
 * server confirms does handleSave delete those records for mode "1", restyle the buttons and save
 * the new mode into the stored user.
 */
package com.prisalin.agentapp.function.mine.activity.setting;

import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.view.TipDialog;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.in_warehouse.db.service.WaitForSendService;
import com.prisalin.agentapp.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

/**
 * 短信发送设置Activity
 */
public class MsgSendSettingActivity extends BaseActivity implements View.OnClickListener {

    private Button unifiedButton;
    private Button meanwhileButton;
    /**
     * Read in initView; the select methods write smsMode back and save it.
     */
    private UserInfo userInfo;
    private WaitForSendService waitForSendService;

    private HttpTask saveTask = new HttpTask(MsgSendSettingActivity.this) {

		@Override
		public void onFalseMsg(Object request, Object response) {
			this.handleFailure((ModifySettingReq) request, (ModifySettingRes) response);
		}

		@Override
        public void onTrueMsg(Object request, Object response) {
            this.handleSave((ModifySettingReq) request, (ModifySettingRes) response);
        }

        public void handleSave(ModifySettingReq req, ModifySettingRes res) {

            // A missing body is treated as a failed update.
            if (res.getBody() != null && res.getBody().isResult()) {
                ToastUtils.showToast("设置成功");
                // Records are cleared only after a confirmed switch to "1", so a rejected request
                // keeps them.
                if ("1".equals(req.getData().getModelValue())) {
                    waitForSendService.deleteAllByPhone();
                }
                // The mode applied is the value that was sent in the request.
                applyMode(req.getData().getModelValue());
            } else {
                ToastUtils.showToast("更新失败");
            }
        }
        
        public void handleFailure(ModifySettingReq req,ModifySettingRes res){
        	// The base false handling runs first, then the response's own message is toasted.
        	super.onFalseMsg(req, res);
        	ToastUtils.showToast(res.getMsg());
        }
    };

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_msg_send_setting);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        this.setTopBarLayout(R.layout.common_top_bar);
        this.setTopTitle("短信发送设置");
    }

    @Override
    protected void initView() {
        super.initView();
        meanwhileButton = (Button) this.findViewById(R.id.btn_meanwhile_send_msg);
        unifiedButton = (Button) this.findViewById(R.id.btn_unified_send_msg);
        meanwhileButton.setOnClickListener(this);
        unifiedButton.setOnClickListener(this);

        userInfo = UserPrefs.getUser();
        waitForSendService = new WaitForSendService();
        // Anything other than "0" shows mode "1", and through selectMeanwhileMode also saves "1"
        // into the stored user.
        if (!StringUtils.allSameNonEmpty("0", userInfo.smsMode)) {
            selectMeanwhileMode();
        } else {
            selectUnifiedMode();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_meanwhile_send_msg:
                // A tap on the mode already active sends nothing.
                if (StringUtils.allSameNonEmpty("1", userInfo.smsMode)) {
                    return;
                }
                // With waiting records the dialog decides; with none the change is sent at once.
                if (waitForSendService.getWaitForCount() > 0) {
                    confirmSwitchToMeanwhile();
                } else {
                    MineNetManager.setModifySetting(saveTask, "smsMode", "1");   
                }

                break;
            case R.id.btn_unified_send_msg:
                if (StringUtils.allSameNonEmpty("0", userInfo.smsMode)) {
                    return;
                }
                // Switching to "0" never asks and deletes no records.
                MineNetManager.setModifySetting(saveTask, "smsMode", "0");         
                break;
        }
    }

    private void confirmSwitchToMeanwhile() {
        final TipDialog dialog = new TipDialog(activity);
        dialog.setTitle(getString(R.string.tip));
        dialog.setMessage(getResources().getString(R.string.change_msgsend));
        dialog.setPositiveButton(getString(R.string.bt_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local waiting records are deleted once the server confirms the change.
                MineNetManager.setModifySetting(saveTask, "smsMode", "1");  
                // The dialog closes as soon as the request is sent, not when it completes.
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(getString(R.string.bt_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void applyMode(String mode) {
        // Values other than "0" and "1" leave the buttons as they are.
        switch (mode) {
            case "1":
                selectMeanwhileMode();
                break;
            case "0":
                selectUnifiedMode();
                break;
        }
    }

    private void selectUnifiedMode() {
        meanwhileButton.setBackgroundResource(R.drawable.btn_unselected);
        meanwhileButton.setTextColor(ContextCompat.getColor(MsgSendSettingActivity.this, R.color.text_gray_6));
        unifiedButton.setBackgroundResource(R.drawable.common_button);
        unifiedButton.setTextColor(ContextCompat.getColor(MsgSendSettingActivity.this, R.color.white));
        // Saving here keeps the stored mode in line with the buttons, which onClick relies on to
        // skip repeat taps.
        userInfo.smsMode = "0";
        UserPrefs.getInstance().saveUser(userInfo);
    }

    private void selectMeanwhileMode() {
        meanwhileButton.setBackgroundResource(R.drawable.common_button);
        meanwhileButton.setTextColor(ContextCompat.getColor(MsgSendSettingActivity.this, R.color.white));
        unifiedButton.setBackgroundResource(R.drawable.btn_unselected);
        unifiedButton.setTextColor(ContextCompat.getColor(MsgSendSettingActivity.this, R.color.text_gray_6));
        userInfo.smsMode = "1";
        UserPrefs.getInstance().saveUser(userInfo);
    }
}
