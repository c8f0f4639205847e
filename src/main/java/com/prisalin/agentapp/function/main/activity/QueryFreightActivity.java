/*
 * Collects an origin, a destination, a parcel weight and a courier, validates them, and asks the
 * server for the freight, showing the returned amount with a yuan sign. Origin, destination and
 * courier come back from picker activities through onActivityResult under request codes 1, 2 and
 * 0, and are held in fields until the query button is pressed. As the user types, a text watcher
 * keeps the weight at no more than 60 with at most two decimals. The request goes through
 * MainNetManager with freightTask, whose callbacks either show the freight or toast the server's
 * message.
 */
package com.prisalin.agentapp.function.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.star.merchant.common.model.UserInfo;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.util2.PhoneUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.address.activity.ChooseAreaAddressActivity;
import com.prisalin.agentapp.function.ex_warehouse.activity.ExpressCompanyActivity;
import com.prisalin.agentapp.function.main.net.QueryFreightReq;
import com.prisalin.agentapp.function.main.net.QueryFreightRes;
import com.prisalin.agentapp.function.main.net.manager.MainNetManager;

/**
 * 运费查询
 */
public class QueryFreightActivity extends BaseActivity implements View.OnClickListener {

    private TextView startText, endText, weightMoneyText;
    private TextView expressText;
    /**
     * Only the province name from each picker result is stored and sent; the city and county are
     * used just for the label text.
     */
    private String startAreaName, endAreaName;
    private EditText weightInput;
    private UserInfo userInfo;
    /**
     * Courier code chosen from the picked courier name in onActivityResult. It stays null until a
     * courier is picked, though the query button also requires the courier label to be non-empty.
     */
    private String expressCode;

    @Override
    protected void initContentView() {
        super.initContentView();
        userInfo = UserPrefs.getUser();
        setContentView(R.layout.activity_query_freight);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("运费查询");
    }

    @Override
    protected void initView() {
        super.initView();
        startText = (TextView) findViewById(R.id.tv_start);
        weightMoneyText = (TextView) findViewById(R.id.tv_weight_money);
        endText = (TextView) findViewById(R.id.tv_end);
        expressText = (TextView) findViewById(R.id.tv_express);
        weightInput = (EditText) findViewById(R.id.et_weight);
        Button queryBtn = (Button) findViewById(R.id.btn_query);
        queryBtn.setOnClickListener(this);
        startText.setOnClickListener(this);
        endText.setOnClickListener(this);
        expressText.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The watcher is attached after super.onCreate because weightInput is bound only in
        // initView.
        addWeightWatcher();
    }

    private void addWeightWatcher() {
        weightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Trims the value back as it is typed. Edits made here fire this callback again, so
            // each deletion re-enters it and only the last character is removed per pass.
            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // A value above 60 loses its last character: typing "61" leaves "6", while "60.5"
                // leaves "60.", which parses as 60.0 and stays. Text that is not a number, such as
                // an empty field or a lone ".", throws NumberFormatException and ends the check
                // with nothing changed.
                try {
                    if (60.0 < Double.valueOf(s)) {
                        editable.delete(s.length() - 1, s.length());
                    }
                } catch (NumberFormatException e) {
                    return;
                }
                s = editable.toString();
                // 找到小数点
                int index = s.indexOf(".");
                // 如果没有小数点
                if (index < 0) {
                    return;
                }
                try {
                    // 如果小数点后面多于两位
                    // 删除多余字符
                    if (2 < s.length() - index - 1) {
                        editable.delete(s.length() - 1, s.length());
                    }
                } catch (Exception weightNumberEt) {
                    ToastUtils.showCodeToast(0);
                    weightNumberEt.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start:
                // Request codes 1, 2 and 0 decide which field onActivityResult fills. Both area
                // pickers open the same activity, so the code is the only thing that tells their
                // results apart.
                chooseStartArea(1);
                break;
            case R.id.tv_end:
                chooseEndArea(2);
                break;
            case R.id.tv_express:
                startActivityForResult(new Intent(mContext, ExpressCompanyActivity.class), 0);
                break;
            case R.id.btn_query:
                // The checks run in this order, and the first failure toasts and stops. An empty
                // stored name behind a non-empty label means the picker returned no province name,
                // hence the separate re-select message.
                if (StringUtils.isEmpty(startAreaName)) {
                    ToastUtils.showToast(StringUtils.isEmpty(startText.getText().toString()) ? "请选择始发地" : "始发地获取错误,请重新选择!");
                    return;
                }
                if (StringUtils.isEmpty(endAreaName)) {
                    ToastUtils.showToast(StringUtils.isEmpty(endText.getText().toString()) ? "请选择目的地" : "目的地获取错误,请重新选择!");
                    return;
                }
                if (StringUtils.isEmpty(weightInput.getText().toString())) {
                    ToastUtils.showToast("请输入重量");
                    return;
                }
                // PhoneUtils.isInRange gets 60.00 and 0.01 as its bounds, the same range the toast
                // states. The watcher caps only the top, so zero or a value below 0.01 reaches
                // this check.
                if (!PhoneUtils.isInRange(weightInput.getText().toString(), 60.00f, 0.01f)) {
                    ToastUtils.showToast("请输入正确的重量(0.01-60.00)");
                    return;
                }
                if (StringUtils.isEmpty(expressText.getText().toString())) {
                    ToastUtils.showToast("请选择快递公司");
                    return;
                }
                // Only the courier name in this literal is queried; any label not containing it is
                // refused here, so the other codes mapped in onActivityResult are never sent from
                // this screen.
                if (!StringUtils.contains("韵达", expressText.getText().toString())) {
                    ToastUtils.showToast("暂不支持该快递公司运费查询");
                    return;
                }
                queryFreight();
                break;
            default:
                break;
        }

    }

