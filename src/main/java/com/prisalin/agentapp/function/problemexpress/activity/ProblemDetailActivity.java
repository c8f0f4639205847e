/*
 * Shows the stored detail of one problem parcel. The record is identified by the "idx", "company"
 * and "shipId" intent extras. initContentView sends the detail request through
 * ProblemExpressManager with detailTask as the callback and loads two string arrays from
 * resources. A successful reply reaches fillDetail, which writes each field into the text views
 * and switches the company and return-time rows on status. Tapping the ship-id row passes the
 * intent's shipId to IpUtils.copyText.
 */
package com.prisalin.agentapp.function.problemexpress.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.IpUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.problemexpress.net.GetProblemDetailReq;
import com.prisalin.agentapp.function.problemexpress.net.GetProblemDetailRes;
import com.prisalin.agentapp.function.problemexpress.net.manager.ProblemExpressManager;

import java.util.Arrays;
import java.util.List;

/**
 * 问题快递详情
 */

public class ProblemDetailActivity extends BaseActivity  {

    private TextView shipNoView;
    private TextView companyView;
    private TextView typeView;
    private TextView createTimeView;
    private TextView backTimeView;
    private TextView statusView;
    private TextView remarkView;
    private LinearLayout shipIdLayout;

    /**
     * expressList wraps expressNames so that indexOf can turn a company code from the server into
     * an index, which is then used to read the display name at the same index in companyNames; the
     * two arrays are treated as parallel.
     */
    private List<String> expressList;
    private String[] expressNames, companyNames;
    /**
     * Kept from the intent, not from the response, so the copy action works before or without a
     * reply.
     */
    private String shipId;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_problem_detail);
        Intent intent = getIntent();
        String idx = intent.getStringExtra("idx");
        String company = intent.getStringExtra("company");
        shipId = intent.getStringExtra("shipId");
        //查询问题快递详情
        ProblemExpressManager.getProblemDetail(detailTask, idx, company, shipId);

        // fillDetail reads these arrays, so they must be loaded before any detail reply is
        // applied.
        companyNames = getResources().getStringArray(R.array.company);
        expressNames = getResources().getStringArray(R.array.express);
        expressList = Arrays.asList(expressNames);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopBarTitle(getString(R.string.title_problem_detail));
    }


    @Override
    protected void initView() {
        super.initView();
        shipNoView = (TextView) findViewById(R.id.tv_ship_no);
        companyView = (TextView) findViewById(R.id.tv_company);
        typeView = (TextView) findViewById(R.id.tv_type);
        createTimeView = (TextView) findViewById(R.id.tv_createtime);
        backTimeView = (TextView) findViewById(R.id.tv_backtime);
        statusView = (TextView) findViewById(R.id.tv_status);
        remarkView = (TextView) findViewById(R.id.tv_remark);
        shipIdLayout = (LinearLayout) findViewById(R.id.ll_shipid);

        // The whole ship-id row is the tap target, not only the number text.
        shipIdLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                IpUtils.copyText(context, shipId);
            }
        });
    }

    /**
     * Callback for the detail request; each override casts the raw objects to the detail request
     * and response types and forwards them to a typed handler.
     */
    HttpTask detailTask = new HttpTask(context) {
        @Override
        public void onFalseMsg(Object reqData, Object resData) {
            GetProblemDetailReq req = (GetProblemDetailReq) reqData;
            GetProblemDetailRes res = (GetProblemDetailRes) resData;
            handleFailure(req, res);
        }

        @Override
        public void onTrueMsg(Object reqData, Object resData) {
            GetProblemDetailReq req = (GetProblemDetailReq) reqData;
            GetProblemDetailRes res = (GetProblemDetailRes) resData;
            handleSuccess(req, res);
        }

        /**
         * 请求成功
         */
        public void handleSuccess(GetProblemDetailReq req, GetProblemDetailRes res) {
            final GetProblemDetailRes.Response body = res.getBody();
            // A missing body gets the generic error toast, and no field is touched.
            if (body == null) { //为空
                ToastUtils.show("接口异常");
                return;
            }
            // The view is filled only when the result flag is true and data is present; otherwise
            // the server message is shown, or the generic text if that message is empty.
            if (body.isResult() && body.getData() != null) {
                fillDetail(body.getData());
            } else {
                ToastUtils.show(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
            }
        }

        /**
         * 请求失败
         */
        public void handleFailure(GetProblemDetailReq req, GetProblemDetailRes res) {
            // Runs HttpTask's default failure handling first, then shows the response's msg.
            super.onFalseMsg(req, res);
            ToastUtils.show(res.getMsg());
        }
    };

    private void fillDetail(GetProblemDetailRes.Response.DataBean data) {
        if (data == null) {
            return;
        }
        // Status 1 hides the company row and shows the return time; status 2 does the reverse; any
        // other value leaves the visibility set by the layout.
        int status = data.getStatus();
        if (status == 1){
            companyView.setVisibility(View.GONE);
            backTimeView.setVisibility(View.VISIBLE);
            statusView.setText(context.getResources().getString(R.string.problemStatus_ID, "已退回"));
        }

        if (status == 2){
            companyView.setVisibility(View.VISIBLE);
            backTimeView.setVisibility(View.GONE);
            statusView.setText(context.getResources().getString(R.string.problemStatus_ID, "待退回"));
        }

        // indexOf returns -1 for a code that is not in the list, so the company text is then left
        // unset; for example, a code at position 3 shows companyNames[3].
        int i = expressList.indexOf(data.getCompany());
        if (i >= 0 && i <= expressList.size() - 1) { //快递公司
            companyView.setText(context.getResources().getString(R.string.company_ID, companyNames[i]));
        }

        shipNoView.setText(context.getResources().getString(R.string.ship_ID, data.getShipId()));
        typeView.setText(context.getResources().getString(R.string.problemType_ID, data.getDesc()));

        // A submit time that is empty or shorter than 10 characters is replaced by an empty value,
        // so the label still shows with no time.
        if (!StringUtils.isEmpty(data.getSubmitTime()) && data.getSubmitTime().length() >= 10) { //创建时间
            createTimeView.setText(context.getResources().getString(R.string.problemCreateTime_ID, data.getSubmitTime()));
        } else {
            createTimeView.setText(context.getResources().getString(R.string.problemCreateTime_ID, ""));
        }

        if (!StringUtils.isEmpty(data.getReturnTime()) && data.getReturnTime().length() >= 10) { //退回时间
            backTimeView.setText(context.getResources().getString(R.string.problemBackTime_ID, data.getReturnTime()));
        } else {
            backTimeView.setText(context.getResources().getString(R.string.problemBackTime_ID, ""));
        }

        // The remark is passed to the format as returned, with no empty check.
        remarkView.setText(context.getResources().getString(R.string.problemRemark_ID, data.getRemark())); //问题备注

    }
}
