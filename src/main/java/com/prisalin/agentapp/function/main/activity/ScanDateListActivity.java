/*
 * Shows scan records in two swipeable tabs, one for records waiting to upload and one for failed
 * uploads. The tab labels switch the ViewPager, and the page listener moves the selected highlight
 * from the old tab to the new one and refreshes the new page's fragment if it supports refresh.
 * Fragments come from a static cache in FragmentFactory, which the adapter also updates with
 * whatever instance the pager shows; the cache outlives the activity until onDestroy clears it.
 */
package com.prisalin.agentapp.function.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.ui.fragment.RefreshableFragment;
import com.star.merchant.common.util2.LogUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.main.fragment.FailListFragment;
import com.prisalin.agentapp.function.main.fragment.NotUploadFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫描记录界面
 */
public class ScanDateListActivity extends BaseActivity {

    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private TextView notUploadTab;
    private TextView failListTab;
    private LinearLayout tabContainer;
    /**
     * Index of the highlighted tab; it starts at 0, matching the first tab selected in
     * setupViewPager, and onPageSelected uses it to clear the old highlight.
     */
    private int currentPage;
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping a tab only moves the pager; the highlight changes in onPageSelected.
            switch (v.getId()) {
                case R.id.tv_not_upload://切换到待上传列表
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tv_fail_list://切换到失败列表
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    };
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            LogUtils.info(tag, "on page selected");
            // Each child of the tab container is expected to be a ViewGroup whose first child is
            // the tab label.
            ViewGroup oldView = (ViewGroup) tabContainer.getChildAt(currentPage);
            ViewGroup viewGroup = ((ViewGroup) tabContainer.getChildAt(position));
            View textView = viewGroup.getChildAt(0);
            textView.setSelected(true);
            oldView.getChildAt(0).setSelected(false);
            // The fragment comes from the shared cache, so refresh reaches the same instance the
            // pager shows.
            BaseFragment baseFragment = FragmentFactory.getFragment((position));
            if(baseFragment instanceof RefreshableFragment) {
                ((RefreshableFragment) baseFragment).refresh();
            }
            // Stored last, so the old highlight above is read from the page that was showing
            // before this change.
            currentPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void initContentView() {
        super.initContentView();
        this.setContentView(R.layout.activity_scan_data_list);
        // The manager is kept for the adapter built in setupViewPager, which runs from onCreate
        // after this.
        fragmentManager = getSupportFragmentManager();
    }


    /**
     * 设置标题栏
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        this.setTopBar(R.layout.common_top_bar);
        this.setTopCenterTitle("扫描数据列表");
    }

    @Override
    protected void initView() {
        super.initView();
        tabContainer = (LinearLayout) findViewById(R.id.ll_scan_list);
        notUploadTab = (TextView) findViewById(R.id.tv_not_upload);
        failListTab = (TextView) findViewById(R.id.tv_fail_list);
        viewPager = (ViewPager) findViewById(R.id.vp_scan_date);
        notUploadTab.setOnClickListener(tabClickListener);
        failListTab.setOnClickListener(tabClickListener);
        notUploadTab.setText("待上传列表");
        failListTab.setText("失败列表");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        notUploadTab.setSelected(true);
        // Brings an already open screen back to the first tab and highlights its label.
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViewPager();
    }

    private void setupViewPager() {
        // Creates both fragments in the cache before the adapter asks for them.
        FragmentFactory.getFragment(0);
        FragmentFactory.getFragment(1);
        // 装载碎片的适配器
        ScanDatePagerAdapter adapter = new ScanDatePagerAdapter(fragmentManager);
        viewPager.setAdapter(adapter);
        // 设置当页面滑动或选中项发生改变时的事件监听器
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The first tab is marked selected directly rather than left to the page listener.
        notUploadTab.setSelected(true);
        viewPager.setCurrentItem(0);
    }


    /**
     * 按位置创建并缓存对应的Fragment
     */
    public static class FragmentFactory {
        /**
         * Fragment的缓存容器
         */
        public static final Map<Integer, BaseFragment> fragmentCache = new HashMap<>();

        /**
         * Returns the cached fragment for a position, creating it on first use; for positions
         * other than 0 and 1, null is stored and returned.
         */
        public static BaseFragment getFragment(int position) {
            BaseFragment baseFragment = fragmentCache.get(position);
            if (baseFragment == null) {
                switch (position) {
                    case 0://待上传列表
                        baseFragment = new NotUploadFragment();
                        break;
                    case 1://失败列表
                        baseFragment = new FailListFragment();
                        break;
                }
                fragmentCache.put(position, baseFragment);
            }
            return baseFragment;
        }
    }

    /**
     * 装载碎片的适配器  要绑定到一个 ViewPager  容器里面
     */
    public class ScanDatePagerAdapter extends FragmentPagerAdapter {
        public ScanDatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only when it has no fragment for the position, so the cached
            // instance is used.
            return getPageFragment(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager may hand back a fragment restored by the fragment manager, so the cache
            // is pointed at whatever instance is actually shown.
            Object item = super.instantiateItem(container, position);
            if (item instanceof BaseFragment) {
                FragmentFactory.fragmentCache.put(position, (BaseFragment) item);
            }
            return item;
        }

        public BaseFragment getPageFragment(int position) {
            return FragmentFactory.getFragment(position);
        }

        @Override
        public int getCount() {
            // Matches the two positions FragmentFactory can build.
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager that no page keeps its position, so every page is rebuilt when the
            // data set is reported as changed.
            return POSITION_NONE;
        }

    }

    @Override
    protected void onDestroy() {
        // Empties the static cache so a later instance of this screen builds new fragments.
        FragmentFactory.fragmentCache.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
