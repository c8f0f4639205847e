/*
 * Hosts the timeout list: sets the layout and title, then in initViews puts a newly created
 * TimeOutFragment into the fl_time_out container with replace, so any fragment already there is
 * swapped out. The activity keeps no state of its own; all list behaviour lives in the fragment.
 */
package com.prisalin.agentapp.function.main.activity;

import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.main.fragment.TimeOutFragment;

/**
 * 预警超时单：首页“预警超时”进入，承载超时件列表 TimeOutFragment
 */
public class TimeOutActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_time_out);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.title_time_out));
    }

    @Override
    protected void initViews() {
        super.initViews();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_time_out, new TimeOutFragment())
                .commit();
    }
}
