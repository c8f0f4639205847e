/*
 * Shows the customer list as two pager tabs, first users and visit users, each backed by a
 * fragment kept in the static FragmentCache. Tapping a tab moves the pager, and the search button
 * opens UserQueryActivity with a userType that matches the current page. A page change moves the
 * tab highlight, switches the reminder mode given to ReminderModeDialog and refreshes the new
 * fragment if it is refreshable. Count events from EventBus rewrite the tab titles. onDestroy
 * clears the cache and unregisters from the bus.
 */
package com.prisalin.agentapp.function.userlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.ui.fragment.RefreshableFragment;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.userlist.dialog.ReminderModeDialog;
import com.prisalin.agentapp.function.userlist.fragment.FirstUserListFragment;
import com.prisalin.agentapp.function.userlist.fragment.VisitUserListFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserListActivity extends BaseActivity {
    private LinearLayout listContainer;
    private TextView firstUserTab;
    private TextView visitUserTab;
    private TextView searchText;
    /**
     * Holds the page selected before a change, so onPageSelected can clear that tab's highlight; 0
     * is the first-user tab and 1 the visit tab.
     */
    private int currentPage = 0;
    private int firstUserCount = 0;
    private int visitUserCount = 0;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    /**
     * Tracks the current page, "firstReminderMode" on page 0 and "doorReminderMode" otherwise, and
     * is handed to ReminderModeDialog from the top-bar button.
     */
    private String reminderMode = "firstReminderMode";


    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_first_user:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tv_visit_user:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.tv_search:
                    Intent intent = new Intent(context, UserQueryActivity.class);
                    // The search screen takes the type of the visible list: "first" on page 0 and
                    // "shangmen" on any other page.
                    if (currentPage == 0) {
                        intent.putExtra("userType", "first");
                    } else {
                        intent.putExtra("userType", "shangmen");
                    }
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                reminderMode = "firstReminderMode";
            } else {
                reminderMode = "doorReminderMode";
            }
            LogUtils.info(logTag, "on page selected");
            // Each child of listContainer is a ViewGroup for one tab at the same index as its
            // pager page, and its first child is the view that shows the selection.
            ViewGroup previous = (ViewGroup) listContainer.getChildAt(currentPage);
            ViewGroup current = (ViewGroup) listContainer.getChildAt(position);

            previous.getChildAt(0).setSelected(false);
            current.getChildAt(0).setSelected(true);

            // The fragment comes from the cache, so a page is refreshed every time it becomes
            // visible, not only on first display.
            BaseFragment fragment = FragmentCache.fragmentFor(position);
            if (fragment instanceof RefreshableFragment) {
                ((RefreshableFragment) fragment).refresh();
            }
            // Updated last, because the lines above still need the old page to clear its
            // highlight.
            currentPage = position;
        }
    };

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_userlist);
        fragmentManager = getSupportFragmentManager();
        // Registered here and unregistered in onDestroy; the count events below arrive on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle("客户列表");
        setTopRightImage(R.drawable.sendlist_morebutton);
        topRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReminderModeDialog reminderDialog = new ReminderModeDialog(UserListActivity.this);
                reminderDialog.setSettingType(reminderMode);
                reminderDialog.showDialog();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        listContainer = (LinearLayout)findViewById(R.id.ll_user_list);
        firstUserTab = (TextView)findViewById(R.id.tv_first_user);
        visitUserTab = (TextView) findViewById(R.id.tv_visit_user);
        searchText = (TextView) findViewById(R.id.tv_search);
        viewPager = (ViewPager) findViewById(R.id.vp_userlist);
        firstUserTab.setOnClickListener(tabClickListener);
        visitUserTab.setOnClickListener(tabClickListener);
        // The titles show 0 until the fragments post their counts.
        firstUserTab.setText(Html.fromHtml(getResources().getString(R.string.first_user_list, "0")));
        visitUserTab.setText(Html.fromHtml(getResources().getString(R.string.visit_user_list, "0")));
        searchText.setOnClickListener(tabClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupPager uses viewPager, listContainer and fragmentManager, so init and initView must
        // have run first.
        setupPager();
    }

    private void setupPager() {
        // Both fragments are created before the adapter exists, so getItem and onPageSelected find
        // them already cached.
        FragmentCache.fragmentFor(0);
        FragmentCache.fragmentFor(1);

        UserListPagerAdapter adapter = new UserListPagerAdapter(fragmentManager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        listContainer.getChildAt(0).setSelected(true);
    }

    // Holds one fragment per pager position, created on first request.
    public static class FragmentCache {

        /**
         * The map is static, so it outlives any single activity instance until onDestroy clears
         * it.
         */
        public static final Map<Integer, BaseFragment> fragments = new HashMap<>();

        /**
         * Positions other than 0 and 1 store and return null; because null counts as missing, a
         * later call tries again.
         */
        public static BaseFragment fragmentFor(int position) {
            BaseFragment fragment = fragments.get(position);
            if (null == fragment) {
                switch (position) {
                    case 0:
                        fragment = new FirstUserListFragment();
                        break;
                    case 1:
                        fragment = new VisitUserListFragment();
                        break;
                    default:
                        break;
                }
                fragments.put(position, fragment);
            }
            return fragment;
        }
    }

    public class UserListPagerAdapter extends FragmentPagerAdapter {

        public UserListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count is fixed at two and matches the cases in fragmentFor.
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the adapter is
            // notified, so pages are instantiated again.
            return POSITION_NONE;
        }

        public BaseFragment fragmentAt(int position) {
            return FragmentCache.fragmentFor(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentAt(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager may hand back a fragment restored by the fragment manager, so the cache
            // keeps the instance that is actually attached.
            BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
            FragmentCache.fragments.put(position, fragment);
            return fragment;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static map makes the next UserListActivity create or restore its own
        // fragments instead of reusing ones bound to this screen.
        FragmentCache.fragments.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Updates a tab title from a count event; the value is cast to int and negatives are shown as
     * 0, so -3 gives "0" and 12 gives "12".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue keyValue) {
        if (StringUtils.isEmptyObject(keyValue)) {
            switch (keyValue.getKey()) {
                case "user_list_first":
                    firstUserCount = (int) keyValue.getValue();
                    if (firstUserCount < 0) {
                        firstUserCount = 0;
                    }
                    firstUserTab.setText(Html.fromHtml(getResources().getString(R.string.first_user_list, String.valueOf(firstUserCount))));
                    break;
                case "user_list_visit":
                    visitUserCount = (int) keyValue.getValue();
                    if (visitUserCount < 0) {
                        visitUserCount = 0;
                    }
                    visitUserTab.setText(Html.fromHtml(getResources().getString(R.string.visit_user_list, String.valueOf(visitUserCount))));
                    break;
                default:
                    break;
            }
        }
    }
}
