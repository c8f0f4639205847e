/*
 * Hosts three list fragments in a ViewPager, with TextViews acting as tabs, and keeps the tab
 * labels current. Two arrays indexed by page, totals and adapters, are the shared state. EventBus
 * events fill totals, the fragment callbacks fill adapters, and every change ends in showTabs,
 * which rebuilds all three labels. onCreate registers with EventBus after super.onCreate, and
 * onDestroy unregisters before super.onDestroy.
 */
package com.prisalin.agentapp.function.receiver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.star.merchant.common.bean.MessageEvent;
import com.star.merchant.common.model.KeyValue;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.ui.fragment.RefreshableFragment;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.receiver.fragment.HasReceiverFragment;
import com.prisalin.agentapp.function.receiver.fragment.NotSendReceiverFragment;
import com.prisalin.agentapp.function.receiver.fragment.RefuseReceiverFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 揽件列表：待发货 / 已发货 / 已拒收 三个标签页
 * 各页列表的总数经 EventBus 送来，显示在标签上；各页每次刷新后经回调交回本页的 adapter
 */
public class ReceiverListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 新版列表页（已发货、已拒收）刷新后的回调
     */
    public interface ReceiverPageCallback {
        void onPageShow(BaseAdapter adapter);

        void onPageHide(BaseAdapter adapter);
    }

    /**
     * 旧版列表页（待发货、已发货）刷新后的回调
     */
    public interface OnNotifyChangeListener {
        void notifyNotSend(BaseAdapter adapter);

        void notifyHasSend(BaseAdapter adapter);
    }

    private static final int PAGE_NOT_SEND = 0;
    private static final int PAGE_HAS_SEND = 1;
    private static final int PAGE_REFUSE = 2;

    private ViewPager viewPager;
    private TextView[] tabs;
    /**
     * Indexed by PAGE_NOT_SEND, PAGE_HAS_SEND and PAGE_REFUSE. A total of 0 is treated as unknown
     * and makes showTabs fall back to the adapter's count.
     */
    private final int[] totals = new int[3];
    private final BaseAdapter[] adapters = new BaseAdapter[3];
    /**
     * Kept as a field so onMessageEvent can reach its loadingLayout.
     */
    private HasReceiverFragment hasSendFragment;

    public ReceiverPageCallback pageCallback = new ReceiverPageCallback() {
        @Override
        public void onPageShow(BaseAdapter adapter) {
            // onPageShow stores the adapter in the refuse slot and onPageHide in the has-send
            // slot, so which callback a page calls decides which label shows its count.
            adapters[PAGE_REFUSE] = adapter;
            showTabs();
        }

        @Override
        public void onPageHide(BaseAdapter adapter) {
            adapters[PAGE_HAS_SEND] = adapter;
            showTabs();
        }
    };

    public OnNotifyChangeListener onNotifyChangeListener = new OnNotifyChangeListener() {
        @Override
        public void notifyNotSend(BaseAdapter adapter) {
            // notifyNotSend and notifyHasSend fill the not-send and has-send slots. The has-send
            // slot can be written by either callback, and the last write wins.
            adapters[PAGE_NOT_SEND] = adapter;
            showTabs();
        }

        @Override
        public void notifyHasSend(BaseAdapter adapter) {
            adapters[PAGE_HAS_SEND] = adapter;
            showTabs();
        }
    };

    @Override
    protected void initLayout() {
        super.initLayout();
        setContentView(R.layout.activity_receiver_list);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBarLayout(R.layout.common_top_bar);
        setTopTitle(getResources().getString(R.string.title_receiver_list));
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewPager = findViewById(R.id.vp_receiver);
        // The order must match the PAGE_ constants and the pages array, because index i links a
        // tab, a page, a total and an adapter.
        tabs = new TextView[]{findViewById(R.id.tv_tab_not_send),
                findViewById(R.id.tv_tab_has_send), findViewById(R.id.tv_tab_refuse)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the adapter is set, so events the fragments post once they start
        // loading reach this activity.
        EventBus.getDefault().register(this);
        hasSendFragment = new HasReceiverFragment();
        final Fragment[] pages = {new NotSendReceiverFragment(), hasSendFragment, new RefuseReceiverFragment()};
        // A limit equal to the page count keeps every page alive, so no fragment is destroyed when
        // switching tabs and its stored adapter stays the one on screen.
        viewPager.setOffscreenPageLimit(pages.length);
        // 旧版页按可见性加载（setUserVisibleHint），新版页在选中时加载（onPageSelected），与两代列表页的基类一致
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Always returns the same instances. FragmentPagerAdapter calls getItem only when
                // no fragment exists yet for the position.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 新版页（RefreshableFragment）由宿主在选中时加载
                if (pages[position] instanceof RefreshableFragment) {
                    ((RefreshableFragment) pages[position]).refresh();
                }
                // Rebuilds the labels so the selected state moves to the new tab.
                showTabs();
            }
        });
        // At this point every total is 0 and every adapter is null, so each label starts as
        // name(0).
        showTabs();
    }

    /**
     * 标签文字：名称(总数)，总数未知时用已加载的条数；当前页的标签为选中态
     */
    private void showTabs() {
        // The string array needs at least three entries, or names[i] throws.
        String[] names = getResources().getStringArray(R.array.receiver_tabs);
        for (int i = 0; i < tabs.length; i++) {
            // Example: total 0 with an adapter holding 15 rows shows 15. Total 42 shows 42,
            // whatever the adapter holds. Total 0 with no adapter shows 0.
            int count = totals[i] > 0 || adapters[i] == null ? totals[i] : adapters[i].getCount();
            tabs[i].setText(names[i] + "(" + count + ")");
            tabs[i].setSelected(viewPager.getCurrentItem() == i);
        }
    }

    /**
     * 待发货、已发货的总数（旧版页发送 MessageEvent）；待发货页标记发货后要求已发货页重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ("NotSendReceiver".equals(event.getTitle())) {
            // The event content must be an Integer. Any other type throws ClassCastException, and
            // null throws NullPointerException on unboxing.
            totals[PAGE_NOT_SEND] = (Integer) event.getContent();
        } else if ("HasSendReceiver".equals(event.getTitle())) {
            totals[PAGE_HAS_SEND] = (Integer) event.getContent();
        } else if ("btnHasSendClick".equals(event.getTitle())) {
            // Marking one parcel shipped lowers the not-send total by one, floored at 0 so an
            // unknown total stays 0 instead of going negative.
            totals[PAGE_NOT_SEND] = Math.max(0, totals[PAGE_NOT_SEND] - 1);
            // The null check skips the reload whenever loadingLayout has not been set on the
            // has-send fragment.
            if (hasSendFragment.loadingLayout != null) {
                // 已发货页重新加载第一页
                hasSendFragment.loadingLayout.show();
            }
        }
        showTabs();
    }

    /**
     * 已发货、已拒收的总数（新版页发送 KeyValue）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyValueEvent(KeyValue event) {
        if ("HasSendReceiver".equals(event.getKey())) {
            // The has-send total can also come from onMessageEvent, and whichever event arrives
            // last is shown.
            totals[PAGE_HAS_SEND] = (Integer) event.getValue();
        } else if ("RefuseReceiver".equals(event.getKey())) {
            totals[PAGE_REFUSE] = (Integer) event.getValue();
        }
        showTabs();
    }

    @Override
    public void onClick(View v) {
        // Only a click on one of the three tabs moves the pager. When the page actually changes,
        // setCurrentItem triggers onPageSelected, which refreshes the labels.
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means no event is delivered while the base class
        // tears the activity down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
