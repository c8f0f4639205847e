/*
 * Shows the merchant's orders as seven swipeable tabs, each page an OrderListFragment built from
 * its tab index. initView binds the tab strip and the pager; initData then attaches the adapter
 * and links the tabs to it.
 */
package com.star.merchant.order.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.order.list.OrderListFragment;
import com.prisalin.agentapp.R;

/**
 * 我的订单页面。
 */
public class MyOrdersActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * The order of this array fixes each page's index: 0 is all orders, 1 awaiting payment, and so
     * on up to 6, refunded.
     */
    private String[] titles = {"全部", "待付款", "待交付", "待验收", "已完成",
            "待退款", "已退款"};
    FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            // The tab position is the fragment's only argument, so its meaning must match the
            // order of titles.
            OrderListFragment fragment = OrderListFragment.newInstance(position);
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    };

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_my_orders);
        tabLayout = (TabLayout) findViewById(R.id.tab_my_order);
        viewPager = (ViewPager) findViewById(R.id.vp_my_order);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("我的订单");
    }

    @Override
    protected void initData() {
        super.initData();
        initPager();
    }

    private void initPager() {
        viewPager.setAdapter(pagerAdapter);
        // Must follow setAdapter, because the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
