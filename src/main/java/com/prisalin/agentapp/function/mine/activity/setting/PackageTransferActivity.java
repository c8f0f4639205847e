/*
 * Lets the user pick one of two package-transfer modes, held in the user's movePackMode as "0" or
 * "1". initView styles the buttons from the stored user. A tap on the inactive button sends the
 * new value through MineNetManager, and only a confirmed save restyles the buttons and writes the
 * value back to the stored user. That stored value is what onClick checks to ignore taps on the
 * mode already active.
 */
package com.prisalin.agentapp.function.mine.activity.setting;

import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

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

/**
 * 包裹移库设置Activity
 */
public class PackageTransferActivity extends BaseActivity implements View.OnClickListener {

	private Button unchangeButton;
	private Button changeButton;
	/**
	 * Read once in initView and updated by the select methods.
	 */
	private UserInfo userInfo;

	private HttpTask saveTask = new HttpTask(PackageTransferActivity.this) {

		@Override
		public void onFalseMsg(Object request, Object response) {
			this.handleFailure((ModifySettingReq) request, (ModifySettingRes) response);
		}

		@Override
		public void onTrueMsg(Object request, Object response) {
			this.handleSave((ModifySettingReq) request, (ModifySettingRes) response);
		}

		public void handleSave(ModifySettingReq req, ModifySettingRes res) {

			// A missing response or body ends here with no toast, unlike a body that reports
			// failure.
			if (res == null || res.getBody() == null) {
				return;
			}

			if (res.getBody().isResult()) {
				ToastUtils.showToast("设置成功");
				// The mode applied is the value that was sent in the request.
				applyMode(req.getData().getModelValue());
			} else {
				ToastUtils.showToast("更新失败");
			}
		}

		public void handleFailure(ModifySettingReq req, ModifySettingRes res) {
			super.onFalseMsg(req, res);
			// The base false handling runs first, then the response's message is toasted.
			ToastUtils.showToast(res.getMsg());
		}
	};

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_package_transfer);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		this.setTopBarLayout(R.layout.common_top_bar);
		this.setTopTitle("包裹移库设置");
	}

	@Override
	protected void initView() {
		super.initView();

		unchangeButton = (Button) this.findViewById(R.id.btn_transfer_unchange_code);
		changeButton = (Button) this.findViewById(R.id.btn_transfer_change_code);
		unchangeButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);

		userInfo = UserPrefs.getUser();
		// Only a "0" match selects the unchanged mode; anything else selects mode "1" and saves
		// that to the stored user.
		if (StringUtils.allSameNonEmpty("0", userInfo.movePackMode)) {
			selectUnchangedMode();
		} else {
			selectChangedMode();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_transfer_unchange_code:
				// A repeat tap on the active mode sends nothing.
				if (StringUtils.allSameNonEmpty("0", userInfo.movePackMode)) {
					return;
				}

				MineNetManager.setModifySetting(saveTask, "movePackMode", "0");
				break;
			case R.id.btn_transfer_change_code:
				if (StringUtils.allSameNonEmpty("1", userInfo.movePackMode)) {
					return;
				}

				MineNetManager.setModifySetting(saveTask, "movePackMode", "1");
				break;
		}

	}

	private void applyMode(String mode) {
		// Unknown values leave the screen unchanged.
		switch (mode) {
			case "0":
				selectUnchangedMode();
				break;
			case "1":
				selectChangedMode();
				break;
		}
	}

	private void selectUnchangedMode() {
		changeButton.setBackgroundResource(R.drawable.btn_unselected);
		changeButton.setTextColor(ContextCompat.getColor(PackageTransferActivity.this, R.color.text_gray_6));
		unchangeButton.setBackgroundResource(R.drawable.common_button);
		unchangeButton.setTextColor(ContextCompat.getColor(PackageTransferActivity.this, R.color.white));

		// Writing the value back keeps onClick's repeat-tap check in line with the buttons.
		userInfo.movePackMode = "0";
		UserPrefs.getInstance().saveUser(userInfo);
	}

	private void selectChangedMode() {
		unchangeButton.setBackgroundResource(R.drawable.btn_unselected);
		unchangeButton.setTextColor(ContextCompat.getColor(PackageTransferActivity.this, R.color.text_gray_6));
		changeButton.setBackgroundResource(R.drawable.common_button);
		changeButton.setTextColor(ContextCompat.getColor(PackageTransferActivity.this, R.color.white));

		userInfo.movePackMode = "1";
		UserPrefs.getInstance().saveUser(userInfo);
	}
}
