/*
 * Hosts a three-tab pager of cash-out order lists, with one OrderTabFragment for each tab title.
 */
package com.star.merchant.cashout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.star.merchant.cashout.fragment.OrderTabFragment;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;

public class CashOutActivity extends BaseActivity {

    /**
     * Tab order fixes the fragment argument: tab 0 gets 1, tab 1 gets 2 and tab 2 gets 3, and
     * getCount follows the array length.
     */
    private String[] tabTitles = {"可提现", "申请中", "已提现"};
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void initLayout() {
        super.initLayout();
        // The views are looked up here because setupViewPager, called from initViews, uses
        // viewPager and tabLayout, so initLayout must run first.
        setContentView(R.layout.activity_cash_out);

        tabLayout = (TabLayout) findViewById(R.id.tab_my_order);
        viewPager = (ViewPager) findViewById(R.id.vp_my_order);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopBarTitle("我的提现");
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupViewPager();
    }

    private void setupViewPager() {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Attached after the adapter is set, so the tabs take their titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment exists yet for the position.
            // The position is shifted by one, so the first tab passes 1.
            return OrderTabFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
