/*
 * Hosts three tabbed lists in a ViewPager. The titles array sets both the tab count and the tab
 * labels, and TabFragments supplies one fragment per position from a static map keyed by position.
 * A cached fragment is reused only while it has no fragment manager; otherwise a new one is built
 * and replaces it in the map. onDestroy empties the map, so the next instance starts with fresh
 * fragments.
 */
package com.star.merchant.ask.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.business.session.association.extension.ReplacePaymentAttachment;
import com.star.merchant.ask.fragment.AskOfferFragment;
import com.star.merchant.ask.fragment.AskTransOrderFragment;
import com.star.merchant.ask.fragment.TransactionFragment;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 询价单的三个列表页面（我的报价、交易中、已完成）
 */
public class AskOrderListActivity extends BaseActivity {
    /**
     * 视图部分
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * 数据部分
     */
    private String[] titles = new String[]{"\u6211\u7684\u62a5\u4ef7", "\u4ea4\u6613\u4e2d", "\u5df2\u5b8c\u6210"};
    private ReplacePaymentAttachment attachment = null;
    /**
     * 为每个 tab 提供对应的 Fragment
     */
    FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return TabFragments.getFragment(position);
        }

        @Override
        public int getCount() {
            // The count comes from titles, so each index added there needs a matching case in
            // getFragment.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    };

    // 三个fragment
    public static class TabFragments {
        /**
         * Static, so the map outlives any single activity instance until onDestroy clears it.
         */
        public static final Map<Integer, Fragment> fragmentCache = new HashMap<>();

        public static Fragment getFragment(int position) {
            // 有未挂载的缓存就返回
            Fragment fragment = fragmentCache.get(position);
            // A cached fragment is returned only while getFragmentManager() is null, meaning it is
            // not attached to any manager. An attached one is replaced by a new instance, which
            // then overwrites the map entry.
            if (fragment != null && fragment.getFragmentManager() == null) {
                return fragment;
            }
            // A position with no case leaves fragment as the attached cached one, or null if
            // nothing was cached, and that value is stored and returned.
            switch (position) {
                case 0:
                    fragment = new AskOfferFragment();
                    break;
                case 1:
                    fragment = new TransactionFragment();
                    break;
                case 2:
                    fragment = AskTransOrderFragment.newInstance(4);
                    break;
            }
            // 缓存fragment
            fragmentCache.put(position, fragment);
            return fragment;
        }
    }


    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_ask_orders);
        tabLayout = findViewById(R.id.tab_my_order);
        viewPager = findViewById(R.id.vp_my_order);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        addTopBar(R.layout.common_top_bar);
        setTitle("\u8be2\u4ef7\u5355");
    }

    @Override
    protected void initData() {
        super.initData();
        setupPager();
    }


    private void setupPager() {
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the static map would keep these fragments after the activity is gone and
        // hand them to the next instance.
        TabFragments.fragmentCache.clear();    // 清除fragment缓存
    }
}
