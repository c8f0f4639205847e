/*
 * Last step of a store application: shows the store cooperation agreement and, once its checkbox
 * is ticked, submits the application described by a StoreApplyBean passed in the Intent.
 * loadApplyBean reads the bean during initView and sets the string and numeric apply types and the
 * title. onClick then assembles images and coordinates and calls
 * StoreStandardNetManager.applyStore with applyHttpTask. A successful response opens the submit
 * page in 'audit_waiting' state; a failed one ends loading and shows a toast.
 */
package com.prisalin.agentapp.function.standardization;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.star.merchant.common.constant.Constants;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.standardization.bean.StoreApplyBean;
import com.prisalin.agentapp.function.standardization.helper.StandardizationNavigator;
import com.prisalin.agentapp.function.standardization.net.StoreApplyReq;
import com.prisalin.agentapp.function.standardization.net.StoreApplyRes;
import com.prisalin.agentapp.function.standardization.net.manager.StoreStandardNetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店合作协议
 */

public class CooperationAgreementActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCooperation;
    private CheckBox cbCooperation;
    private Button btnCancel, btnComplete;

    /**
     * 申请类型   standard_apply 标准化申请，其余为合作法申请
     */
    private String applyType;
    /**
     * 申请类型   0   标准化
     * 1   合作法
     */
    private int applyTypeCode;
    /**
     * Set only by loadApplyBean; onClick reads its latitude and longitude, so the Intent must
     * carry the 'applyBean' extra before the complete button is used.
     */
    private StoreApplyBean applyBean;

    /**
     * Created with this activity; onTrueMsg casts the request and response objects to the apply
     * types and hands them to handleApplyResponse.
     */
    private HttpTask applyHttpTask = new HttpTask(this) {
        @Override
        public void onTrueMsg(Object result, Object bys) {
            handleApplyResponse((StoreApplyReq) result, (StoreApplyRes) bys);
        }

        public void handleApplyResponse(StoreApplyReq request, StoreApplyRes response) {
            StoreApplyRes.Response body = response.getBody();
            // A missing body and a false result both end loading and show a toast; the second uses
            // the server message when it is not empty.
            if (null == body) {
                endLoading();
                ToastUtils.showMessage("接口异常");
                return;
            }
            if (!body.isResult()) {
                endLoading();
                ToastUtils.showMessage(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            // Success reports standardizationType 'standard_apply' with the numeric applyTypeCode;
            // both failure descriptions are blank because nothing has been audited yet.
            StandardizationNavigator.startStandardSubmit(CooperationAgreementActivity.this, "standard_apply", applyTypeCode, "audit_waiting","","");
        }
    };

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_cooperation_agreement);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
    }

    @Override
    protected void initView() {
        super.initView();
        tvCooperation = (TextView) findViewById(R.id.tv_cooperation);
        cbCooperation = (CheckBox) findViewById(R.id.cb_cooperation);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnComplete = (Button) findViewById(R.id.btn_complete);

        btnCancel.setOnClickListener(this);
        btnComplete.setOnClickListener(this);

        loadApplyBean();
    }

    private void loadApplyBean() {
        Intent intent = getIntent();
        if (null == intent) return;
        applyBean = (StoreApplyBean) intent.getSerializableExtra("applyBean");
        if (null == applyBean) return;

        applyType = applyBean.getApplyType();
        // 'standard_apply' gives code 0 and the standard title; any other apply type string gives
        // 1 and the cooperation title.
        if (StringUtils.allSameNonEmpty(applyType, "standard_apply")) {
            applyTypeCode = 0;
            setTopTitle(getString(R.string.standard_apply));
        } else {
            applyTypeCode = 1;
            setTopTitle(getString(R.string.cooperation_apply));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_complete:
                // Nothing is sent until the agreement box is checked; a toast asks for consent
                // instead.
                if (!cbCooperation.isChecked()) {
                    ToastUtils.showMessage("请同意门店合作协议");
                    return;
                }

                String agentLatitude = applyBean.getAgentLatitude();
                String agentLongitude = applyBean.getAgentLongitude();
                List<StoreApplyReq.Request.ImgsBean> imgs = new ArrayList<>();
                StoreApplyReq.Request.ImgsBean imgsBean3 = new StoreApplyReq.Request.ImgsBean();
                // Each application carries the storefront image as type 3; the standard
                // application adds types 1 and 2.
                imgsBean3.setImgStream(Constants.storeOutlookImage);
                imgsBean3.setImgType(3);
                imgs.add(imgsBean3);

                String strAgentCoordinateList;
                if (StringUtils.allSameNonEmpty(applyType, "standard_apply")) {
                    StoreApplyReq.Request.ImgsBean imgsBean1 = new StoreApplyReq.Request.ImgsBean();
                    imgsBean1.setImgStream(Constants.cashierImage);
                    imgsBean1.setImgType(1);
                    imgs.add(imgsBean1);

                    StoreApplyReq.Request.ImgsBean imgsBean2 = new StoreApplyReq.Request.ImgsBean();
                    imgsBean2.setImgStream(Constants.operatingAreaImage);
                    imgsBean2.setImgType(2);
                    imgs.add(imgsBean2);
                    // The same pair is repeated once per image sent. For latitude 30.1 and
                    // longitude 120.2 the standard list is
                    // "(30.1,120.2),(30.1,120.2),(30.1,120.2)" and the cooperation list is just
                    // "(30.1,120.2)".
                    strAgentCoordinateList = "(" + agentLatitude + "," + agentLongitude + "),(" + agentLatitude + "," + agentLongitude + "),(" + agentLatitude + "," + agentLongitude + ")";
                } else {
                    strAgentCoordinateList = "(" + agentLatitude + "," + agentLongitude + ")";
                }
                // The result arrives later in applyHttpTask; no navigation happens here.
                StoreStandardNetManager.applyStore(applyHttpTask, agentLatitude, agentLongitude, applyTypeCode, strAgentCoordinateList, imgs);
                break;
            default:
                break;
        }
    }
}
