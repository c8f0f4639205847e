/*
 * Runs the first of three registration steps: the user enters a phone number, a password and an
 * SMS code, and on success RegisterDotActivity is opened with the returned user id. Text watchers
 * on the three fields turn the next button and the code button on or off. The code button calls
 * requestVerifyCode and the next button calls submitRegister. Both paths validate through
 * validateInputs, then hand a request and an HttpTask to UserNetManager. verifyCodeTask starts the
 * countdown when the send is confirmed, and registerTask navigates onward. The phone is also
 * recorded through RegisterInfo.getRegisterInfo().
 */
package com.prisalin.agentapp.function.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.widget.VerifyCodeView;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.util2.WindowInputUtils;
import com.star.merchant.common.validate.PasswordValidator;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.user.bean.RegisterInfo;
import com.prisalin.agentapp.function.user.net.GetVerifyCodeReq;
import com.prisalin.agentapp.function.user.net.GetVerifyCodeRes;
import com.prisalin.agentapp.function.user.net.Register1Req;
import com.prisalin.agentapp.function.user.net.Register1Res;
import com.prisalin.agentapp.function.user.net.manager.UserNetManager;

public class RegisterAccountActivity extends BaseActivity implements View.OnClickListener
{

	private EditText accountInput;
	private EditText passwordInput;
	private EditText verifyCodeInput;
	private VerifyCodeView verifyCodeView;
	private Button nextButton;
	private ImageView step1Icon;
	private ImageView step2Icon;
	private ImageView step3Icon;
	private TextView step1Text;
	private TextView step2Text;
	private TextView step3Text;
	/**
	 * Read from the launching intent's "from" extra. goBack uses it to choose between opening
	 * login and simply finishing.
	 */
	private String sourceFrom;

	/**
	 * Shared by the password and code fields. onResume gives the account field its own watcher
	 * with the same rules.
	 */
	private TextWatcher inputWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Enables the next button only when all three fields have text, while the code button
			// needs just a non-blank phone and a password. Neither branch turns anything off; that
			// happens only in afterTextChanged.
			if (verifyCodeInput.getText().toString().length() > 0 && accountInput.getText().toString().length() > 0
					&& passwordInput.getText().toString().length() > 0)
			{
				nextButton.setTextColor(getResources().getColor(R.color.text_main_brown));
				nextButton.setSelected(true);
			}

