/*
 * Shows the outcome of an order grab from values passed in the launching intent. BaseActivity
 * hooks set the layout and top bar, then initData reads the extras and picks one of two screens.
 * On success the message includes the deducted count and the main button opens receive navigation
 * for the recovery id; otherwise the main button just closes this screen. In both cases the second
 * button returns to the home activity.
 */
package com.star.merchant.merchant_association;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.utils.ActivityJumpUtil;
import com.prisalin.agentapp.R;

public class GrabRecoveryResultActivity extends BaseActivity {

    private ImageView statusImage;
    private TextView statusText, infoText;
    private TextView receiveButton, backButton;

    /**
     * Starts at -1, which is also the fallback when the intent has no "count" extra, so the
     * success message would then read -1.
     */
    private int count = -1;
    private String recoveryId, status;

    @Override
    protected void initView() {
        super.initView();
        this.setContentView(R.layout.activity_grab_result);

        this.statusImage = (ImageView) findViewById(R.id.iv_status);
        this.statusText = (TextView) findViewById(R.id.tv_status);
        this.infoText = (TextView) findViewById(R.id.tv_info);
        this.receiveButton = (TextView) findViewById(R.id.tv_receive);
        this.backButton = (TextView) findViewById(R.id.tv_back);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        this.setTopBarLayout(R.layout.common_top_bar);
        this.setTopBarTitle("抢单结果");
    }

    @Override
    protected void initData() {
        super.initData();

        showResult();
    }

    private void showResult() {

        recoveryId = this.getIntent().getStringExtra("recovery_id");
        status = this.getIntent().getStringExtra("status");
        count = this.getIntent().getIntExtra("count", -1);

        // Only a status the StringUtils check matches to "success" takes this branch; a missing or
        // any other status takes the failure branch.
        if (StringUtils.allSameNonEmpty("success", status)) {
            statusImage.setImageResource(R.drawable.icon_recovery_success);
            statusText.setText("抢单成功");
            // The count is inserted between the fixed words, e.g. a count of 5 puts 5 in the
            // middle of the sentence.
            infoText.setText("您成功抢到，扣除您" + count + "个星币");
            receiveButton.setText("立即接货");
            receiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the recovery id read from this screen's own intent on to the
                    // navigation screen.
                    ActivityJumpUtil.jumpReceiveNavigation(context, recoveryId);
                }
            });
            backButton.setText("返回首页");
        } else {
            statusImage.setImageResource(R.drawable.icon_recovery_fail);
            statusText.setText("抢单失败");
            infoText.setText("很遗憾，已经有人抢先了");
            receiveButton.setText("继续查看");
            receiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing returns to whichever screen launched this one.
                    finish();
                }
            });
            backButton.setText("返回首页");
        }

        // Set once after the branch because both outcomes share the same home action.
        backButton.setOnClickListener(v -> goHome(v));
    }

    private void goHome(View v) {
        ActivityJumpUtil.jumpToHomeActivity(this);
    }
}
