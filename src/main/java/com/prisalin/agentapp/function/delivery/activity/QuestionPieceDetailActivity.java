/*
 * Loads and shows one problem parcel's waybill, problem description, submit time and status.
 * initViews binds the four labels and immediately requests the detail using the company and shipId
 * intent extras. problemDetailTask then either fills the labels through showDetail or shows a
 * toast.
 */
package com.prisalin.agentapp.function.delivery.activity;

import android.content.Intent;
import android.widget.TextView;

import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.problemexpress.net.GetProblemDetailReq;
import com.prisalin.agentapp.function.problemexpress.net.GetProblemDetailRes;
import com.prisalin.agentapp.function.problemexpress.net.manager.ProblemExpressManager;

/**
 * 问题件详情界面
 */
public class QuestionPieceDetailActivity extends BaseActivity {

    private TextView shipNoText, questionTypeText, uploadTimeText, pieceStatusText;


    /**
     * The layout is set before initViews looks up the TextViews and starts the request.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_problem_piece);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("订单详情");
    }

    @Override
    protected void initViews() {
        super.initViews();
        shipNoText = (TextView) findViewById(R.id.tv_ship_no);
        questionTypeText = (TextView) findViewById(R.id.tv_question_type);
        uploadTimeText = (TextView) findViewById(R.id.tv_upload_time);
        pieceStatusText = (TextView) findViewById(R.id.tv_piece_status);
        loadProblemDetail();
    }

    private void loadProblemDetail() {
        Intent intent = getIntent();
        String company = intent.getStringExtra("company");
        String shipId = intent.getStringExtra("shipId");
        // The first argument is passed as an empty string, and a missing extra reaches the request
        // as null.
        ProblemExpressManager.getProblemDetail(problemDetailTask, "", company, shipId);
    }

    /**
     * Failure replies are handled as well as successes: onFalseMsg runs the base handling first,
     * then toasts res.getMsg().
     */
    HttpTask problemDetailTask = new HttpTask<GetProblemDetailReq, GetProblemDetailRes>(mContext) {
        @Override
        public void onFalseMsg(GetProblemDetailReq reqContent, GetProblemDetailRes res) {
            handleFailure(reqContent, res);
        }

        @Override
        public void onTrueMsg(GetProblemDetailReq reqContent, GetProblemDetailRes res) {
            handleDetail(reqContent, res);
        }

        public void handleDetail(GetProblemDetailReq reqContent, GetProblemDetailRes res) {
            GetProblemDetailRes.Response body = res.getBody();
            // A missing body, a false result or missing data each end with a toast and leave the
            // labels unchanged.
            if (body == null) {
                ToastUtils.showToast("接口异常");
                return;
            }
            GetProblemDetailRes.Response.DataBean data = body.getData();
            if (!body.isResult() || data == null) {
                ToastUtils.showToast(StringUtils.isEmpty(body.getMessage()) ? "接口异常" : body.getMessage());
                return;
            }
            showDetail(data);
        }

        public void handleFailure(GetProblemDetailReq reqContent, GetProblemDetailRes res) {
            super.onFalseMsg(reqContent, res);
            ToastUtils.showToast(res.getMsg());
        }
    };

    private void showDetail(GetProblemDetailRes.Response.DataBean data) {
        shipNoText.setText(data.getShipId());
        questionTypeText.setText(data.getDesc());
        uploadTimeText.setText(data.getSubmitTime());
        // Status 1 shows the has_back text; any other value, including 0, shows wait_back.
        pieceStatusText.setText(data.getStatus() == 1 ? getResources().getString(R.string.has_back) : getResources().getString(R.string.wait_back));
    }
}
