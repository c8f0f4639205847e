/*
 * Shows a single switch for doorReminderSetting, where a stored value of "0" shows the switch as
 * on. initView loads the stored user and initState draws the switch from its doorReminderSetting.
 * A click records the opposite value in doorReminderValue and sends it through modifySettingTask.
 * On success, applySetting applies that value, saves the user and redraws the switch.
 */
package com.prisalin.agentapp.function.mine.activity.setting;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.mine.net.GetSettingReq;
import com.prisalin.agentapp.function.mine.net.GetSettingRes;
import com.prisalin.agentapp.function.mine.net.ModifySettingReq;
import com.prisalin.agentapp.function.mine.net.ModifySettingRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

public class SpecialCustomActivity extends BaseActivity  implements View.OnClickListener{

	/**
	 * The value last sent by onClick; the success handler applies it, so onClick sets it before
	 * sending the request.
	 */
	private String doorReminderValue;
	private Drawable onDrawable;
	private Drawable offDrawable;
	private UserInfo settings;
	private ImageView   iv_special_custom;
	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_special_custom);
	}

	@Override
	protected void initTopBar() {
		super.initTopBar();
		setTopLayout(R.layout.common_top_bar);
		setTopTitle(getResources().getString(R.string.special_custom_setting));
	}

	@Override
	protected void initView() {
		super.initView();
		iv_special_custom = (ImageView) findViewById(R.id.iv_special_custom);
		iv_special_custom.setOnClickListener(this);
		settings = UserPrefs.getUser();

		initState();
	}

	/**
	 * The tag is set to false before applySetting so it holds a Boolean, which applySetting then
	 * overwrites from the stored value.
	 */
	private void initState() {
		onDrawable = ContextCompat.getDrawable(SpecialCustomActivity.this, R.drawable.common_bluetoothturnon);
		offDrawable = ContextCompat.getDrawable(SpecialCustomActivity.this, R.drawable.common_bluetoothturnoff);
		iv_special_custom.setTag(false);
		applySetting(settings.doorReminderSetting);
	}

	/********************** 网络请求 *************************/
	private HttpTask getSettingTask = new HttpTask(this) {
		@Override
		public void onTrueMsg(Object req, Object res) {
			handleGetResult((GetSettingReq) req, (GetSettingRes) res);
		}

		public void handleGetResult(GetSettingReq req, GetSettingRes res) {
			GetSettingRes.Response body = res.getBody();
			if (body == null) {
				ToastUtils.show("暂无数据");
				return;
			}
			if (body.isResult()) {
				String doorReminderSetting = body.getDataBean().getDoorReminderSetting();
				applySetting(doorReminderSetting);
			} else {
				String msg = body.getMessage();
				msg = StringUtils.isEmpty(msg) ? "接口异常" : msg;
				ToastUtils.show(msg);
			}
		}
	};

	private HttpTask modifySettingTask = new HttpTask(this) {
		@Override
		public void onFalseMsg(Object req, Object res) {
			handleModifyFailure((ModifySettingReq) req, (ModifySettingRes) res);
		}

		@Override
		public void onTrueMsg(Object req, Object res) {
			handleModifyResult((ModifySettingReq) req, (ModifySettingRes) res);
		}

		// On success the switch takes the value that was sent, kept in doorReminderValue, rather
		// than any value from the response.
		public void handleModifyResult(ModifySettingReq req, ModifySettingRes res) {
			if (res.getBody().isResult()) {
				ToastUtils.show("设置成功");
				applySetting(doorReminderValue);
			} else {
				ToastUtils.show("更新失败");
			}
		}

		public void handleModifyFailure(ModifySettingReq req, ModifySettingRes res) {
			super.onFalseMsg(req, res);
			ToastUtils.show(res.getMsg());
		}
	};

	/********************** 点击事件 *************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_special_custom:
				// The mapping is inverted: on means "0". A switch that is on sends "1", and
				// success then applies "1", which shows the switch off and stores "1".
				doorReminderValue = ((boolean) iv_special_custom.getTag()) ? "1" : "0";
				MineNetManager.setModifySetting(modifySettingTask, "doorReminderSetting", doorReminderValue + "");
				break;

		}
	}

	/**
	 * Only an exact "0" counts as on. A null, empty, "1" or any other value shows off and is
	 * stored as "1". Each call saves the user, including the first call from initState.
	 */
	private void applySetting(String status) {
		if (StringUtils.allSameNonEmpty("0", status)) {
			iv_special_custom.setTag(true);
			settings.doorReminderSetting = "0";
		} else {
			iv_special_custom.setTag(false);
			settings.doorReminderSetting = "1";
		}
		UserPrefs.getInstance().saveUser(settings);
		iv_special_custom.setImageDrawable(((boolean) iv_special_custom.getTag()) ? onDrawable : offDrawable);
	}

}
