/*
 * Lets the signed-in user change their password. initView wires the confirm button to submit,
 * which runs validateInput and, only when every check passes, sends the old and new password
 * through UserNetManager with modifyTask as the callback. modifyTask then closes the screen on a
 * positive result, or shows the server's message as a toast.
 */
package com.prisalin.agentapp.function.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.user.net.ModifyPwdReq;
import com.prisalin.agentapp.function.user.net.ModifyPwdRes;
import com.prisalin.agentapp.function.user.net.manager.UserNetManager;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener
{

	private EditText oldPasswordInput;
	private EditText newPasswordInput;
	private EditText confirmPasswordInput;
	private UserInfo helper;

	@Override
	protected void initContentView()
	{
		super.initContentView();

		helper = UserPrefs.getUser();
		setContentView(R.layout.activity_modify_pwd);
	}

	@Override
	protected void initTopBar()
	{
		super.initTopBar();

		setTopBar(R.layout.common_top_bar);
		setTopTitle("修改密码");
	}

	@Override
	protected void initView()
	{
		super.initView();
		Button btnConfirm = (Button) findViewById(R.id.btn_true);
		oldPasswordInput = findViewById(R.id.editText_old);
		newPasswordInput = findViewById(R.id.editText_new);
		confirmPasswordInput = findViewById(R.id.editText_new_again);

		btnConfirm.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.btn_true:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交
	 */
	private void submit()
	{
		// Stops at the first failed check, for which validateInput has already shown a toast. The
		// confirmation field is only compared locally and is never sent.
		if (!validateInput())
			return;
		UserNetManager.updatePasswordRequest(modifyTask, oldPasswordInput.getText().toString(), newPasswordInput.getText().toString());
	}

	/**
	 * Created as a field initializer, so it is bound to this activity instance. Its two overrides
	 * cast the in-flight request and the response to the password types before handling them.
	 */
	HttpTask modifyTask = new HttpTask(this)
	{

		@Override
		public void onFalseMsg(Object onFlyRes, Object resMessage)
		{
			handleFalseMsg((ModifyPwdReq) onFlyRes, (ModifyPwdRes) resMessage);
		}

		@Override
		public void onTrueMsg(Object onFlyRes, Object resMessage)
		{
			handleTrueMsg((ModifyPwdReq) onFlyRes, (ModifyPwdRes) resMessage);
		}

		public void handleTrueMsg(ModifyPwdReq mreq, ModifyPwdRes mres)
		{
			// A delivered response can still report failure in its body. In that case the body's
			// message is shown, or the fixed fallback text when that message is empty.
			if (mres.getBody().isResult())
			{
				ToastUtils.show("修改成功");
				ModifyPwdActivity.this.finish();
			}
			else
			{
				String tip = mres.getBody().getMessage();
				ToastUtils.show(StringUtils.isEmpty(tip) ? "接口异常" : tip);
			}
		}

		public void handleFalseMsg(ModifyPwdReq mreq, ModifyPwdRes mres)
		{
			// Keeps the base failure handling and then also toasts the response's own message.
			super.onFalseMsg(mreq, mres);
			ToastUtils.show(mres.getMsg());
		}
	};

	private boolean validateInput()
	{
		if (StringUtils.isEmpty(oldPasswordInput.getText().toString()))
		{
			ToastUtils.show("请输入旧密码");
			return false;
		}
		if (StringUtils.isEmpty(newPasswordInput.getText().toString()))
		{
			ToastUtils.show("请输入新密码");
			return false;
		}
		// EditText.length() counts characters and both bounds are inclusive: 5 characters fail, 6
		// and 16 pass, and 17 fail. On failure, focus moves back to the new-password field.
		if (newPasswordInput.length() < 6 || newPasswordInput.length() > 16)
		{
			ToastUtils.show("请输入6-16位数字加字母的密码");
			newPasswordInput.requestFocus();
			return false;
		}
		if (StringUtils.isEmpty(confirmPasswordInput.getText().toString()))
		{
			ToastUtils.show("请再次输入新密码");
			return false;
		}
		// Compares the exact text without trimming, so a trailing space in only one field makes
		// the two differ.
		if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString()))
		{
			ToastUtils.show("两次输入的不一致");
			return false;
		}
		return true;
	}

}
