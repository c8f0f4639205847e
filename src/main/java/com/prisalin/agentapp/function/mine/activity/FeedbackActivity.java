/*
 * Shows a text box whose trimmed content is sent as feedback when the top bar's right view is
 * tapped. Empty input is refused locally. Otherwise MineNetManager sends the text through
 * feedbackTask, whose success callback clears the box on a positive result, or shows the server's
 * message with "接口异常" as the fallback.
 */
package com.prisalin.agentapp.function.mine.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.mine.net.FeedbackReq;
import com.prisalin.agentapp.function.mine.net.FeedbackRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity implements OnClickListener {

    private EditText feedbackInput;// 反馈内容

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle("帮助与反馈");
        setTopRightText("提交");
    }

    @Override
    protected void initView() {
        super.initView();
        feedbackInput = (EditText) findViewById(R.id.et_feedback);
        // The top bar's right view acts as the submit button, and onClick matches it by
        // R.id.right.
        topRightView.setOnClickListener(this);
    }

    /**
     * 发送反馈
     */
    private void submitFeedback() {
        // Whitespace-only text counts as empty because it is trimmed first, and the same trimmed
        // text is what gets sent.
        if (StringUtils.isEmpty(feedbackInput.getText().toString().trim())) {
            ToastUtils.showToast("反馈内容不能为空!");
            return;
        }
        MineNetManager.feedBackRequest(feedbackTask, feedbackInput.getText().toString().trim());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right:
                submitFeedback();
                break;
        }
    }

    // 反馈接口
    private HttpTask feedbackTask = new HttpTask(this) {

        @Override
        public void onTrueMsg(Object req, Object res) {
            handleFeedbackResult((FeedbackReq) req, (FeedbackRes) res);
        }

        /**
         * description:反馈接口回调
         */
        public void handleFeedbackResult(FeedbackReq req, FeedbackRes res) {
            // A null body is reported as having no data, not as a failure.
            FeedbackRes.Response response = res.getBody();
            if (response == null) {
                ToastUtils.showToast("暂无数据");
            } else {
                if (response.isResult()) {
                    // The box is cleared only on success, so text from a failed submission stays
                    // for another try.
                    feedbackInput.setText("");
                    ToastUtils.showToast("感谢您的反馈!");
                } else {
                    String message = response.getMessage();
                    ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                }
            }
        }
    };

}
