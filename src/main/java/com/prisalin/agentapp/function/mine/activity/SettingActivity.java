/*
 * A menu of settings entries: each of the seven TextViews in activity_setting opens its own
 * settings screen when tapped. initView binds the views and registers this activity as their
 * shared click listener. onClick then maps the clicked view's id to the target Activity with a
 * plain startActivity, passing no extras and expecting no result.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.mine.activity.setting.CaiNiaoPassageWayActivity;
import com.prisalin.agentapp.function.mine.activity.setting.MsgSendSettingActivity;
import com.prisalin.agentapp.function.mine.activity.setting.PackageTransferActivity;
import com.prisalin.agentapp.function.mine.activity.setting.PhoneExWarehouseSettingActivity;
import com.prisalin.agentapp.function.mine.activity.setting.SignCompanyActivity;
import com.prisalin.agentapp.function.mine.activity.setting.SpecialCustomActivity;
import com.prisalin.agentapp.function.mine.activity.setting.VoicePhoneActivity;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	// 发送方式
	private TextView sendModeText;

	// 包裹转交
	private TextView packageTransferText;

	// 签收企业
	private TextView signCompanyText;

	// 菜鸟通道
	private TextView cainiaoPassagewayText;

	// 语音电话
	private TextView voicePhoneText;

	// 特殊客户
	private TextView expressClientText;

	// 手机出库
	private TextView phoneExWarehouseText;

	@Override
	protected void initContentView() {
		super.initContentView();
		setContentView(R.layout.activity_setting);
	}

	@Override
	protected void initTopBar() {
		super.initTopBar();
		setTopBarLayout(R.layout.common_top_bar);
		// Uses the centered title, while the other pages here call setTopTitle.
		setCenterTitle("设置");
	}

	@Override
	protected void initView() {
		super.initView();

		sendModeText = (TextView) findViewById(R.id.tv_send_mode);
		packageTransferText = (TextView) findViewById(R.id.tv_package_transfer);
		signCompanyText = (TextView) findViewById(R.id.tv_sign_company);
		cainiaoPassagewayText = (TextView) findViewById(R.id.tv_cainiao_passageway);
		voicePhoneText = (TextView) findViewById(R.id.tv_voice_phone);
		expressClientText = (TextView) findViewById(R.id.tv_express_client);
		phoneExWarehouseText = (TextView) findViewById(R.id.tv_phone_exwarehouse);

		// Every row must be registered here; a row left out would ignore taps even though onClick
		// has a case for its id.
		sendModeText.setOnClickListener(this);
		packageTransferText.setOnClickListener(this);
		signCompanyText.setOnClickListener(this);
		cainiaoPassagewayText.setOnClickListener(this);
		voicePhoneText.setOnClickListener(this);
		phoneExWarehouseText.setOnClickListener(this);
		expressClientText.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// An id with no matching case opens nothing.
		switch (view.getId()) {
		case R.id.tv_send_mode:
			// 发送方式
			startActivity(new Intent(this, MsgSendSettingActivity.class));
			break;
		case R.id.tv_package_transfer:
			// 包裹转交
			startActivity(new Intent(this, PackageTransferActivity.class));
			break;
		case R.id.tv_sign_company:
			// 签收企业
			startActivity(new Intent(this, SignCompanyActivity.class));
			break;
		case R.id.tv_voice_phone:
			// 语音电话
			startActivity(new Intent(this, VoicePhoneActivity.class));
			break;
		case R.id.tv_cainiao_passageway:
			// 菜鸟通道
			startActivity(new Intent(this, CaiNiaoPassageWayActivity.class));
			break;
		// The special-customer row uses the tv_express_client id and opens SpecialCustomActivity.
		case R.id.tv_express_client:
			// 特殊客户
			startActivity(new Intent(this, SpecialCustomActivity.class));
			break;
		case R.id.tv_phone_exwarehouse:
			// 手机出库
			startActivity(new Intent(this, PhoneExWarehouseSettingActivity.class));
			break;
		}
	}

}