    private void queryFreight() {
        // Sends the courier code, the two province names and the raw weight text; the answer
        // arrives in freightTask.
        MainNetManager.queryFreightRequest(freightTask, expressCode, startAreaName, endAreaName, weightInput.getText().toString());
    }

    private void chooseStartArea(int requestCode) {
        Intent intent = new Intent(mContext, ChooseAreaAddressActivity.class);
        startActivityForResult(intent, requestCode);
    }

    private void chooseEndArea(int requestCode) {
        Intent intent = new Intent(mContext, ChooseAreaAddressActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label joins province, city and county with single spaces, so the names A, B and C
        // show as "A B C".
        if (1 == requestCode && null != data) {
            startAreaName = data.getStringExtra("extra_province_name");
            String cityName = data.getStringExtra("extra_city_name");
            String countyName = data.getStringExtra("extra_county_name");
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(startAreaName + " ");
            stringBuffer.append(cityName + " ");
            stringBuffer.append(countyName);
            startText.setText(stringBuffer);
        }
        if (2 == requestCode && null != data) {
            endAreaName = data.getStringExtra("extra_province_name");
            String cityName = data.getStringExtra("extra_city_name");
            String countyName = data.getStringExtra("extra_county_name");
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(endAreaName + " ");
            stringBuffer.append(cityName + " ");
            stringBuffer.append(countyName);
            endText.setText(stringBuffer);
        }

        // The label shows the courier name exactly as the picker returned it, and the switch maps
        // the same name to a code.
        if (0 == requestCode && null != data) {
            expressText.setText(data.getStringExtra("express"));
            String expressCom = data.getStringExtra("express");
            switch (expressCom) {
                case "韵达":
                    expressCode = "express_prisalin";
                    break;
                case "中通":
                    expressCode = "express_zhongtong";
                    break;
                case "百世":
                    expressCode = "express_baishi";
                    break;
                case "圆通":
                    expressCode = "express_yuantong";
                    break;
                case "顺丰":
                    expressCode = "express_shunfeng";
                    break;
                case "申通":
                    expressCode = "express_shentong";
                    break;
                case "Ems":
                    expressCode = "express_ems";
                    break;
                case "E邮宝":
                    expressCode = "express_eyoubao";
                    break;
                case "天天":
                    expressCode = "express_tiantian";
                    break;
                case "中国邮政":
                    expressCode = "express_youzheng";
                    break;
                case "宅急送":
                    expressCode = "express_zhaijisong";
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
                case "安能":
                    expressCode = "express_anneng";
                    break;
                case "速尔":
                    expressCode = "express_suer";
                    break;
                case "其它":
                    expressCode = "express_other";
                    break;
                // Any name not listed falls back to the Prisalin code.
                default:
                    expressCode = "express_prisalin";
                    break;
            }
        }
    }

    private final int stateCode = 0;

    /**
     * Handles callbacks from MainNetManager's request. Both callbacks cast the generic req and res
     * to the freight types, so this task must be used only for the freight query.
     */
    HttpTask freightTask = new HttpTask(this) {
        @Override
        public void onFalseMsg(Object req, Object res) {
            handleFalseMsg((QueryFreightReq) (req), (QueryFreightRes) (res));
        }

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleTrueMsg((QueryFreightReq) (req), (QueryFreightRes) (res));
        }

        public void handleTrueMsg(final QueryFreightReq request, final QueryFreightRes response) {

            // The amount is shown only when the body's result flag is true and the data passes
            // StringUtils.isEmptyObject. Otherwise a generic failure toast appears and the label
            // keeps its previous state.
            if (response.getBody().isResult() && StringUtils.isEmptyObject(response.getBody().getData())) {
                weightMoneyText.setVisibility(View.VISIBLE);
                String freight = response.getBody().getData().getFreight();  //返回的运费的值
                StringBuffer money = new StringBuffer("");
                // A freight of "12.5" is shown as "¥12.5"; the string is displayed as received,
                // with no number formatting.
                money.append("¥").append(freight);
                weightMoneyText.setText(money);
            } else {
                ToastUtils.showToast("请求失败");
            }
        }

        public void handleFalseMsg(final QueryFreightReq request, final QueryFreightRes response) {
            // The base failure handling runs first, then the server's message from the response is
            // toasted.
            super.onFalseMsg(request, response);
            ToastUtils.showToast(response.getMsg());//返回错误信息
        }
    };
}