			if (accountInput.getText().toString().trim().length() > 0 && passwordInput.getText().toString().length() > 0)
			{
				verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_yellow);
				verifyCodeView.setClickable(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Runs only for the field that just became empty. For example, clearing the password
			// greys both buttons even if the other fields still hold text.
			if ("".equals(s.toString()))
			{
				nextButton.setTextColor(getResources().getColor(R.color.text_main_gray));
				nextButton.setSelected(false);
				verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_gray);
				verifyCodeView.setClickable(false);
			}

		}

	};

	@Override
	protected void initContentView()
	{
		super.initContentView();
		setContentView(R.layout.activity_register_account);
	}

	@Override
	protected void initTopBar()
	{
		super.initTopBar();

		setTopBar(R.layout.common_top_bar);
		setTopTitle(getResources().getString(R.string.tab_register));
	}

	@Override
	protected void initView()
	{
		super.initView();

		accountInput = (EditText) findViewById(R.id.et_account);
		passwordInput = (EditText) findViewById(R.id.et_password);
		verifyCodeInput = (EditText) findViewById(R.id.et_verify_code);
		verifyCodeView = (VerifyCodeView) findViewById(R.id.vcv_code);

		step1Icon = (ImageView) findViewById(R.id.iv_step1);
		step2Icon = (ImageView) findViewById(R.id.iv_step2);
		step3Icon = (ImageView) findViewById(R.id.iv_step3);

		step1Text = (TextView) findViewById(R.id.tv_step2);
		step2Text = (TextView) findViewById(R.id.tv_step2);
		step3Text = (TextView) findViewById(R.id.tv_step3);

		nextButton = (Button) findViewById(R.id.btn_next_step);

		nextButton.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Both calls dereference view fields, so those fields must already be assigned when
		// super.onCreate returns.
		setupVerifyCodeView();

		initStepViews();
	}

	private void initStepViews()
	{
		step1Icon.setImageResource(R.drawable.register_step1_h);
		step2Icon.setImageResource(R.drawable.register_step2_n);
		step3Icon.setImageResource(R.drawable.register_step3_n);

		step1Text.setText(getResources().getString(R.string.text_account_info));
		step1Text.setTextColor(ContextCompat.getColor(this, R.color.text_white));

		step2Text.setTextColor(ContextCompat.getColor(this, R.color.text_gray_b));
		step2Text.setText(getResources().getString(R.string.text_dot_info));

		step3Text.setTextColor(ContextCompat.getColor(this, R.color.text_gray_b));
		step3Text.setText(getResources().getString(R.string.text_store_info));
		if (null != getIntent())
		{
			// getStringExtra yields null when no "from" extra was passed.
			sourceFrom = getIntent().getStringExtra("from");
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Added on every onResume call. The updates these watchers make only set colors,
		// backgrounds and clickability, so repeated watchers apply the same state.
		accountInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (verifyCodeInput.getText().toString().length() > 0 && accountInput.getText().toString().length() > 0
						&& passwordInput.getText().toString().length() > 0)
				{
					nextButton.setTextColor(getResources().getColor(R.color.text_main_brown));
					nextButton.setSelected(true);
				}
				if (accountInput.getText().toString().trim().length() > 0 && passwordInput.getText().toString().length() > 0)
				{
					verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_yellow);
					verifyCodeView.setClickable(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if ("".equals(s.toString()))
				{
					verifyCodeView.setBackgroundResource(R.drawable.selector_button_verify_code_gray);
					verifyCodeView.setClickable(false);
					nextButton.setTextColor(getResources().getColor(R.color.text_main_gray));
					nextButton.setSelected(false);
				}
			}
		});
		passwordInput.addTextChangedListener(inputWatcher);
		verifyCodeInput.addTextChangedListener(inputWatcher);

	}

	/**
	 * 设置验证码
	 */
	private void setupVerifyCodeView()
	{
		// The code button starts disabled, with a maximum of 60 for its countdown. The watchers
		// enable it once the phone and password are filled.
		verifyCodeView.setMaxTime(60);
		verifyCodeView.setClickable(false);
		verifyCodeView.setSendCodeListener(new VerifyCodeView.OnSendCodeListener()
		{
			@Override
			public void onSendCode()
			{
				// The keyboard is hidden before validation runs, whether or not the request is
				// then sent.
				WindowInputUtils.hideKeyboardFromWindow(RegisterAccountActivity.this.getWindow());
				requestVerifyCode();
			}
		});
	}

	private void submitRegister()
	{
		// All three fields must pass. The phone and code are then trimmed, while the password is
		// sent as typed.
		if (!validateInputs(accountInput, passwordInput, verifyCodeInput))
			return;
		String phone = accountInput.getText().toString().trim();
		String verifyCode = verifyCodeInput.getText().toString().trim();
		String password = passwordInput.getText().toString();

		// Records the phone before the request goes out, so it is set even if registration then
		// fails.
		RegisterInfo.getRegisterInfo().setPhone(phone);
		UserNetManager.verifyRegister1Request(registerTask, phone, password, verifyCode);
	}

	/**
	 * 下一步
	 */
	private void navigateToDot(String userId)
	{
		Intent intent = new Intent(this, RegisterDotActivity.class);
		// The next activity receives the source tag and the user id returned by the register call.
		intent.putExtra("register_from", "register_account");
		intent.putExtra("register_user_id", userId);
		this.startActivity(intent);
	}

	/**
	 * 发送验证码
	 */
	private void requestVerifyCode()
	{
		// Passing null for the code field skips that check, since no code exists before one is
		// requested. Only the phone and password are validated here.
		if (!validateInputs(accountInput, passwordInput, null))
			return;
		String phone = accountInput.getText().toString().trim();
		UserNetManager.fetchVerifyCodeRequest(verifyCodeTask, "message_Request01", phone);
	}

	/**
	 * Checks run in the order phone, password, code, and the first failure returns false after
	 * moving focus to that field. A null argument skips its group. Example: with a blank phone and
	 * a valid password, the empty-phone toast shows and the password is never looked at.
	 */
	private boolean validateInputs(EditText accountInput, EditText passwordInput, EditText verifyCodeInput)
	{
		if (accountInput != null)
		{
			String phone = accountInput.getText().toString().trim();
			if (StringUtils.isEmpty(phone))
			{
				ToastUtils.show("请输入手机号");
				accountInput.requestFocus();
				return false;
			}
			if (!PhoneUtils.isValidPhone(phone, false))
			{
				ToastUtils.show("无效电话号码");
				accountInput.requestFocus();
				return false;
			}
		}

		if (passwordInput != null)
		{
			String pwd = passwordInput.getText().toString().trim();
			// No toast is raised in this method for a bad password; only the focus moves.
			if (!PasswordValidator.isValid(pwd))
			{
				passwordInput.requestFocus();
				return false;
			}
		}

		if (verifyCodeInput != null)
		{

			String verifyCode = verifyCodeInput.getText().toString().trim();

			if (StringUtils.isEmpty(verifyCode))
			{
				ToastUtils.show("验证码不能为空");
				verifyCodeInput.requestFocus();
				return false;
			}
		}

		return true;
	}

	private HttpTask registerTask = new HttpTask(this)
	{
		@Override
		public void onTrueMsg(Object onFlyRes, Object resMessage)
		{
			handleTrueMsg((Register1Req) onFlyRes, (Register1Res) resMessage);
		}

		@Override
		public void onFalseMsg(Object onFlyRes, Object resMessage)
		{
			handleFalseMsg((Register1Req) onFlyRes, (Register1Res) resMessage);
		}

		public void handleTrueMsg(Register1Req mreq, Register1Res mres)
		{
			// A missing body ends with a no-data toast. Success needs both a true result and a
			// non-null data block, whose user id is passed on.
			Register1Res.Response res = mres.getBody();
			if (res == null)
			{
				ToastUtils.show("暂无数据");
				return;
			}

			Register1Res.Response.DataBean data = res.getData();
			if (res.isResult() && data != null)
			{
				ToastUtils.show("注册成功");
				navigateToDot(data.getUserId());
			}
			else
			{
				String tip = res.getMessage();
				ToastUtils.show(StringUtils.isEmpty(tip) ? "接口异常" : tip);
			}
		}

		public void handleFalseMsg(Register1Req mreq, Register1Res mres)
		{
			// Failures get only the base HttpTask handling, with no extra toast here.
			super.onFalseMsg(mreq, mres);
		}
	};

	/**
	 * Overrides only the success callback and leaves failure handling to HttpTask.
	 */
	private HttpTask verifyCodeTask = new HttpTask(this)
	{

		@Override
		public void onTrueMsg(Object onFlyRes, Object resMessage)
		{
			handleTrueMsg((GetVerifyCodeReq) onFlyRes, (GetVerifyCodeRes) resMessage);
		}

		public void handleTrueMsg(GetVerifyCodeReq mreq, GetVerifyCodeRes mres)
		{
			GetVerifyCodeRes.Response response = mres.getBody();
			if (response == null)
			{
				ToastUtils.show("暂无数据");
				return;
			}
			if (!response.isResult())
			{
				String tip = response.getMessage();
				ToastUtils.show(StringUtils.isEmpty(tip) ? "接口异常" : tip);
				return;
			}

			// The countdown starts only after the server confirms the send, so a rejected request
			// leaves the countdown idle.
			verifyCodeView.startCountDown();
			ToastUtils.show("发送短信成功");
		}
	};

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_next_step:
			submitRegister();
			break;
		case R.id.iv_left:
			goBack();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back presses take the same path as the iv_left click instead of the default finish.
		goBack();
	}

	private void goBack()
	{
		// When StringUtils.allSameNonEmpty accepts sourceFrom against the "register_failure" tag,
		// login is opened. Otherwise the activity just finishes.
		if (StringUtils.allSameNonEmpty("register_failure", sourceFrom))
		{
			UserNavigator.openLogin(this);
		}
		else
		{
			finish();
		}
	}

}
