/*
 * Collects a waybill number, a fee and a courier for an online payment and asks the server for a
 * payment QR code, then opens the QR screen with the result. The waybill can be typed or scanned
 * through the base scanner, which reports back via onScanSuccess, and the courier comes back from
 * a picker through onActivityResult, which also sets expressCode. The fee field's watcher trims
 * input to two decimals as the user types. Pressing next checks the fields in order; it then
 * either sends the request through httpTask or opens the wallet screen, and httpTask's callbacks
 * decide what follows.
 */
package com.prisalin.agentapp.function.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.scanner.camera.CaptureActivity;
import com.star.merchant.common.ui.activity.BaseScannerActivity;
import com.star.merchant.common.util.Validator;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.ex_warehouse.activity.ExpressCompanyActivity;
import com.prisalin.agentapp.function.main.net.ReceiverMoneyReq;
import com.prisalin.agentapp.function.main.net.ReceiverMoneyRes;
import com.prisalin.agentapp.function.main.net.manager.MainNetManager;
import com.prisalin.agentapp.function.mine.activity.MyWalletActivity;

/**
 * Screen for starting an online fee collection; the view fields are bound in initView and used by
 * the click, scan and result handlers.
 */
public class ReceiverMoneyActivity extends BaseScannerActivity implements View.OnClickListener{

	/**
	 * Serves as the request code for the courier picker and is matched in onActivityResult; it is
	 * also passed as the resource id of the error toast in the fee watcher.
	 */
	private final int  initialState =  0;
	private UserInfo settings;
	private EditText waybillNoEdit, moneyEdit;
	private TextView expressView;
	/**
	 * Server-side courier code, set only when the picker returns a name; it stays null until then
	 * and is passed as-is to the request.
	 */
	private String expressCode;

	@Override
	protected void initContentView() {
		super.initContentView();
		settings = UserPrefs.getUser();
		this.setContentView(R.layout.activity_receiver_money);
	}



