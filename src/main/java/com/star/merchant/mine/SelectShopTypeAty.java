/*
 * Offers a choice of two shop types and opens RegShopAty for either, passing the choice as the
 * string extra "type": "1" from the rl_group view and "0" from the rl_person view. It keeps no
 * state beyond the two view references and does not finish itself.
 */
package com.star.merchant.mine;

import android.content.Intent;
import android.view.View;

import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;

public class SelectShopTypeAty extends BaseActivity {


    private View groupButton;
    private View personButton;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_select_shop_type);
        // The views are looked up here rather than in initViews, because the listeners attached in
        // initViews need these fields already set.
        groupButton = findView(R.id.rl_group);
        personButton = findView(R.id.rl_person);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitleBarLayout(R.layout.common_top_bar);
        setTitle("选择类型");
    }

    @Override
    protected void initViews() {
        super.initViews();
        groupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectShopTypeAty.this, RegShopAty.class);
                // The type is passed as a String extra, not a number.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        personButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectShopTypeAty.this, RegShopAty.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
    }
}
