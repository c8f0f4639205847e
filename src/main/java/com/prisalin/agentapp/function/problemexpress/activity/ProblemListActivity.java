/*
 * Shows problem items on a two-page ViewPager, with a tab row above it: page 0 holds a
 * WaitBackFragment and page 1 a ProblemHasBackFragment. The static FragmentRegistry stores the
 * page fragments and creates them on demand. The pager adapter reads fragments from it and writes
 * back whichever instance the FragmentManager actually attaches, and onPageSelected looks the page
 * up there to call onSelected. Tab counts arrive as EventBus KeyValue events between the register
 * in initContentView and the unregister in onDestroy. The search tab opens ProblemQueryActivity
 * with a problemType chosen by the current page.
 */
package com.prisalin.agentapp.function.problemexpress.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.ui.fragment.RefreshableFragment;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.problemexpress.fragment.ProblemHasBackFragment;
import com.prisalin.agentapp.function.problemexpress.fragment.WaitBackFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问题件列表
 */
public class ProblemListActivity extends BaseActivity{

    private TextView waitBackText;
    private TextView hasBackText;
    private TextView searchText;

    private LinearLayout tabLayout;
    private ViewPager pager;

    private FragmentManager fragmentManager;

    /**
     * Index of the page selected last. onPageSelected reads it to deselect the old tab before
     * overwriting it, and the search tab uses it to pick problemType.
     */
    private int currentPage = 0;
    private int waitCount = 0;
    private int hasBackCount = 0;

    private String currentType = "waitBack";

    /**
     * Shared by all three header views. The two tabs only move the pager, which then fires
     * onPageSelected for the highlighting, while the search view starts the query screen.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_wait_back:
                    pager.setCurrentItem(0);
                    break;
                case R.id.tv_has_back:
                    pager.setCurrentItem(1);
                    break;

                case R.id.tv_search:
                    Intent intent = new Intent(context, ProblemQueryActivity.class);
                    // Page 0 sends problemType "2"; any other page sends "1".
                    if (currentPage == 0) {
                        intent.putExtra("problemType", "2");
                    } else {
                        intent.putExtra("problemType", "1");
                    }
                    startActivity(intent);

                    break;

                default:
            }
        }
    };


    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_problem_list);
        fragmentManager = getSupportFragmentManager();
        // Must stay balanced by the unregister in onDestroy; while registered, onEvent keeps the
        // tab counts current.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopTitle("问题件列表");
    }

    @Override
    protected void initView() {
        super.initView();
        tabLayout = (LinearLayout) findViewById(R.id.ll_problem_list);
        waitBackText = (TextView) findViewById(R.id.tv_wait_back);
        hasBackText = (TextView) findViewById(R.id.tv_has_back);
        searchText = (TextView) findViewById(R.id.tv_search);

        pager = (ViewPager) findViewById(R.id.vp_problemlist);

        waitBackText.setOnClickListener(tabClickListener);
        hasBackText.setOnClickListener(tabClickListener);

        // Both tabs show 0 until a fragment reports a total; the string resource is formatted with
        // the count and then rendered as HTML.
        waitBackText.setText(Html.fromHtml(getResources().getString(R.string.wait_back_list, "0")));
        hasBackText.setText(Html.fromHtml(getResources().getString(R.string.has_back_list, "0")));

        searchText.setOnClickListener(tabClickListener);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViewPager uses pager, tabLayout and fragmentManager, so initView and initContentView
        // must already have assigned them during super.onCreate.
        initViewPager();
    }

    private void initViewPager() {
        // Both entries exist before the adapter does, so getItem and onPageSelected find cached
        // instances instead of creating them.
        FragmentRegistry.getFragment(0);  //提前初始化
        FragmentRegistry.getFragment(1);

        ProblemPagerAdapter pagerAdapter = new ProblemPagerAdapter(fragmentManager);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(pageChangeListener);
        // Sets only the starting highlight; later changes go through onPageSelected, which toggles
        // the first child of each tab.
        tabLayout.getChildAt(0).setSelected(true);
    }

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            if (position == 0) {
                currentType = "waitBack";
            } else {
                currentType = "hasBack";
            }

            LogUtils.info(tag, "on page selected");
            // Each tab is a ViewGroup whose first child carries the selected state. Moving from
            // page 0 to 1 clears that child in tab 0 and sets it in tab 1.
            ViewGroup from = (ViewGroup) tabLayout.getChildAt(currentPage);
            ViewGroup to = (ViewGroup) tabLayout.getChildAt(position);

            from.getChildAt(0).setSelected(false);
            to.getChildAt(0).setSelected(true);

            //加载页面
            BaseFragment fragment = FragmentRegistry.getFragment(position);
            // Guards against a page fragment that is not a RefreshableFragment, which then gets no
            // onSelected call.
            if (fragment instanceof RefreshableFragment) {
                ((RefreshableFragment) fragment).onSelected();
            }
            // Updated last so the deselect above still sees the previous page.
            currentPage = position;
        }
    };


    public class ProblemPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public ProblemPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return fragmentAt(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can return a fragment the FragmentManager already holds instead
            // of calling getItem. Storing the real instance keeps onPageSelected talking to the
            // fragment that is on screen.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            FragmentRegistry.fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every item as changed on notifyDataSetChanged,
            // so it rebuilds the pages.
            return POSITION_NONE;
        }

        public BaseFragment fragmentAt(int idx) {
            return FragmentRegistry.getFragment(idx);
        }
    }

    /**
     * Static, so entries outlive a single pager; the keys are page indexes 0 and 1.
     */
    public static class FragmentRegistry {
        public static final Map<Integer, BaseFragment> fragments = new HashMap<Integer, BaseFragment>();

        public static BaseFragment getFragment(int idx) {
            BaseFragment fragment = fragments.get(idx);
            // Created lazily and cached: index 0 gives a WaitBackFragment, 1 a
            // ProblemHasBackFragment, and later calls return the same instance.
            if (fragment == null) {
                switch (idx) {
                    case 0:
                        fragment = new WaitBackFragment();
                        break;

                    case 1:
                        fragment = new ProblemHasBackFragment();
                        break;
                }

                fragments.put(idx, fragment);
            }

            return fragment;
        }

    }

    @Override
    protected void onDestroy() {
        // Emptying the static map makes the next instance of this screen build new fragments
        // instead of reusing ones tied to this activity.
        FragmentRegistry.fragments.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Delivered on the main thread, so the tab TextViews can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue dataReport) {
        if (StringUtils.notNull(dataReport)) {
            final String type = dataReport.getKey();
            // Only the keys "problem_list_wait" and "problem_list_has" are handled; any other key
            // is ignored.
            switch (type) {
                case "problem_list_wait":
                    // The value is cast to Integer, so senders must post an Integer for these
                    // keys. A negative count is shown as 0; a value of -1 displays "0".
                    waitCount = (Integer) dataReport.getValue();
                    if (waitCount < 0) {
                        waitCount = 0;
                    }

                    waitBackText.setText(Html.fromHtml(getResources().getString(R.string.wait_back_list, String.valueOf(waitCount))));
                    break;

                case "problem_list_has":
                    hasBackCount = (Integer) dataReport.getValue();
                    if (hasBackCount < 0) {
                        hasBackCount = 0;
                    }

                    hasBackText.setText(Html.fromHtml(getResources().getString(R.string.has_back_list, String.valueOf(hasBackCount))));
                    break;

                default:
            }

        }
    }

}