	/**
	 * initialize title bar
	 */
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		this.setTopBar(R.layout.common_top_bar);
		this.setTopTitle("在线收款");
	}

	@Override
	protected void initView() {
		super.initView();
		waybillNoEdit = (EditText) findViewById(R.id.et_no);
		moneyEdit = (EditText) findViewById(R.id.et_money);
		expressView = (TextView) findViewById(R.id.tv_express);
		((ImageView)findViewById(R.id.iv_scan)).setOnClickListener(this);
		expressView.setOnClickListener(this);
		((Button)findViewById(R.id.btn_next_step)).setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//金额只能保留两位小数

		moneyEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String tempStr = s.toString();
				// Text with no dot has no decimals to limit, so it is left as it is.
				int posDot = tempStr.indexOf(".");
				if (posDot < 0){
					return;
				}

				try{
					// Counts the digits after the dot, e.g. "12.345": dot at 2, length 6, 6 - 2 -
					// 1 = 3 > 2, so the last character is deleted, giving "12.34"; the deletion
					// fires the watcher again, so longer pasted decimals are trimmed one character
					// per pass.
					if (2 < tempStr.length() - posDot - 1){
						s.delete(tempStr.length()-1, tempStr.length());
					}
				}
				catch (Exception e){
					ToastUtils.showToastRes(initialState);
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_next_step://下一步
				// Checks run in a fixed order and the first failure shows its own toast and stops,
				// so only one problem is reported per tap.
				if (StringUtils.isEmpty(waybillNoEdit.getText().toString()))
				{
					ToastUtils.showToast("请输入或扫描运单号");
					return;
				}
				// The trimmed waybill must pass the username-style validator; the same validator
				// is used for scanned codes in onScanSuccess.
				if (!Validator.isValidUsername(waybillNoEdit.getText().toString().trim())){
					ToastUtils.showToast("请输入正确的运单号");
					return;
				}
				if (StringUtils.isEmpty(moneyEdit.getText().toString()))
				{
					ToastUtils.showToast("请输入快递费用");
					return;
				}
				if (!PhoneUtils.isValidMoney(moneyEdit.getText().toString().trim())){
					ToastUtils.showToast("请输入正确的运费金额");
					return;
				}
				if (StringUtils.isEmpty(expressView.getText().toString()))
				{
					ToastUtils.showToast("请选择快递公司");
					return;
				}

				// The stored account value picks the branch: when it is empty the QR request is
				// sent, otherwise the wallet screen opens and no request is made.
				String ali = UserPrefs.getSharedPrefsHelper().getString("ali_pay_Account", "");
				if (StringUtils.isEmptyObject(ali)) {
					// The reply arrives in httpTask's onTrueMsg or onFalseMsg, which cast it to
					// the request and response types.
					MainNetManager.receiveMoneyOnLineRequest(httpTask, waybillNoEdit.getText().toString(), expressCode, moneyEdit.getText().toString(), "1");
				}else{
					startActivity(new Intent(context, MyWalletActivity.class));
				}

				break;
			case R.id.iv_scan://扫一扫
				// The scanned result comes back through onScanSuccess, not onActivityResult.
				this.startActivityForResultOf(CaptureActivity.class);
				break;
			case R.id.tv_express://选择快递公司

				// Uses initialState as the request code so onActivityResult can recognise the
				// courier picker's reply.
				startActivityForResult(new Intent(context, ExpressCompanyActivity.class), initialState);
				break;
		}
	}

	@Override
	protected void onScanSuccess(String code, byte[] rawData)
	{
		super.onScanSuccess(code, rawData);
		// Marks the scan as finished before the code is checked, so a rejected code still ends the
		// scan.
		setScanInProgress(false);
		if (!StringUtils.isEmpty(code))
		{
			// A scanned code that fails validation leaves the waybill field unchanged and only
			// shows a toast.
			if (Validator.isValidUsername(code))
			{
				waybillNoEdit.setText(code);
			}
			else
			{
				ToastUtils.showToast("请输入正确的运单号");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {

		super.onActivityResult(requestCode, resultCode, dataIntent);
		switch (requestCode){
			case initialState://快递公司的结果返回

				if (dataIntent != null) {
					// The label shows the returned name, and the switch below maps that same name
					// to the code sent to the server.
					expressView.setText(dataIntent.getStringExtra("express"));
					switch (dataIntent.getStringExtra("express")) {
						case "圆通":
							expressCode = "express_yuantong";
							break;
						case "韵达":
							expressCode = "express_prisalin";
							break;
						case "顺丰":
							expressCode = "express_shunfeng";
							break;
						case "中国邮政":
							expressCode = "express_youzheng";
							break;
						case "中通":
							expressCode = "express_zhongtong";
							break;
						case "Ems":
							expressCode = "express_ems";
							break;
						case "天天":
							expressCode = "express_tiantian";
							break;
						case "申通":
							expressCode = "express_shentong";
							break;
						case "宅急送":
							expressCode = "express_zhaijisong";
							break;
						case "百世":
							expressCode = "express_baishi";
							break;
						case "优速":
							expressCode = "express_yousu";
							break;
						case "全峰":
							expressCode = "express_quanfeng";
							break;
						case "快捷":
							expressCode = "express_kuaijie";
							break;
						case "国通":
							expressCode = "express_guotong";
							break;
						case "德邦":
							expressCode = "express_debang";
							break;
						case "E邮宝":
							expressCode = "express_eyoubao";
							break;
						case "安能":
							expressCode = "express_anneng";
							break;
						case "速尔":
							expressCode = "express_suer";
							break;
						case "其它":
							expressCode = "express_other";
							break;
						// Any name not listed falls back to the Prisalin code, while the label still
						// shows the returned name.
						default:
							expressCode = "express_prisalin";
							break;
					}

				}

				break;
		}
	}

	/**
	 * Created with the activity, since onClick hands it to the network manager; the untyped
	 * callbacks only cast and forward to the typed handlers below.
	 */
	HttpTask  httpTask =new HttpTask(ReceiverMoneyActivity.this) {
		@Override
		public void onFalseMsg(Object req, Object res) {
			onFalseResult((ReceiverMoneyReq) req, (ReceiverMoneyRes) res);
		}

		@Override
		public void onTrueMsg(Object req, Object res) {
			onTrueResult((ReceiverMoneyReq) req, (ReceiverMoneyRes) res);
		}

		public void onTrueResult(ReceiverMoneyReq req, final ReceiverMoneyRes res) {
			// A reply with no body counts as no data, so nothing opens.
			if (res.getBody() == null) {
				ToastUtils.showToast("暂无数据");
				return;
			}
			// On success the QR content and the fee text as typed are passed to the next screen
			// under "code" and "express_money".
			if (res.getBody().isResult()){
				String qrCode = res.getBody().getData().getQrCode();
				Intent intent = new Intent(ReceiverMoneyActivity.this.context, ReceiverMoneyNextActivity.class);
				intent.putExtra("code", qrCode);
				intent.putExtra("express_money", moneyEdit.getText().toString());
				startActivity(intent);
			}else{
				String message = res.getBody().getMessage();
				// A blank server message is replaced with a generic interface-error toast.
				ToastUtils.showToast(StringUtils.isEmpty(message)? "接口异常": message);
			}
		}

		public void onFalseResult(ReceiverMoneyReq req, final ReceiverMoneyRes res) {
			// Lets the base task handle the failure first, then shows the response's own message.
			super.onFalseMsg(req, res);
			ToastUtils.showToast(res.getMsg());
		}

	};
}
