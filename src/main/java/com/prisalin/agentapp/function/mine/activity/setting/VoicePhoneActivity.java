/*
 * Shows a single switch for firstReminderSetting, where a stored value of "0" shows the switch as
 * on. initView loads the stored user and initState draws the switch from its firstReminderSetting.
 * A click records the opposite value in firstReminderValue and sends it through modifySettingTask.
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

public class VoicePhoneActivity extends BaseActivity  implements View.OnClickListener{

	/**
	 * The value last sent by onClick, which the success handler applies; onClick sets it before
	 * sending the request.
	 */
	private String firstReminderValue;
	private Drawable onDrawable;
	private Drawable offDrawable;
	private UserInfo settings;
	private ImageView   iv_first_user_phone;
	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_voice_phone);
	}

	@Override
	protected void initTopBar() {
		super.initTopBar();
		setTopLayout(R.layout.common_top_bar);
		setTopTitle(getResources().getString(R.string.voice_phone_setting));

}

	@Override
	protected void initView() {
		super.initView();
		iv_first_user_phone = (ImageView) findViewById(R.id.iv_first_user_phone);
		iv_first_user_phone.setOnClickListener(this);
		settings = UserPrefs.getUser();

		initState();
	}

	/**
	 * The drawables must be loaded before applySetting, which draws the switch with them; the
	 * false tag is then replaced from the stored value.
	 */
	private void initState() {
		onDrawable = ContextCompat.getDrawable(VoicePhoneActivity.this, R.drawable.common_bluetoothturnon);
		offDrawable = ContextCompat.getDrawable(VoicePhoneActivity.this, R.drawable.common_bluetoothturnoff);
		iv_first_user_phone.setTag(false);
		applySetting(settings.firstReminderSetting);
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
				String firstReminderSetting = body.getDataBean().getFirstReminderSetting();
				applySetting(firstReminderSetting);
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

		// Success applies firstReminderValue, the value that was sent; a false result only shows a
		// toast.
		public void handleModifyResult(ModifySettingReq req, ModifySettingRes res) {
			if (res.getBody().isResult()) {
				ToastUtils.show("设置成功");
				applySetting(firstReminderValue);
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
			case R.id.iv_first_user_phone:

				// Inverted mapping: a switch that is on (stored "0") sends "1", and one that is
				// off sends "0". For example, when off, a click sends "0", and success shows the
				// switch on and stores "0".
				firstReminderValue =  ((boolean) iv_first_user_phone.getTag()) ? "1" : "0";
				MineNetManager.setModifySetting(modifySettingTask, "firstReminderSetting", firstReminderValue + "");
				break;

		}
	}

	/**
	 * An exact "0" turns the switch on. Any other value, including null or empty, turns it off and
	 * stores "1". The user is saved on every call, including from initState.
	 */
	private void applySetting(String status) {
		if (StringUtils.allSameNonEmpty("0", status)) {
			iv_first_user_phone.setTag(true);
			settings.firstReminderSetting = "0";
		} else {
			iv_first_user_phone.setTag(false);
			settings.firstReminderSetting = "1";
		}
		UserPrefs.getInstance().saveUser(settings);
		iv_first_user_phone.setImageDrawable(  ((boolean) iv_first_user_phone.getTag()) ? onDrawable:offDrawable);
	}


}
