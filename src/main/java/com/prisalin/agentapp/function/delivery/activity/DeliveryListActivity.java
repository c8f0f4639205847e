/*
 * Hosts five delivery-order tabs in a ViewPager, and labels each tab with a count that arrives in
 * EventBus KeyValue events. Fragments come from TabFactory, a static cache keyed by page position.
 * The pager adapter also writes into it the instances the FragmentManager actually uses, and
 * onDestroy clears it. Selecting a page clears the filter state, moves the tab highlight and
 * refreshes the fragment if it is a RefreshableFragment. The title bar's right-hand control opens
 * a ScreenPopWindow, and its choice goes to the current tab's fragment. An "extra_flag" of
 * "sign_notification" opens on the second tab and makes back start HomeActivity.
 */
package com.prisalin.agentapp.function.delivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.listener.OnScreenListener;
import com.star.merchant.common.ui.fragment.BaseFragment;
import com.star.merchant.common.ui.fragment.RefreshableFragment;
import com.star.merchant.common.ui.view.ScreenPopWindow;
import com.star.merchant.common.util2.LogUtils;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.delivery.fragment.CompleteListFragment;
import com.prisalin.agentapp.function.delivery.fragment.NoInformFragment;
import com.prisalin.agentapp.function.delivery.fragment.NoSendFragment;
import com.prisalin.agentapp.function.delivery.fragment.NoTakeFragment;
import com.prisalin.agentapp.function.delivery.fragment.QuestionPieceFragment;
import com.prisalin.agentapp.function.main.activity.HomeActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeliveryListActivity extends BaseActivity {

    private LinearLayout tabContainer;
    private TextView notInformTab;
    private TextView notTakeTab;
    private TextView notSendTab;
    private TextView questionPieceTab;
    private TextView completeTab;
    private TextView searchButton;

    private ViewPager viewPager;
    private FragmentManager fragmentManager;

    /**
     * Last known counts for four tabs. Value events replace them, and the "…Change" events lower
     * them by one, never below 0.
     */
    private int notInformCount = 0;
    private int notSendCount = 0;
    private int notTakeCount = 0;
    private int questionPieceCount = 0;

    /**
     * Index of the highlighted tab, starting at 0. onPageSelected uses it to clear the old
     * highlight, and the filter popup uses it to find which fragment to notify.
     */
    private int currentTab;

    /**
     * Read from the intent's "extra_flag" extra. The value "sign_notification" picks the start tab
     * and changes the back button.
     */
    public String flag;

    /**
     * Filter choice from the popup. It is cleared on every page change and when the popup is
     * dismissed. The indices preset the popup's selection when it is shown, and the values are
     * exposed through the getters.
     */
    private String filterValue1;
    private String filterValue2;
    private int filterIndex1;
    private int filterIndex2;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_deliverylist);
        fragmentManager = getSupportFragmentManager();
        flag = getIntent().getStringExtra("extra_flag");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBar(R.layout.common_top_bar);
        setTopCenterTitle("派件列表");
        setTopRightImage(R.drawable.common_shaixuanbutton_h);
        // Only a "sign_notification" launch replaces the back handling, starting HomeActivity and
        // finishing this activity.
        if (StringUtils.allSameNonEmpty(flag, "sign_notification")) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HomeActivity.class);
                    startActivity(intent);
                    DeliveryListActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tabContainer = (LinearLayout) findViewById(R.id.ll_delivery);
        notInformTab = (TextView) findViewById(R.id.tv_no_inform);
        notTakeTab = (TextView) findViewById(R.id.tv_no_mine);
        notSendTab = (TextView) findViewById(R.id.tv_no_send);
        questionPieceTab = (TextView) findViewById(R.id.tv_question_piece);
        completeTab = (TextView) findViewById(R.id.tv_complete);
        searchButton = (TextView) findViewById(R.id.tv_search);
        viewPager = (ViewPager) findViewById(R.id.vp_delivery);

        completeTab.setOnClickListener(tabClickListener);
        questionPieceTab.setOnClickListener(tabClickListener);
        notSendTab.setOnClickListener(tabClickListener);
        notTakeTab.setOnClickListener(tabClickListener);
        notInformTab.setOnClickListener(tabClickListener);

        // Labels start at "0" and are HTML-formatted string resources, so the count can be styled.
        // onEvent fills in the real counts later.
        notInformTab.setText(Html.fromHtml(getResources().getString(R.string.not_inform, "0")));
        notTakeTab.setText(Html.fromHtml(getResources().getString(R.string.not_take, "0")));
        notSendTab.setText(Html.fromHtml(getResources().getString(R.string.not_send, "0")));
        questionPieceTab.setText(Html.fromHtml(getResources().getString(R.string._question_piece, "0")));
        completeTab.setText(Html.fromHtml(getResources().getString(R.string.has_complete, "0")));

        // The top-right image and the search button share tabClickListener, which tells them apart
        // by view id.
        topRightView.setOnClickListener(tabClickListener);
        searchButton.setOnClickListener(tabClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTabs();
    }

    private void initTabs() {
        // Creates the five fragments up front, so TabFactory holds every position before the pager
        // asks for any.
        TabFactory.getTab(0);
        TabFactory.getTab(1);
        TabFactory.getTab(2);
        TabFactory.getTab(3);
        TabFactory.getTab(4);

        // getItem hands out TabFactory's cached fragment. instantiateItem writes back whatever the
        // FragmentManager returns, which may be a re-attached fragment after a restore, so later
        // getTab calls reach the fragment that is on screen.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return TabFactory.getTab(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                BaseFragment fragment = (BaseFragment) super.instantiateItem(container, position);
                TabFactory.tabs.put(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                // Fixed at five, matching TabFactory's cases 0 to 4.
                return 5;
            }
        });
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Setting page 0 on a pager already at 0 does not call onPageSelected, so the tab
        // highlight is also set by hand here.
        if (StringUtils.allSameNonEmpty(flag, "sign_notification")) {
            notTakeTab.setSelected(true);
            viewPager.setCurrentItem(1);
        } else {
            notInformTab.setSelected(true);
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Returns to the start tab chosen by flag, which keeps the value read when the activity
        // was created.
        if (StringUtils.allSameNonEmpty(flag, "sign_notification")) {
            notTakeTab.setSelected(true);
            viewPager.setCurrentItem(1);
        } else {
            notInformTab.setSelected(true);
            viewPager.setCurrentItem(0);
        }
    }

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tab ids map to pages 0 to 4 in layout order. The highlight change and refresh then
            // happen in pageChangeListener.
            switch (v.getId()) {
                case R.id.tv_no_inform:
                    viewPager.setCurrentItem(0);
                    break;

                case R.id.tv_no_mine:
                    viewPager.setCurrentItem(1);
                    break;

                case R.id.tv_no_send:
                    viewPager.setCurrentItem(2);
                    break;

                case R.id.tv_question_piece:
                    viewPager.setCurrentItem(3);
                    break;

                case R.id.tv_complete:
                    viewPager.setCurrentItem(4);
                    break;

                case R.id.tv_search:
                    startActivity(new Intent(context, CodeQueryActivity.class));
                    break;

                case R.id.right: // the title bar's right-hand area, where topRightView's clicks come from
                case R.id.iv_edit_address:
                    showFilterPopup();
                    break;

                default:
                    break;
            }
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            // A filter belongs to one tab, so a page change drops it.
            filterValue1 = "";
            filterValue2 = "";
            filterIndex1 = 0;
            filterIndex2 = 0;

            LogUtils.info(tag, "on page selected");

            // Tabs are found in tabContainer by index. Each child must be a ViewGroup whose first
            // child is the tab label, in the same order as the pages.
            ViewGroup previousGroup = (ViewGroup) tabContainer.getChildAt(currentTab);

            ViewGroup viewGroup = (ViewGroup) tabContainer.getChildAt(arg0);
            viewGroup.getChildAt(0).setSelected(true);

            previousGroup.getChildAt(0).setSelected(false);

            // A tab is refreshed each time it is selected, when its fragment supports refreshing.
            BaseFragment fragment = TabFactory.getTab(arg0);
            if (fragment instanceof RefreshableFragment) {
                ((RefreshableFragment) fragment).refresh();
            }

            // Updated last, so the code above still finds the previous tab through the old value.
            currentTab = arg0;
        }

        @Override
        public void onPageScrolled(int position, float paramFloat, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int paramInt) {

        }
    };

    /**
     * Builds a new popup on each call. A choice is stored and its two values are passed to the
     * current tab's fragment through onCustomEvent. Dismissing the popup resets all four filter
     * fields to empty and 0.
     */
    private void showFilterPopup() {
        ScreenPopWindow popup = new ScreenPopWindow(this);
        popup.setOnScreenListener(new OnScreenListener() {
            @Override
            public void onScreen(int index1, String value1, int index2, String value2) {
                filterIndex1 = index1;
                filterIndex2 = index2;

                filterValue1 = value1;
                filterValue2 = value2;

                BaseFragment fragment = TabFactory.getTab(currentTab);
                fragment.onCustomEvent(filterValue1, filterValue2);
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterValue1 = "";
                filterValue2 = "";
                filterIndex1 = 0;
                filterIndex2 = 0;
            }
        });
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            popup.showAsDropDown(topBarView, 0, 0, Gravity.BOTTOM);
            // Preset after showing, with the stored indices. These are 0 after a page change or a
            // dismissal.
            popup.setCurrentPosition(filterIndex1, filterIndex2);
        }
    }

    /**
     * Returns null until a page has been selected or the popup has reported a choice, and "" after
     * either is cleared.
     */
    public String getFilterValue1() {
        return filterValue1;
    }

    public String getFilterValue2() {
        return filterValue2;
    }

    /**
     * Static cache shared by every instance of this activity, keyed by pager position. getTab
     * builds and stores a fragment the first time a position is asked for.
     */
    public static class TabFactory {

        public static final Map<Integer, BaseFragment> tabs = new HashMap<Integer, BaseFragment>();

        public static BaseFragment getTab(int position) {
            BaseFragment fragment = tabs.get(position);
            if (fragment == null) {
                switch (position) {
                    case 0:
                        fragment = new NoInformFragment();
                        break;

                    case 1:
                        fragment = new NoTakeFragment();
                        break;

                    case 2:
                        fragment = new NoSendFragment();
                        break;

                    case 3:
                        fragment = new QuestionPieceFragment();
                        break;

                    case 4:
                        fragment = new CompleteListFragment();
                        break;

                    // Positions outside 0 to 4 get null, and that null is stored too. A later call
                    // finds null again and goes through the switch once more.
                    default:
                        break;
                }
                tabs.put(position, fragment);
            }
            return fragment;
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static cache drops this activity's fragments, so a new instance builds its
        // own.
        TabFactory.tabs.clear();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyValue eventKV) {
        // Count events replace a tab's number with their Integer value and show negatives as 0, so
        // NotSend with -2 shows 0. The "…Change" events ignore their value and lower the stored
        // count by one, never below 0, so NotTake at 3 becomes 2. The completed count is not kept
        // in a field, so it has no decrement case.
        if (StringUtils.isEmptyObject(eventKV)) {
            String key = eventKV.getKey();
            Object value = eventKV.getValue();
            switch (key) {
                case "NotInform":
                    // The cast throws ClassCastException for a non-Integer value, and unboxing
                    // throws NullPointerException for null.
                    notInformCount = (Integer) value;
                    if (notInformCount < 0) {
                        notInformCount = 0;
                    }

                    notInformTab.setText(Html.fromHtml(getResources().getString(R.string.not_inform, String.valueOf(notInformCount))));
                    break;

                case "NotTake":
                    notTakeCount = (Integer) value;
                    if (notTakeCount < 0) {
                        notTakeCount = 0;
                    }

                    notTakeTab.setText(Html.fromHtml(getResources().getString(R.string.not_take, String.valueOf(notTakeCount))));
                    break;

                case "NotSend":
                    notSendCount = (Integer) value;
                    if (notSendCount < 0) {
                        notSendCount = 0;
                    }

                    notSendTab.setText(Html.fromHtml(getResources().getString(R.string.not_send, String.valueOf(notSendCount))));
                    break;

                case "QuestionPiece":
                    questionPieceCount = (Integer) value;
                    if (questionPieceCount < 0) {
                        questionPieceCount = 0;
                    }

                    questionPieceTab.setText(Html.fromHtml(getResources().getString(R.string._question_piece, String.valueOf(questionPieceCount))));
                    break;

                case "HasComplete":
                    int completeCount = (Integer) value;
                    if (completeCount < 0) {
                        completeCount = 0;
                    }

                    completeTab.setText(Html.fromHtml(getResources().getString(R.string.has_complete, String.valueOf(completeCount))));
                    break;

                case "NotInformChange":
                    notInformCount--;
                    if (notInformCount < 0) {
                        notInformCount = 0;
                    }

                    notInformTab.setText(Html.fromHtml(getResources().getString(R.string.not_inform, String.valueOf(notInformCount))));
                    break;

                case "NotTakeChange":
                    notTakeCount--;
                    if (notTakeCount < 0) {
                        notTakeCount = 0;
                    }

                    notTakeTab.setText(Html.fromHtml(getResources().getString(R.string.not_take, String.valueOf(notTakeCount))));
                    break;

                case "NotSendChange":
                    notSendCount--;
                    if (notSendCount < 0) {
                        notSendCount = 0;
                    }

                    notSendTab.setText(Html.fromHtml(getResources().getString(R.string.not_send, String.valueOf(notSendCount))));
                    break;

                case "ex_warehouse_state":
                    StringUtils.allSameNonEmpty(String.valueOf(value), "ex_warehouse_success");
                    break;

                default:
                    break;
            }
        }
    }
}
