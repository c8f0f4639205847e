/*
 * Payment-result screen whose single button opens the order list and closes this page.
 */
package com.star.merchant.order.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;

public class PaySuccessActivity extends BaseActivity {
    private TextView ordersButton;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_pay_success);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("支付结果");
    }

    @Override
    protected void initData() {
        super.initData();
        ordersButton = (TextView) findViewById(R.id.tv_orders);
        ordersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PaySuccessActivity.this, MyOrdersActivity.class));
                // Finishing here removes the result page from the back stack, so Back from the
                // order list does not return to it.
                finish();
            }
        });
    }
}
