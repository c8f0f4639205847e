/*
 * Shows five AssociationOrderFragment pages under a tab bar, one page for each entry in titles.
 * setupLayout inflates the layout and finds the tab bar and the pager. findViews then attaches the
 * adapter and links the tab bar to the pager.
 */
package com.star.merchant.association;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;

//工会协议单
public class AssociationListActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * The page count comes from this array's length and each tab label from its entry, so adding a
     * title adds a page.
     */
    private String[] titles = {
            "",
            "",
            "",
            "",
            ""};

    FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return AssociationOrderFragment.newInstance(position);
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
    protected void setupLayout() {
        super.setupLayout();
        setContentView(R.layout.activity_association_orders);
        tabLayout = (TabLayout) findViewById(R.id.tab_my_order);
        viewPager = (ViewPager) findViewById(R.id.vp_my_order);
    }

    @Override
    protected void setupTopBar() {
        super.setupTopBar();

        setTopBar(R.layout.common_top_bar);
        setTopTitle("");
    }

    @Override
    protected void findViews() {
        super.findViews();
        setupPager();
    }

    private void setupPager() {
        // Relies on setupLayout having already assigned viewPager and tabLayout. The adapter is
        // set first so that setupWithViewPager can build the tabs from its page titles.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
